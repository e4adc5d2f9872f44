/*
 * Shared by several replies. result defaults to false when the key is absent, so a missing key
 * reads as failure.
 */
package com.wellavik.market.response;

import com.wellavik.market.response.data.ResponseDataBase;

/**
 * 只有一个成功与否的结果，code 为 0 时再看 result。
 */
public class NormalResultData extends ResponseDataBase {
	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
