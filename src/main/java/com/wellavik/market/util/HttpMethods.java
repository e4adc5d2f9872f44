/*
 * Names of the server request methods; each constant holds the exact string sent for one
 * operation. The Java name and the string often differ, and only the string is sent. Groups follow
 * the inline comments: cart, goods and ID card, refunds, payment, orders and reviews, then older
 * and classic-edition calls. Two of these strings also serve as cache keys in
 * ConfigStringCacheUtil, so editing a value can affect more than the request.
 */
package com.wellavik.market.util;

public class HttpMethods {

	/**
	 * The value is camelCase, unlike most snake_case entries. Keep each string exactly as written,
	 * since it is the method name that is sent.
	 */
	public static final String GET_CART_LIST															= "getCartList"; 								//查找购物车
	public static final String ADDRESS_LIST_GET															= "address_list_get";		// 查找地址列表方法
	
	public static final String SEARCH_GOODS_BY_KEYWORD													= "search_goods_by_keyword";	//搜索商品
	
	//启动图及版本更新
	public static final String STARTUP_INFO_GET															= "startup_info_get"; //查询应用的启动图信息
	/**
	 * This value and STARTUP_INFO_GET are reused as cache keys by ConfigStringCacheUtil, so
	 * changing either string also changes the key of its cached entry.
	 */
	public static final String HOMELIST_DATA_GET														= "homelist_data_get";//查询首页数据
	public static final String CART_OPERATE																= "cart_operate";//购物车操作
	
	//购物车操作的几种method
	public static final String CART_OPERATE_LIST														= "list";//查询购物车
	public static final String CART_OPERATE_DELETE														= "delete"; //删除购物车商品
	public static final String CART_OPERATE_UPDATE														= "update";//更新购物车
	public static final String CART_OPERATE_AJAX_GET_CART_SALES											= "ajax_get_cart_sales";// 获取购物车中玩乐商品
	public static final String CART_OPERATE_CREATE_ORDER												= "create_order";			//生成订单
	/**
	 * camelCase again, as is the value of IDCARDPROMPTMESSAGE below.
	 */
	public static final String CART_OPERATE_CART_UPDATE													= "updateCartGoodsNum";		// 编辑购物车更新商品数量或属性
																																						
	
	public static final String GET_GOODS_DETAIL															= "get_goods_detail";		// 获取商品详情
	public static final String IDCARDPROMPTMESSAGE														= "idcardPromptMessage";	// 获取身份证上传提示信息
	public static final String UPLOADS_IMG_AND_NAME														= "uploads_img_and_name";	// 上传身份证
	
	//换货申请
	public static final String USER_APPLY_REFUND														= "user_apply_refund";		// 用户申请退换货
		
	//订单支付
	public static final String ORDER_GET_USER_CREDIT													= "get_user_credit";		// 获取用户账户余额
	public static final String ORDER_GET_USER_COUPON													= "get_user_coupon";		// 获取用户优惠券列表
	
	//订单列表
	public static final String GET_USER_ORDERS															= "get_user_orders";		// 获取用户订单列表

	//申请退货与相关接口
	public static final String GET_USER_REFUND_ORDERS													= "get_user_refund_orders";	// 获取用户退货订单列表
	public static final String GET_TRANSITION_DETAIL													= "get_transition_detail";	//退货查看详情
	public static final String CANCEL_REFUND_ORDER														= "cancel_refund_order";	//取消退货
	public static final String GET_TOP_GOODS															= "get_top_goods";			//获取海淘商品祝购物单
	
	//订单详情
	public static final String GET_ORDER_DETAIL															= "get_order_detail";		// 查看订单详情
	
	//抢购提醒
	public static final String SAVE_SECKILL_REMIND														= "save_seckill_remind";	// 抢购提醒
	
	//身份证信息
	public static final String ADD_IDCARD_INFO															= "add_idcard_info";		// 添加身份证信息
	
	//查看快递信息
	public static final String GET_EXPRESS_INFO															= "get_express_info";		// 查看快递信息
	
	//订单操作
	public static final String ORDER_CANCEL_REQUEST														= "order_cancel_request";	// 取消订单请求
	public static final String ORDER_SURE																= "order_sure";				// 确认订单请求
	public static final String CONFIRM_RECEIVE_GOODS													= "confirm_receive_goods";	// 订单确认收货
	/**
	 * The name and value differ: code refers to ORDER_DELETE_REQUEST, but the string sent is
	 * delete_order.
	 */
	public static final String ORDER_DELETE_REQUEST														= "delete_order";			// 删除订单请求
	
	//用户评价
	public static final String USER_EVALUATION_SAVE														= "user_evaluation_save";	// 用户评价保存
	
	///// 旧版程序中用到的方法 BEGIN////
	public static final String PAYMENT_DATA_GET															= "payment_data_get";		// 查询支付提交页面数据
	public static final String ORDERPAY_DATA_GET														= "orderpay_data_get";		// 查询支付完成页面数据
	public static final String PAY_COUPON_GET															= "pay_coupon_get";			// 查询某品类优惠券支付金额
	
	public static final String HOME_GET_CHANNEL_BY_ID													= "get_channel_by_id";			// 首页楼层处理
	
	//敲定购物车时需要用到的方法
	public static final String GET_JUMP_INFO															= "get_jump_info";									// 跳转页面获取信息（购物车）
	public static final String GET_INVITATION_URL														= "get_invitation_url";								// 获取分享URL
	public static final String GET_OVERSEA_GOODS														= "get_oversea_list";								// 海淘调整
	
	//经典版独创的几个方法
	public static final String GET_BRAND_TUAN_LIST														= "get_brand_tuan_list";							// 品牌馆
	public static final String GET_CAMPAIGN_LIST														= "get_campaign_list";								// 抢购
	/**
	 * Another name and value mismatch: GET_LMH_TEMAI_LIST sends get_special_list, just as
	 * GET_OVERSEA_GOODS sends get_oversea_list.
	 */
	public static final String GET_LMH_TEMAI_LIST														= "get_special_list";								// 特卖list
	public static final String GET_NINE_LIST															= "get_nine_list";									// get_list九宫格页面
}
