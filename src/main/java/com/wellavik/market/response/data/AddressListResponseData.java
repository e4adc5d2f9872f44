/*
 * Wraps one address_list of AddressBean entries on top of ResponseDataBase.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AddressBean;

import java.util.List;

public class AddressListResponseData extends ResponseDataBase {
	/**
	 * Null until set; the setter keeps the caller's own list, so later edits to it show through
	 * the getter.
	 */
	private List<AddressBean> address_list;

	public List<AddressBean> getAddress_list() {
		return address_list;
	}

	public void setAddress_list(List<AddressBean> address_list) {
		this.address_list = address_list;
	}
}
