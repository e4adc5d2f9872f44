/*
 * Holds the action strings used to send and match broadcasts across the app;
 * VersionUpdateReceiver, for instance, compares an intent's action with VERSION_UPDATE_CANCEL
 * before calling cancel.
 */
package com.wellavik.market.broadcast;

/**
 * @ClassName: BroadcastConstant
 * @Description: 所有广播常量
 * 
 */
public class BroadcastConstant {

	public static final String VERSION_UPDATE_CANCEL = "VERSION_UPDATE_CANCEL";// 版本更新取消广播
	
	public static final String GETUI_PAYLOAD_GET_MSG_DATA = "GETUI_PAYLOAD_GET_MSG_DATA";// 个推接收到payload广播
	
	public static final String TITLE_MANGER_RETURN_HOME = "title_manger_return_home";
	
	public static final String TITLE_MANGER_RETURN_CART = "title_manger_return_cart";
	
	public static final String TAOBAO_WEBVIEW = "taobao_webview";
	
	public static final String WEIXIN_PAY_SUCCESS = "weixin_pay_success";

}
