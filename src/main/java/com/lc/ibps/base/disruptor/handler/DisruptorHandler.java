/*
 * Shared dispatch for all consumers. It puts the event's context into the logging MDC and then
 * runs the task. A function task takes priority over a reflective method call. An event with
 * neither is logged as a warning and cleared, so it doesn't hold stale data in its slot.
 */
package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.base.core.util.LogUtil;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 事件消费者Handler抽象基类。
 */
public abstract class DisruptorHandler<T> {
	
	private static Logger LOGGER = LoggerFactory.getLogger(DisruptorHandler.class);

	
	@SuppressWarnings("rawtypes")
	protected void execute(DisruptorEvent<T> event){
		// Set before logging so that the debug lines and the task's own logs carry the producer's
		// context.
		LogUtil.setMDC(event.getContext());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Handle {} event<{}>.", getName(),event.getId());
			LOGGER.debug("Disruptor execute: execution {}, executionInput {}, source {}, handler {}, method {}.",
					event.getExecution(),
					event.getExecutionInput(),
					event.getSources(),
					event.getHandler(),
					event.getMethod());
		}
		// 执行函数任务
		if(event.validateFunction()){
			event.execute();
			return;
		}
		// 执行反射执行任务
		if(event.validateMethod()){
			event.invoke();
			return;
		}
		if (LOGGER.isWarnEnabled()) {
			LOGGER.warn("Illegal disruptor event<{}>, no handler, also no execution.", event.getClass().getName());
		}

		event.clear();
	}

	protected abstract String getName();

}
