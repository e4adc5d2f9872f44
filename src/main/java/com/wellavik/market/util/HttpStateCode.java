/*
 * Error codes 301 to 312; each constant's value equals the number in its name. Each is documented
 * with the message it stands for, covering order submission, ID-card image upload limits,
 * exchanges, promotion display, payment timeout, discounts and express lookup.
 */
package com.wellavik.market.util;

public class HttpStateCode {

	/**
	 * 您订单相对应的商品信息中至少有一件商品已经售完，您是否要继续下单。
	 */
	public static final int ERR_CODE_301  = 301 ;
	
	
	/**
	 * 您的不能提交订单,请返回购物车,重新下单。
	 */
	public static final int ERR_CODE_302  = 302 ;
	
	
	/**
	 * 请您使用英文上传身份证
	 */
	public static final int ERR_CODE_303  = 303 ;
	
	
	/**
	 * 图片名称名字过长,在100个英文字符以内
	 */
	public static final int ERR_CODE_304  = 304 ;
	
	
	
	/**
	 * 图片大小要 在2M以内
	 */
	public static final int ERR_CODE_305  = 305 ;
	
	
	/**
	 * 图片格式不正确
	 */
	public static final int ERR_CODE_306  = 306 ;
	
	
	/**
	 * 图片上传失败,请重新上传
	 */
	public static final int ERR_CODE_307  = 307 ;
	
	
	/**
	 * 该订单无需换货
	 */
	public static final int ERR_CODE_308  = 308 ;
	
	
	/**
	 * 不显示促销信息
	 */
	public static final int ERR_CODE_309  = 309 ;
	
	
	/**
	 * 您的支付已超时
	 */
	public static final int ERR_CODE_310  = 310 ;
	
	
	/**
	 * 淘宝商品还没有设置折扣
	 */
	public static final int ERR_CODE_311   =  311 ;
	
	
	/**
	 * 查看快递信息失败
	 */
	public static final int ERR_CODE_312   =  312 ;
	
	
	
}
