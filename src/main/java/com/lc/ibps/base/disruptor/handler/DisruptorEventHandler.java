/*
 * Consumer for non-pool mode: one instance receives every event and runs it through the shared
 * execute logic. The sequence and batch flags are ignored.
 */
package com.lc.ibps.base.disruptor.handler;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lmax.disruptor.EventHandler;

/**
 * 事件消费者Handler的实现类。
 */
public class DisruptorEventHandler<T> extends DisruptorHandler<T> implements EventHandler<DisruptorEvent<T>> {

	@Override
	protected String getName() {
		return "EventHandler";
	}

	@Override
	public void onEvent(DisruptorEvent<T> event, long sequence, boolean endOfBatch) throws Exception {
		execute(event);
	}

	
	
}
