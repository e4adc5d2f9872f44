/*
 * Holds a long address_id, an idcard string and a boolean result on top of ResponseDataBase.
 */
package com.wellavik.market.response.data;

public class AddressAddResponseData extends ResponseDataBase {
	/**
	 * A primitive, so it reads 0 until set; result likewise reads false.
	 */
	private long address_id;
	private String idcard;
	private boolean result;
	
	
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

}
