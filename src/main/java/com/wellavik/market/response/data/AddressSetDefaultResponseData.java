/*
 * Read-only result flag filled by Gson through reflection, since no setter exists.
 */
package com.wellavik.market.response.data;

public class AddressSetDefaultResponseData extends ResponseDataBase {

	private boolean result;

	public boolean isResult() {
		return result;
	}
}
