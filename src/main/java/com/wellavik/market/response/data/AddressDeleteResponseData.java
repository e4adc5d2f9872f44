/*
 * Read-only address delete result; Gson sets result, which defaults to false.
 */
package com.wellavik.market.response.data;

public class AddressDeleteResponseData extends ResponseDataBase {

	private boolean result;

	public boolean isResult() {
		return result;
	}
}
