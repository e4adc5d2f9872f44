/*
 * Holds a SKU count and a list of SKU beans. sku_num is set on its own and is not derived from the
 * size of sku_list, so the two can differ.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ProductSkuBean;

import java.util.List;

public class ProductSkuResponseData extends ResponseDataBase{
	
	
	private int sku_num;	// 商品信息列表（sku）总数

	public int getSku_num() {
		return sku_num;
	}

	public void setSku_num(int sku_num) {
		this.sku_num = sku_num;
	}

	//	商品列表	商品信息列表（sku）
	private List<ProductSkuBean> sku_list;

	public List<ProductSkuBean> getSku_list() {
		return sku_list;
	}

	public void setSku_list(List<ProductSkuBean> sku_list) {
		this.sku_list = sku_list;
	}

}
