/*
 * Drives DisruptorEngine end to end through a MockEnvironment that sets disruptor.invoke.enabled
 * to false. Tasks write into a concurrent map keyed by their input, and most tests call destroy()
 * before asserting. The tests cover an engine that starts itself on the first publish and engines
 * started explicitly in two modes. They also cover function and reflective events, failing or
 * empty events, per-event MDC context, and wait strategies chosen by name.
 */
package com.lc.ibps.base.disruptor.engine;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.awaitility.Awaitility.await;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.helper.DisruptorHelper;
import com.lc.ibps.base.disruptor.event.DisruptorEvent;
import com.lc.ibps.base.disruptor.model.DisruptorModel;
import com.lmax.disruptor.*;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.mock.env.MockEnvironment;

/**
 * DisruptorEngine的任务测试：engine.destroy()等待已发布的事件执行完毕后才断言。
 */
public class DisruptorEngineTest {

	/**
	 * JUnit creates a new test instance per test method, so each test gets its own engine and
	 * results map.
	 */
	private final DisruptorEngine engine = new DisruptorEngine(new MockEnvironment().withProperty("disruptor.invoke.enabled", "false"));

	private final Map<String, String> results = new ConcurrentHashMap<>();

	private static <T> DisruptorModel<T> function(Function<T, ?> execution, T input) {
		DisruptorModel<T> model = new DisruptorModel<>();
		model.setExecution(execution);
		model.setExecutionInput(input);
		return model;
	}

	/**
	 * Stores the input's length and the running thread's name, so one entry proves both that the
	 * task ran and where; for example "bb" becomes "2@" followed by the worker's name.
	 */
	private String record(String input) {
		return results.put(input, input.length() + "@" + Thread.currentThread().getName());
	}

	@Test
	void functionEventsRunOnWorkerThreadsOfAnEngineStartedByPublish() throws Exception {
		for (String input : new String[] {"a", "bb", "ccc", "dddd"}) {
			engine.publishEvent(function(this::record, input));
		}
		// No start() call comes before publishEvent, so the first publish has to start the engine
		// itself.
		engine.destroy();
		assertThat(results).hasSize(4);
		// The pattern requires worker threads named disruptor-thread-N, so no task may have run on
		// the test thread.
		results.forEach((input, result) -> assertThat(result).matches(input.length() + "@disruptor-thread-\\d+"));
	}

	@Test
	void singleHandlerModeRunsEventsToo() throws Exception {
		// Differs from the other explicit starts only in the third and fourth arguments: 4 and
		// false instead of 1 and true.
		engine.start(false, 8, 4, false, new BlockingWaitStrategy());
		engine.publishEvent(function(this::record, "one"));
		engine.publishEvent(function(this::record, "three"));
		// 单Handler方式下，线程未运行前shutdown不等待积压，先等事件执行
		await().until(() -> results.size() == 2);
		engine.destroy();
		// Both entries name disruptor-thread-1, so one thread ran both events in this mode; the
		// lengths 3 and 5 come from "one" and "three".
		assertThat(results).containsOnly(Map.entry("one", "3@disruptor-thread-1"), Map.entry("three", "5@disruptor-thread-1"));
	}

	/**
	 * Reflective target. extra is typed Object, so a null source still binds, and concatenation
	 * records it as "hello null".
	 */
	public void greet(String name, Object extra) {
		results.put(name, "hello " + extra);
	}

	/**
	 * Reflective target taking an interface, a primitive int and a String. The sources "bob", 2
	 * and null bind to them, so repeat gives "bobbob" plus "null".
	 */
	public void repeat(CharSequence name, int times, String suffix) {
		results.put(name.toString(), name.toString().repeat(times) + suffix);
	}

	/**
	 * Varargs collect the trailing arguments into sources, so a trailing null is an element rather
	 * than a null array; ("alice", null) gives a two-element array.
	 */
	private static DisruptorModel<Object> call(Object handler, String method, Object... sources) {
		DisruptorModel<Object> model = new DisruptorModel<>();
		model.setHandler(handler);
		model.setMethod(method);
		model.setSources(sources);
		return model;
	}

	@Test
	void reflectiveEventsCallTheHandlersMethodWithItsSources() throws Exception {
		engine.publishEvent(call(this, "greet", "alice", null));
		// 接口、基本类型参数及传给String参数的null
		engine.publishEvent(call(this, "repeat", "bob", 2, null));
		engine.destroy();
		assertThat(results).containsOnly(Map.entry("alice", "hello null"), Map.entry("bob", "bobbobnull"));
	}

	@Test
	void badEventsAreDroppedAndLaterEventsStillRun() throws Exception {
		Function<String, ?> boom = input -> { throw new IllegalStateException(input); };
		engine.start(false, 8, 1, true, new BlockingWaitStrategy());
		// This model has neither an execution nor a handler; the engine must skip it and still run
		// the events after it.
		engine.publishEvent(new DisruptorModel<>());
		// The function throws inside the worker, and the engine has to contain that so that
		// "after" still runs.
		engine.publishEvent(function(boom, "boom"));
		engine.publishEvent(function(this::record, "after"));
		engine.destroy();
		// Only "after" is recorded, because the empty model records nothing and boom throws before
		// writing anything.
		assertThat(results).containsOnlyKeys("after");

		// Called directly on an event, execute wraps the task's IllegalStateException in a
		// BaseException. The test also asserts that validateFunction returns false for this event.
		DisruptorEvent<String> event = new DisruptorEvent<>();
		event.setExecution(boom);
		event.setExecutionInput("boom");
		assertThatThrownBy(event::execute).isInstanceOf(BaseException.class).hasCauseInstanceOf(IllegalStateException.class);
		assertThat(event.validateFunction()).isFalse();
	}

	@Test
	void modelContextIsTheMdcOfItsExecutionAndNoContextLeavesItEmpty() throws Exception {
		engine.start(false, 8, 1, true, new BlockingWaitStrategy());
		// String.valueOf turns an absent traceId into the text "null", so the map can hold the
		// outcome.
		Function<String, ?> readMdc = input -> results.put(input, String.valueOf(MDC.get("traceId")));
		DisruptorModel<String> withContext = function(readMdc, "first");
		withContext.setContext(Map.of("traceId", "t-42"));
		engine.publishEvent(withContext);
		// Published after the event that carries a context; a "null" result shows this
		// context-free event did not see t-42.
		engine.publishEvent(function(readMdc, "second"));
		engine.destroy();
		assertThat(results).containsOnly(Map.entry("first", "t-42"), Map.entry("second", "null"));
	}

	@Test
	void waitStrategiesAreCreatedByNameAndUnknownNamesGiveBlocking() {
		// "blocking" and "unknown" both expect BlockingWaitStrategy because both reach the default
		// branch.
		Map<String, Class<?>> strategies = Map.of("blocking", BlockingWaitStrategy.class, "liteBlocking", LiteBlockingWaitStrategy.class,
				"sleeping", SleepingWaitStrategy.class, "yielding", YieldingWaitStrategy.class, "busySpin", BusySpinWaitStrategy.class,
				"timeoutBlocking", TimeoutBlockingWaitStrategy.class, "liteTimeoutBlocking", LiteTimeoutBlockingWaitStrategy.class,
				"unknown", BlockingWaitStrategy.class);
		strategies.forEach((name, type) -> assertThat(DisruptorHelper.createWaitStrategy(name, 3, TimeUnit.SECONDS)).isExactlyInstanceOf(type));
	}

	@Test
	void disruptorInvokeIsReadFromTheEnvironment() {
		// The flag is static. It is false here because constructing the field's engine read
		// disruptor.invoke.enabled=false from the MockEnvironment.
		assertThat(DisruptorEngine.isDisruptorInvoke()).isFalse();
	}
}
