/*
 * A checked exception that carries a numeric error code. msg is the same text passed to Exception,
 * so getMsg and getMessage return equal values.
 */
package com.wellavik.market.util;

/**
 * 服务器返回的错误：code为错误码，msg为提示给用户的错误信息
 */
public class CustomHttpException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;
	private String msg;

	public CustomHttpException(int code, String msg) {
		super(msg);
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
