package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;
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
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					execute(event);
				}
			});
		}else {
			throw new BaseException(StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getCode(), StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getText());
		}
	}
}
