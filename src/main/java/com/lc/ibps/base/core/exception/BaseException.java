/*
 * An unchecked exception that carries a numeric state code beside its message; the cause-only
 * constructor leaves the code at zero.
 */
package com.lc.ibps.base.core.exception;

/**
 * 系统基础异常类（非受检异常）。
 */
public class BaseException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private int code;

	public BaseException(int code, String text) {
		super(text);
		this.code = code;
	}

	public BaseException(Throwable cause) {
		super(cause);
	}

	public int getCode() {
		return code;
	}
}
