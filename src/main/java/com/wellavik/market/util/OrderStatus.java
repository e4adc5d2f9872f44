package com.wellavik.market.util;

/**
 * 订单状态文案，下标即状态值
 */
public class OrderStatus {

	/**
	 * 订单商品状态（OrderDetailProductBean.status）：2、3、6、8 为已发货后的状态，可查看物流
	 */
	public static final String[] ORDER_STATUS = {
		"待付款",		// 0
		"待发货",		// 1
		"已发货",		// 2
		"已收货",		// 3
		"已取消",		// 4
		"退款中",		// 5
		"退货中",		// 6
		"已退款",		// 7
		"已退货",		// 8
		"交易关闭",	// 9
		"退款失败",	// 10
		"已删除"		// 11
	};

	/**
	 * 订单活动分组状态（OrderEventListBeanNew.pay_status）
	 */
	public static final String[] ORDER_EVENT_STATUS = {
		"",			// 0
		"待发货",		// 1 NO_SEND
		"待收货",		// 2 NO_RECEIVE
		"已收货",		// 3 RECEIVE
		"待付款",		// 4 NO_PAY
		"",			// 5 OTHER
		"退货中",		// 6 TUI_HUO
		"",			// 7
		"",			// 8
		"已退款",		// 9 TUI_KUAN_END
		"退款中",		// 10 TUI_KUAN_ORDER
		"",			// 11
		"",			// 12
		"",			// 13
		"已评价",		// 14 TUI_EVALUATE_ED
		"待评价"		// 15 TUI_EVALUATE
	};
}
