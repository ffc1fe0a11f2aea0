/*
 * Turns a strategy name into a new Disruptor wait strategy instance. The timeout and its unit are
 * passed only to the two timeout variants, and every other branch ignores them.
 */
package com.lc.ibps.base.core.helper;

import com.lmax.disruptor.BlockingWaitStrategy;
import com.lmax.disruptor.BusySpinWaitStrategy;
import com.lmax.disruptor.LiteBlockingWaitStrategy;
import com.lmax.disruptor.LiteTimeoutBlockingWaitStrategy;
import com.lmax.disruptor.SleepingWaitStrategy;
import com.lmax.disruptor.TimeoutBlockingWaitStrategy;
import com.lmax.disruptor.WaitStrategy;
import com.lmax.disruptor.YieldingWaitStrategy;

import java.util.concurrent.TimeUnit;

/**
 * Disruptor辅助类。
 */
public class DisruptorHelper {

	/**
	 * 按名称创建等待策略，未知名称时使用默认的blocking策略。
	 */
	public static WaitStrategy createWaitStrategy(String strategy, long timeout, TimeUnit timeUnit) {
		// Names must match exactly, including case. Any unmatched name, "blocking" among them,
		// falls to the default branch. A null name makes the String switch throw
		// NullPointerException.
		switch (strategy) {
		case "liteBlocking":
			return new LiteBlockingWaitStrategy();
		case "sleeping":
			return new SleepingWaitStrategy();
		case "yielding":
			return new YieldingWaitStrategy();
		case "busySpin":
			return new BusySpinWaitStrategy();
		case "timeoutBlocking":
			// Only this branch and the next use timeout and timeUnit, so the value given for any
			// other name has no effect.
			return new TimeoutBlockingWaitStrategy(timeout, timeUnit);
		case "liteTimeoutBlocking":
			return new LiteTimeoutBlockingWaitStrategy(timeout, timeUnit);
		default:
			return new BlockingWaitStrategy();
		}
	}
}
