/*
 * A Spring Boot entry point that publishes two events to the auto-configured engine for each plain
 * command-line argument. One is a function that prints a greeting; the other is a reflective call
 * to shout on a fresh instance. Each task prints its kind, its result and its thread name. Closing
 * the context at the end shuts the engine down, and the auto-configure test shows that this close
 * waits for published events.
 */
package com.lc.ibps.base.disruptor.example;

import com.lc.ibps.base.disruptor.engine.DisruptorEngine;
import com.lc.ibps.base.disruptor.model.DisruptorModel;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例应用：为每个参数发布一个函数事件和一个反射事件，然后关闭引擎。
 */
@SpringBootApplication
public class DisruptorExample {

	public static void main(String[] args) {
		ConfigurableApplicationContext context = SpringApplication.run(DisruptorExample.class, args);
		DisruptorEngine engine = context.getBean(DisruptorEngine.class);
		// Arguments starting with "--" are option arguments and are skipped; for example "ann
		// --x=1" publishes events only for ann.
		for (String name : context.getBean(ApplicationArguments.class).getNonOptionArgs()) {
			DisruptorModel<String> greeting = new DisruptorModel<>();
			greeting.setExecution(input -> print("function", "Hello, " + input + "!"));
			greeting.setExecutionInput(name);
			engine.publishEvent(greeting);

			DisruptorModel<String> call = new DisruptorModel<>();
			call.setHandler(new DisruptorExample());
			call.setMethod("shout");
			call.setSources(new Object[] {name});
			engine.publishEvent(call);
		}
		context.close();
	}

	/**
	 * Reached reflectively by the method name "shout" with the argument as its sole source; "ann"
	 * prints "reflective: ANN!" followed by the worker's thread name.
	 */
	public String shout(String name) {
		return print("reflective", name.toUpperCase() + "!");
	}

	private static String print(String kind, String result) {
		System.out.println(kind + ": " + result + " on " + Thread.currentThread().getName());
		return result;
	}
}
