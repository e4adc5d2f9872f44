/*
 * Collects many independent parts of one response into a single object on top of ResponseDataBase:
 * product lists, event and campaign lists, category and class lists, banners and activity icons, a
 * seckill list with its sell_time_to value and activity_tip, plus counters and a few strings.
 * Every field is a plain stored value with a getter and setter; none is computed from another, and
 * no setter validates or copies its argument. Lists and strings are null and numbers are 0 until
 * set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ActivityBean;
import com.wellavik.market.model.AdvertBean;
import com.wellavik.market.model.BrandHomeBean;
import com.wellavik.market.model.ClassListBean;
import com.wellavik.market.model.EvenHomeBean;
import com.wellavik.market.model.EventGoodBean;
import com.wellavik.market.model.ProductBean;
import com.wellavik.market.model.SpecialProductBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListData extends ResponseDataBase {
	/**
	 * 未付款订单的数量
	 */
	private int order_wait_pay;

	/**
	 * products, productlist, seckill_list and product_hot_list all hold ProductBean but are
	 * separate lists, so setting one leaves the others untouched.
	 */
	private ArrayList<ProductBean> products;

	/**
	 * Typed as ArrayList, as are most lists here, so the setter rejects a plain List; only
	 * wap_ad_list and campaign_list accept any List.
	 */
	private ArrayList<EventGoodBean> event_goods;

	/**
	 * <pre>
	 * 	##分类列表
	 * </pre>
	 */
	private ArrayList<BrandHomeBean> category_list;
	
	/**
	 * <pre>
	 * 	##底部分类
	 * </pre>
	 */
	private List<BrandHomeBean> wap_ad_list;

	/**
	 * <pre>
	 * 	##新版活动列表
	 * </pre>
	 */
	private List<SpecialProductBean> campaign_list;
	/**
	 * banner
	 */
	private ArrayList<AdvertBean> banner;

	/**
	 * 活动图标
	 */
	private ArrayList<ActivityBean> activity;

	private String activity_tip;

	/**
	 * A long with no unit given here; it is stored as received, and nothing in this class compares
	 * it with the current time.
	 */
	private long sell_time_to;

	/**
	 * Holds ProductBean, whereas LimitTimeResponseData's seckill_list holds Product_List_Bean, so
	 * a list from one cannot be passed to the other's setter.
	 */
	private ArrayList<ProductBean> seckill_list;

	/**
	 * EvenHomeBean entries, a different type from the EventGoodBean list kept in event_goods.
	 */
	private ArrayList<EvenHomeBean> event_list;

	/**
	 * 热卖推荐
	 */
	private ArrayList<ProductBean> product_hot_list;

	// ----------------精选分类-----------------
	private ArrayList<ProductBean> productlist;

	/**
	 * Declared under the same section header as productlist, alongside productlist_name and
	 * class_list, but not linked to them in code.
	 */
	private String check_name;

	private String productlist_name;

	private ArrayList<ClassListBean> class_list;

	private String app_cache_secret;

	/**
	 * Not tied to any list's size: a response can report total_count 40 while products holds 20,
	 * and nothing here reconciles them.
	 */
	private int total_count;
	
	
	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}

	public String getApp_cache_secret() {
		return app_cache_secret;
	}

	public void setApp_cache_secret(String app_cache_secret) {
		this.app_cache_secret = app_cache_secret;
	}

	public String getCheck_name() {
		return check_name;
	}

	public void setCheck_name(String check_name) {
		this.check_name = check_name;
	}

	public ArrayList<ClassListBean> getClass_list() {
		return class_list;
	}

	public void setClass_list(ArrayList<ClassListBean> class_list) {
		this.class_list = class_list;
	}

	public String getProductlist_name() {
		return productlist_name;
	}

	public void setProductlist_name(String productlist_name) {
		this.productlist_name = productlist_name;
	}

	public long getSell_time_to() {
		return sell_time_to;
	}

	public void setSell_time_to(long sell_time_to) {
		this.sell_time_to = sell_time_to;
	}

	public String getActivity_tip() {
		return activity_tip;
	}

	public void setActivity_tip(String activity_tip) {
		this.activity_tip = activity_tip;
	}

	public ArrayList<AdvertBean> getBanner() {
		return banner;
	}

	public void setBanner(ArrayList<AdvertBean> banner) {
		this.banner = banner;
	}

	public ArrayList<ActivityBean> getActivity() {
		return activity;
	}

	public void setActivity(ArrayList<ActivityBean> activity) {
		this.activity = activity;
	}

	public ArrayList<ProductBean> getSeckill_list() {
		return seckill_list;
	}

	public void setSeckill_list(ArrayList<ProductBean> seckill_list) {
		this.seckill_list = seckill_list;
	}

	public ArrayList<EvenHomeBean> getEvent_list() {
		return event_list;
	}

	public void setEvent_list(ArrayList<EvenHomeBean> event_list) {
		this.event_list = event_list;
	}

	public ArrayList<ProductBean> getProduct_hot_list() {
		return product_hot_list;
	}

	public void setProduct_hot_list(ArrayList<ProductBean> product_hot_list) {
		this.product_hot_list = product_hot_list;
	}

	public ArrayList<ProductBean> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<ProductBean> productlist) {
		this.productlist = productlist;
	}

	public int getOrder_wait_pay() {
		return order_wait_pay;
	}

	public void setOrder_wait_pay(int order_wait_pay) {
		this.order_wait_pay = order_wait_pay;
	}

	public ArrayList<EventGoodBean> getEvent_goods() {
		return event_goods;
	}

	public void setEvent_goods(ArrayList<EventGoodBean> event_goods) {
		this.event_goods = event_goods;
	}

	public ArrayList<ProductBean> getProducts() {
		return products;
	}

	public void setProducts(ArrayList<ProductBean> products) {
		this.products = products;
	}

	public ArrayList<BrandHomeBean> getCategory_list() {
		return category_list;
	}

	public void setCategory_list(ArrayList<BrandHomeBean> category_list) {
		this.category_list = category_list;
	}

	public List<BrandHomeBean> getWap_ad_list() {
		return wap_ad_list;
	}

	public void setWap_ad_list(List<BrandHomeBean> wap_ad_list) {
		this.wap_ad_list = wap_ad_list;
	}

	public List<SpecialProductBean> getCampaign_list() {
		return campaign_list;
	}

	public void setCampaign_list(List<SpecialProductBean> campaign_list) {
		this.campaign_list = campaign_list;
	}
}
