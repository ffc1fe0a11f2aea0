/*
 * Consumer for worker-pool mode: each instance takes its share of events and passes each one to
 * the shared execute logic.
 */
package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lmax.disruptor.WorkHandler;

/**
 * 事件消费者Work Handler的实现类。
 */
public class DisruptorWorkHandler<T> extends DisruptorHandler<T> implements WorkHandler<DisruptorEvent<T>> {

	@Override
	protected String getName() {
		return "WorkHandler";
	}

	@Override
	public void onEvent(DisruptorEvent<T> event) throws Exception {
		execute(event);
	}
}
