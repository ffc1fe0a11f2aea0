/*
 * Installs the given map as the calling thread's SLF4J MDC, or clears the MDC when given null.
 */
package com.lc.ibps.base.core.util;

import java.util.Map;

import org.slf4j.MDC;

/**
 * 日志工具类。
 */
public class LogUtil {

	/**
	 * 将日志上下文设为当前线程的MDC，无上下文时清空MDC。
	 */
	public static void setMDC(Map<String, String> context) {
		if (null == context) {
			MDC.clear();
		} else {
			MDC.setContextMap(context);
		}
	}
}
