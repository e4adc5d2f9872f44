/*
 * Callback interface that passes loaded product detail data and a category number string.
 */
package com.wellavik.market.listener;

import com.wellavik.market.response.data.ProductDetailResponseData;

public interface ProductDataMoreItemHeadListener {

	void getDataEd(ProductDetailResponseData product);

	void setCatNum(String catNum);
}
