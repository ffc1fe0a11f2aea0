/*
 * Ring-buffer slot that carries one task, either a function with its input or a handler object
 * with a method name and arguments. Consumers call a validate method to pick the kind, then
 * execute or invoke it. Both paths clear the slot afterwards, whether they succeed or fail.
 */
package com.lc.ibps.base.disruptor.event;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

import java.lang.reflect.Method;

import org.springframework.util.MethodInvoker;
import org.springframework.util.ReflectionUtils;

/**
 * Disruptor事件类。
 */
public class DisruptorEvent<T> extends DisruptorModel<T> {
	private static final long serialVersionUID = 5650198225565445151L;

	public boolean validateFunction(){
		if(null==getExecution() || null==getExecutionInput()){
			return false;
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public void execute(){
		try{
			getExecution().apply(getExecutionInput());
		}catch (Exception e){
			// Any failure is wrapped, so callers see only BaseException.
			throw new BaseException(e);
		}finally {
			// Runs even on failure, so a reused slot keeps no references to earlier objects.
			clear();
		}
	}
	
	public boolean validateMethod(){
		if(null==getHandler() || null==getMethod()){
			return false;
		}
		return true;
	}

	public void invoke(){
		try {
			Class<?>[] cls;
			// Argument types come from runtime classes. A null argument is typed as Object, so
			// ("a", null) yields [String, Object].
			if (this.getSources() == null) {
				cls = new Class<?>[0];
			} else {
				cls = new Class<?>[this.getSources().length];
				for (int i = 0; i < cls.length; i++) {
					if (this.getSources()[i] == null) {
						cls[i] = Object.class;
					} else {
						cls[i] = this.getSources()[i].getClass();
					}

				}
			}
			Method method = ReflectionUtils.findMethod(getHandler().getClass(), getMethod(), cls);
			// 无精确类型匹配时，取参数可接收各参数值（接口、父类、基本类型、null）且最接近的同名公共方法
			if (method == null) {
				int weight = Integer.MAX_VALUE;
				for (Method candidate : getHandler().getClass().getMethods()) {
					int candidateWeight = candidate.getName().equals(getMethod()) && candidate.getParameterCount() == cls.length
							? MethodInvoker.getTypeDifferenceWeight(candidate.getParameterTypes(), getSources()) : Integer.MAX_VALUE;
					if (candidateWeight < weight) {
						method = candidate;
						weight = candidateWeight;
					}
				}
			}

			ReflectionUtils.invokeMethod(method, getHandler(), getSources());
		}catch (Exception e) {
			throw new BaseException(e);
		}finally {
			clear();
		}
	}
	
	public void clear(){
		this.execution = null;
		this.executionInput = null;
		this.handler = null;
		this.method = null;
		this.sources = null;
		this.context = null;
	}
}
