package com.wellavik.market.util;

/**
 * 全局常量
 */
public class Constants {

	// 商品点击跳转方式：直接打开商品详情
	public static final int PRODUCT_JUMP_TYPE_PRODUCT_DETAIL = 1;

	// 当前使用的商品跳转方式
	public static int HUIPRODUCT_JUMP_TYPE = PRODUCT_JUMP_TYPE_PRODUCT_DETAIL;
}
