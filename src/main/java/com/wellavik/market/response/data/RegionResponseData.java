/*
 * Holds a list of region beans and overrides toString to print the list, which calls each
 * RegionBean's own toString.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.RegionBean;

import java.util.List;

public class RegionResponseData extends ResponseDataBase{
	
	private List<RegionBean> region_list;

	public List<RegionBean> getRegion_list() {
		return region_list;
	}

	public void setRegion_list(List<RegionBean> region_list) {
		this.region_list = region_list;
	}

	/**
	 * If the list was never set, this prints region_list=null, because string concatenation turns
	 * a null reference into that text.
	 */
	@Override
	public String toString() {
		return "RegionResponseData [region_list=" + region_list + "]";
	}

	
}
