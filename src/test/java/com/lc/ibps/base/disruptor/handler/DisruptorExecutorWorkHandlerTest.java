package com.lc.ibps.base.disruptor.handler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.junit.jupiter.api.Test;

class DisruptorExecutorWorkHandlerTest {

	@Test
	void eventsRunThroughTheGivenExecutorAndANullExecutorIsRefused() throws Exception {
		List<String> log = new ArrayList<>();
		Executor executor = task -> {
			log.add("executor");
			task.run();
		};
		DisruptorEvent<String> event = new DisruptorEvent<>();
		event.setExecution(log::add);
		event.setExecutionInput("event");
		new DisruptorExecutorWorkHandler<String>(executor).onEvent(event);
		assertThat(log).containsExactly("executor", "event");

		assertThatThrownBy(() -> new DisruptorExecutorWorkHandler<String>(null).onEvent(event))
				.isInstanceOfSatisfying(BaseException.class,
						e -> assertThat(e.getCode()).isEqualTo(StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getCode()));
	}
}
