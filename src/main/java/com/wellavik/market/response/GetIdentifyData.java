/*
 * Holds only error_code. It does not extend ResponseDataBase, so it has no nested code or msg.
 */
package com.wellavik.market.response;

/**
 * 发送短信验证码的结果（注册和找回密码共用）。error_code：0 成功，1 失败，2 手机号已注册。
 */
public class GetIdentifyData {
	private int error_code;

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
}
