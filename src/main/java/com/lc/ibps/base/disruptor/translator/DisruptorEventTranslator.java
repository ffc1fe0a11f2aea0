/*
 * Copies all seven fields of a published DisruptorModel onto the ring event in the claimed slot;
 * the sequence number is unused.
 */
package com.lc.ibps.base.disruptor.translator;

import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.EventTranslatorOneArg;

/**
 * Disruptor事件转换器，将发布的消息模型复制到环中的事件。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DisruptorEventTranslator implements EventTranslatorOneArg<DisruptorEvent, DisruptorModel> {

	@Override
	public void translateTo(DisruptorEvent event, long sequence, DisruptorModel model) {
		// Every field is set, nulls included, so none of these seven fields keeps a value from the
		// slot's earlier event.
		event.setId(model.getId());
		event.setExecution(model.getExecution());
		event.setExecutionInput(model.getExecutionInput());
		event.setHandler(model.getHandler());
		event.setMethod(model.getMethod());
		event.setSources(model.getSources());
		event.setContext(model.getContext());
	}
}
