/*
 * Checks that DisruptorExecutorWorkHandler hands an event's work to the given Executor instead of
 * running it. The function and input are captured when onEvent is called, so later reuse of the
 * ring slot cannot change what runs. A null executor fails with the executor-null state code.
 */
package com.lc.ibps.base.disruptor.handler;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DisruptorExecutorWorkHandlerTest {

	@Test
	void eventsRunThroughTheGivenExecutorAndANullExecutorIsRefused() throws Exception {
		List<String> log = new ArrayList<>();
		// tasks::add is an Executor that only queues, so the test decides when the handed-off work
		// runs.
		List<Runnable> tasks = new ArrayList<>();
		DisruptorEvent<String> event = new DisruptorEvent<>();
		event.setExecution(log::add);
		event.setExecutionInput("event");
		new DisruptorExecutorWorkHandler<String>(tasks::add).onEvent(event);
		// 执行器运行任务前，环中的槽位已被下一次发布重用
		event.setExecution(log::add);
		event.setExecutionInput("next");
		tasks.forEach(Runnable::run);
		assertThat(log).containsExactly("event");

		assertThatThrownBy(() -> new DisruptorExecutorWorkHandler<String>(null).onEvent(event))
				.isInstanceOfSatisfying(BaseException.class,
						e -> assertThat(e.getCode()).isEqualTo(StateEnum.ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL.getCode()));
	}
}
