/*
 * Boots DisruptorExample as a Spring Boot application. It checks that auto-configuration registers
 * a DisruptorEngine bean and that closing the context waits for an already published event to
 * finish. It also checks that setting either enabling property to false leaves no engine bean at
 * all.
 */
package com.lc.ibps.base.disruptor.config;

import static org.assertj.core.api.Assertions.assertThat;

import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.example.DisruptorExample;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 通过Spring Boot自动配置启动引擎的测试。
 */
class DisrupterAutoConfigureTest {

	private static ConfigurableApplicationContext run(String... args) {
		return new SpringApplicationBuilder(DisruptorExample.class).run(args);
	}

	@Test
	void autoConfigurationStartsTheEngineAndClosingTheContextDrainsIt() {
		AtomicBoolean ran = new AtomicBoolean();
		ConfigurableApplicationContext context = run();
		DisruptorModel<Long> slow = new DisruptorModel<>();
		slow.setExecution(millis -> {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return ran.getAndSet(true);
		});
		// The 300 ms sleep means the task is still running when close() is called straight after
		// publishing, so a true flag shows that close waited for it.
		slow.setExecutionInput(300L);
		context.getBean(DisruptorEngine.class).publishEvent(slow);
		context.close();
		assertThat(ran).isTrue();
		// With no overriding argument this is true, unlike DisruptorEngineTest, which sets
		// disruptor.invoke.enabled to false.
		assertThat(DisruptorEngine.isDisruptorInvoke()).isTrue();
	}

	@Test
	void eitherPropertyOffLeavesNoEngine() {
		// Each property alone is enough to switch the engine off. Try-with-resources closes each
		// context before the next run.
		for (String off : new String[] {"--com.lc.disruptor.enabled=false", "--com.lc.disruptor.engine.enabled=false"}) {
			try (ConfigurableApplicationContext context = run(off)) {
				assertThat(context.getBeansOfType(DisruptorEngine.class)).isEmpty();
			}
		}
	}
}
