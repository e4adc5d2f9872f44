package com.wellavik.market.response;

/**
 * 接口返回的公共部分：code、msg、status 来自服务器；handeCode 和 obj 由 HttpHandler 在解析后写入，
 * 不参与 Gson 解析。
 */
public class BaseResponse {
	private int code;
	private String msg;
	private String status;
	/**
	 * 发起请求时传给 HttpHandler 的请求标识，用于区分同一个 Handler 收到的不同请求。
	 */
	private transient int handeCode;
	/**
	 * 发起请求时传给 HttpHandler 的附带对象，原样带回。
	 */
	private transient Object obj;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getHandeCode() {
		return handeCode;
	}

	public void setHandeCode(int handeCode) {
		this.handeCode = handeCode;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
