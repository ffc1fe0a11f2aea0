/*
 * Consumer that moves each task off the ring thread onto a supplied Executor. It copies the event,
 * clears the slot, then runs the copy on the executor.
 */
package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.translator.DisruptorEventTranslator;
import com.lmax.disruptor.WorkHandler;

import java.util.concurrent.Executor;

/**
 * 事件消费者Handler的实现类。
 */
public class DisruptorExecutorWorkHandler<T> extends DisruptorHandler<T> implements WorkHandler<DisruptorEvent<T>> {
	
	private Executor executor;
	
	public DisruptorExecutorWorkHandler(Executor executor){
		this.executor = executor;
	}

	@Override
	protected String getName() {
		return "ExecutorWorkHandler";
	}

	@Override
	public void onEvent(final DisruptorEvent<T> event) throws Exception {
		if(null!=executor){
			// 复制事件后释放槽位：执行器运行前，环中的槽位可能已被生产者重用
			final DisruptorEvent<T> copy = new DisruptorEvent<T>();
			new DisruptorEventTranslator().translateTo(copy, 0, event);
			event.clear();
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					// Runs on an executor thread. Its exceptions go to the executor, not to the
					// Disruptor's exception handler.
					execute(copy);
				}
			});
		}else {
			// Thrown from onEvent when the executor is null, so the Disruptor exception handler
			// receives it.
			throw new BaseException(StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getCode(), StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getText());
		}
	}
}
