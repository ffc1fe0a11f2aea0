/*
 * Supplies blank DisruptorEvent instances that the Disruptor preallocates into its ring; the
 * translator then overwrites these slots in place.
 */
package com.lc.ibps.base.disruptor.factory;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lmax.disruptor.EventFactory;

/**
 * Disruptor事件工厂，创建填充环的空事件。
 */
@SuppressWarnings("rawtypes")
public class DisruptorEventFactory implements EventFactory<DisruptorEvent> {

	@Override
	public DisruptorEvent newInstance() {
		return new DisruptorEvent();
	}
}
