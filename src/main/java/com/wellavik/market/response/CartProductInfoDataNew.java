/*
 * Flat form of the cart product details: it has the same product fields as CartProductInfoData,
 * but it extends ResponseDataBase, so CartProductInforesponse carries it as its data with no
 * product_info wrapper. It only stores values; each getter returns what its setter last stored,
 * and unset fields keep their Java defaults. The two classes do not refer to each other, so a
 * field added to one is absent from the other unless it is added there too.
 */
package com.wellavik.market.response;

import com.wellavik.market.model.ColorInfoModel;
import com.wellavik.market.model.ExtraInfoModel;
import com.wellavik.market.model.ProptableModel;
import com.wellavik.market.model.SizeInfoModel;
import com.wellavik.market.response.data.ResponseDataBase;

public class CartProductInfoDataNew extends ResponseDataBase {
	/**
	 * Accessor names follow the underscore field names, so the JavaBeans property for getBrand_id
	 * is brand_id; changing an accessor's name changes the property that reflection-based tools
	 * see.
	 */
	private int brand_id;	//品牌id
	private String title;
	/**
	 * Both prices are float and hold decimal amounts only approximately, so sums or equality tests
	 * on money can drift in the last digits.
	 */
	private float our_price;
	private float market_price;
	/**
	 * The timing longs end_at, now_time and diff_time are independent; none of them is computed
	 * from the others here.
	 */
	private long end_at;
	/**
	 * Purchase limits are stored as given, with no check that the minimum does not exceed the
	 * maximum; each reads 0 when unset.
	 */
	private int user_buy_max;
	private int user_buy_min;
	private String type;
	private String audit;
	/**
	 * stock does not drive sale_out or any other flag; a stock of 0 leaves sale_out as it was set.
	 */
	private int stock;
	private int product_id;
	private String source_platform;
	private String sale_tip;
	private String product_url;
	private String share_content;
	/**
	 * is_start_buy is an int flag, unlike the boolean sale_out; an absent value reads as 0.
	 */
	private int is_start_buy;
	private int seckill_id;
	/**
	 * Every array field is null until it is set, so null checks are needed before looping over
	 * extra_info, pictures, event_arr or product_tags.
	 */
	private ExtraInfoModel[] extra_info;
	private String click_url;
	private String[] pictures;
	private String color_prop_name;	//颜色属性显示名称
	private String size_prop_name;	//尺码属性显示名称
	/**
	 * The colour, size and prop_table arrays are stored separately, and nothing here checks that
	 * they agree with each other or with the default selections.
	 */
	private ColorInfoModel[] color_info; //商品颜色数组
	private SizeInfoModel[] size_info; //商品尺码数组
	private ProptableModel[] prop_table; //色码对照表
	/**
	 * A default selection that is never set reads as 0.
	 */
	private int check_color_id; //默认选择的颜色
	private int check_size_id;	//默认选择的尺码
	private int comments_count;
	private long now_time;
	private long diff_time;
	private boolean sale_out;
	private String[] event_arr;
	private boolean is_exclusive; //是否是专享价
	/**
	 * exclusive_price reads 0.0f when absent, so it carries meaning only when is_exclusive is
	 * true.
	 */
	private float exclusive_price; //专享价
	private String[] product_tags;	//商品标签
	private String product_status; //商品的上下架状态
	
	public int getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public float getOur_price() {
		return our_price;
	}
	public void setOur_price(float our_price) {
		this.our_price = our_price;
	}
	public float getMarket_price() {
		return market_price;
	}
	public void setMarket_price(float market_price) {
		this.market_price = market_price;
	}
	public long getEnd_at() {
		return end_at;
	}
	public void setEnd_at(long end_at) {
		this.end_at = end_at;
	}
	public int getUser_buy_max() {
		return user_buy_max;
	}
	public void setUser_buy_max(int user_buy_max) {
		this.user_buy_max = user_buy_max;
	}
	public int getUser_buy_min() {
		return user_buy_min;
	}
	public void setUser_buy_min(int user_buy_min) {
		this.user_buy_min = user_buy_min;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAudit() {
		return audit;
	}
	public void setAudit(String audit) {
		this.audit = audit;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getSource_platform() {
		return source_platform;
	}
	public void setSource_platform(String source_platform) {
		this.source_platform = source_platform;
	}
	public String getSale_tip() {
		return sale_tip;
	}
	public void setSale_tip(String sale_tip) {
		this.sale_tip = sale_tip;
	}
	public String getProduct_url() {
		return product_url;
	}
	public void setProduct_url(String product_url) {
		this.product_url = product_url;
	}
	public String getShare_content() {
		return share_content;
	}
	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}
	public int getIs_start_buy() {
		return is_start_buy;
	}
	public void setIs_start_buy(int is_start_buy) {
		this.is_start_buy = is_start_buy;
	}
	public int getSeckill_id() {
		return seckill_id;
	}
	public void setSeckill_id(int seckill_id) {
		this.seckill_id = seckill_id;
	}
	public ExtraInfoModel[] getExtra_info() {
		return extra_info;
	}
	/**
	 * Setters store the passed array itself, with no copy, and getters return it unchanged, so
	 * edits to the array through either reference affect this object.
	 */
	public void setExtra_info(ExtraInfoModel[] extra_info) {
		this.extra_info = extra_info;
	}
	public String getClick_url() {
		return click_url;
	}
	public void setClick_url(String click_url) {
		this.click_url = click_url;
	}
	public String[] getPictures() {
		return pictures;
	}
	public void setPictures(String[] pictures) {
		this.pictures = pictures;
	}
	public String getColor_prop_name() {
		return color_prop_name;
	}
	public void setColor_prop_name(String color_prop_name) {
		this.color_prop_name = color_prop_name;
	}
	public String getSize_prop_name() {
		return size_prop_name;
	}
	public void setSize_prop_name(String size_prop_name) {
		this.size_prop_name = size_prop_name;
	}
	public ColorInfoModel[] getColor_info() {
		return color_info;
	}
	public void setColor_info(ColorInfoModel[] color_info) {
		this.color_info = color_info;
	}
	public SizeInfoModel[] getSize_info() {
		return size_info;
	}
	public void setSize_info(SizeInfoModel[] size_info) {
		this.size_info = size_info;
	}
	public ProptableModel[] getProp_table() {
		return prop_table;
	}
	public void setProp_table(ProptableModel[] prop_table) {
		this.prop_table = prop_table;
	}
	public int getCheck_color_id() {
		return check_color_id;
	}
	public void setCheck_color_id(int check_color_id) {
		this.check_color_id = check_color_id;
	}
	public int getCheck_size_id() {
		return check_size_id;
	}
	public void setCheck_size_id(int check_size_id) {
		this.check_size_id = check_size_id;
	}
	public int getComments_count() {
		return comments_count;
	}
	public void setComments_count(int comments_count) {
		this.comments_count = comments_count;
	}
	public long getNow_time() {
		return now_time;
	}
	public void setNow_time(long now_time) {
		this.now_time = now_time;
	}
	public long getDiff_time() {
		return diff_time;
	}
	public void setDiff_time(long diff_time) {
		this.diff_time = diff_time;
	}
	/**
	 * The is-prefixed boolean getter yields the bean property sale_out.
	 */
	public boolean isSale_out() {
		return sale_out;
	}
	public void setSale_out(boolean sale_out) {
		this.sale_out = sale_out;
	}
	public String[] getEvent_arr() {
		return event_arr;
	}
	public void setEvent_arr(String[] event_arr) {
		this.event_arr = event_arr;
	}
	/**
	 * isIs_exclusive maps to the bean property is_exclusive, because only the leading "is" is
	 * stripped.
	 */
	public boolean isIs_exclusive() {
		return is_exclusive;
	}
	public void setIs_exclusive(boolean is_exclusive) {
		this.is_exclusive = is_exclusive;
	}
	public float getExclusive_price() {
		return exclusive_price;
	}
	public void setExclusive_price(float exclusive_price) {
		this.exclusive_price = exclusive_price;
	}
	public String[] getProduct_tags() {
		return product_tags;
	}
	public void setProduct_tags(String[] product_tags) {
		this.product_tags = product_tags;
	}
	public String getProduct_status() {
		return product_status;
	}
	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}
	
	
	
}
