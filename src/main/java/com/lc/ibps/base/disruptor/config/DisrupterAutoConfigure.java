/*
 * Registers a started DisruptorEngine as a Spring bean. It is active unless
 * com.lc.disruptor.enabled is set to something other than true.
 */
package com.lc.ibps.base.disruptor.config;

import com.lc.ibps.base.disruptor.engine.DisruptorEngine;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.Environment;

@Configuration
@ConditionalOnProperty(prefix = "com.lc.disruptor", name = "enabled", havingValue = "true", matchIfMissing = true)
public class DisrupterAutoConfigure {

	/**
	 * 定义系统默认的Disruptor的异步消息引擎Bean。<br>
	 * 当com.lc.disruptor.engine.enabled属性为true（未配置时同样启用）时，启动DisruptorEngine引擎Bean。<br>
	 */
	@Bean
	@ConditionalOnProperty(prefix = "com.lc.disruptor.engine", name = "enabled", havingValue = "true", matchIfMissing = true)
	@SuppressWarnings("all")
	public DisruptorEngine disruptorEngine(Environment env) {
		// start() reads the disruptor.* settings and launches the consumer threads before the bean
		// is returned. Spring later calls destroy() through DisposableBean to shut the ring down.
		return new DisruptorEngine(env).start();
	}

}
