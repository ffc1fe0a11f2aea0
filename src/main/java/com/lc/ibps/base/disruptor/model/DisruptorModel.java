/*
 * Holds one unit of work to publish to the engine, in one of two shapes. One is a function applied
 * to executionInput; the other is a handler object whose named method is invoked reflectively with
 * sources as its arguments. An optional context map travels with either shape.
 * DisruptorEventTranslator copies every field onto a ring event.
 */
package com.lc.ibps.base.disruptor.model;

import java.io.Serializable;
import java.util.Map;
import java.util.function.Function;

/**
 * Disruptor消息模型：函数任务（execution、executionInput）或反射任务（handler、method、sources）。
 */
public class DisruptorModel<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id;
	protected Function<T, ?> execution;
	protected T executionInput;
	protected Object handler;
	protected String method;
	/**
	 * These are positional arguments for method. The engine test shows a String, a boxed int and
	 * nulls all binding to the target's parameters.
	 */
	protected Object[] sources;
	/**
	 * While the task runs, this becomes the worker thread's MDC; with null, the task sees an empty
	 * MDC.
	 */
	protected Map<String, String> context;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Function<T, ?> getExecution() {
		return execution;
	}

	public void setExecution(Function<T, ?> execution) {
		this.execution = execution;
	}

	public T getExecutionInput() {
		return executionInput;
	}

	public void setExecutionInput(T executionInput) {
		this.executionInput = executionInput;
	}

	public Object getHandler() {
		return handler;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public Object[] getSources() {
		return sources;
	}

	public void setSources(Object[] sources) {
		this.sources = sources;
	}

	public Map<String, String> getContext() {
		return context;
	}

	public void setContext(Map<String, String> context) {
		this.context = context;
	}
}
