/*
 * Wraps a list of AdvertBean in advs; the list is null until setAdvs stores it.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AdvertBean;

import java.util.List;

public class AdvertResponseData extends ResponseDataBase {
	private List<AdvertBean> advs;

	public List<AdvertBean> getAdvs() {
		return advs;
	}

	public void setAdvs(List<AdvertBean> advs) {
		this.advs = advs;
	}
}
