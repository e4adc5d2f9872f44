/*
 * List of home dialog brands. Gson leaves it null when the key is absent, so check it before
 * reading element zero.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.BrandHomeBean;

import java.util.List;

/**
 * 首页弹窗活动信息，第一个 brand 决定是否弹出。
 */
public class JumpDialogInfoData {
	private List<BrandHomeBean> brand;

	public List<BrandHomeBean> getBrand() {
		return brand;
	}

	public void setBrand(List<BrandHomeBean> brand) {
		this.brand = brand;
	}
}
