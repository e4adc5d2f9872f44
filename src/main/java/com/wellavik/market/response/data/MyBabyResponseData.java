/*
 * Wraps one MyBabyData and prints it in toString.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.MyBabyData;

public class MyBabyResponseData extends ResponseDataBase {

	private MyBabyData data;

	public MyBabyData getData() {
		return data;
	}

	public void setData(MyBabyData data) {
		this.data = data;
	}

	/**
	 * A null data prints as the text null rather than throwing.
	 */
	@Override
	public String toString() {
		return "MyBabyResponseData [data=" + data + "]";
	}

}
