/*
 * Read-only auth check flag; a missing result reads as false.
 */
package com.wellavik.market.response.data;

public class AuthCheckResponseData extends ResponseDataBase {

	private boolean result;

	public boolean isResult() {
		return result;
	}
}
