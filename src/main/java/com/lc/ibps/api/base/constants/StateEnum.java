/*
 * Each constant pairs a numeric state code with a message text, which callers read through the
 * getters, for example to build a BaseException.
 */
package com.lc.ibps.api.base.constants;

/**
 * 系统状态码枚举。
 */
public enum StateEnum {

	ERROR_SYSTEM_ENVIRONMENT_NUll(6000001, "系统环境Environment为空"),
	ERROR_SYSTEM_LOG_EVENT_HANDLER_EXECUTOR_NULL(6000002, "事件消费者Handler的Executor为空");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
