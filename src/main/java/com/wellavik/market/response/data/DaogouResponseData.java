/*
 * Read-only product card filled by Gson. The prices and taobao_month_orders arrive as Strings, so
 * any arithmetic needs parsing first. free_postage and is_buy_change are ints that default to 0
 * when absent. It does not extend ResponseDataBase, so it has no nested code or msg.
 */
package com.wellavik.market.response.data;

public class DaogouResponseData {

	private String title;
	private String image;
	private String click_url;
	private String sales_price;
	private String market_price;
	private String editor_comment;
	private String taobao_month_orders;
	private int free_postage;
	private int is_buy_change;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getClick_url() {
		return click_url;
	}

	public String getSales_price() {
		return sales_price;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getEditor_comment() {
		return editor_comment;
	}

	public String getTaobao_month_orders() {
		return taobao_month_orders;
	}

	public int getFree_postage() {
		return free_postage;
	}

	public int getIs_buy_change() {
		return is_buy_change;
	}
}
