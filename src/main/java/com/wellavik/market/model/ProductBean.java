/*
 * Carries one product's catalogue, pricing, flash-sale, activity and source data as plain mutable
 * fields. Each field is read and written only through its own getter and setter pair, with no
 * validation, conversion or derived values. The class declares five string codes and two int codes
 * as constants but never reads them itself, so any comparison against product_status or the int
 * flags happens in calling code. Flags are kept in two forms, some boolean and some int, and
 * prices are split between float fields and the String final_price. Callers must know which form a
 * field uses before comparing it or doing arithmetic with it.
 */
package com.wellavik.market.model;

import java.util.ArrayList;

public class ProductBean {
    /**
     * Candidate values for product_status. Because they are Strings, comparisons against them need
     * equals rather than ==, since == compares references and a status passed to setProduct_status
     * need not be the same object.
     */
    public static final String PRODUCT_STATUS_LAMAHUI = "lamahui";
    public static final String PRODUCT_STATUS_TMALL = "tmall";
    public static final String PRODUCT_STATUS_HOT = "hot";
    public static final String PRODUCT_STATUS_NEW = "new";
    public static final String PRODUCT_STATUS_TAOBAO = "taobao";
    /**
     * Int codes 0 and 1, in the style of int flag fields below such as is_activity and is_check.
     * Nothing in this class ties them to any field, so a flag set to any other int is stored as
     * is.
     */
    public static final int PRODUCT_STATUS_FALSE = 0;
    public static final  int PRODUCT_STATUS_TRUE = 1;
	private int goods_seckill_id;//	false	int	秒杀活动id
	private boolean is_start_sale;//	false	bool	是否开始销售
	/**
	 * The four float prices hold binary approximations, so a value such as 9.9 is stored as the
	 * nearest float and should be rounded or formatted before display or equality checks.
	 */
	private float taobao_price;//	false	Float	淘宝原价
	private int stock;//	false	Int	库存
	private boolean freight_free;//	false	bool	是否免运费
	/**
	 * Unset int fields such as this one read as 0, so a zero surplus cannot be told apart from a
	 * value that was never assigned.
	 */
	private int surplus;//	false	int	距离秒杀结束时间
	private boolean sold_out;//	false	bool	是否抢光
	private String sale_tip;//	false	string	销售价格
	private float market_price;//	false	float	v5价格
	private float our_price;//	false	float	我们的价格
	private String pic;//	false	string	图片
	private String product_name;//	false	string	商品名称
	private int product_id;//	false	int	商品id
    private String sales_title;
	private String brand_title;
	/**
	 * Held by reference: setProduct_tags stores the caller's list and getProduct_tags returns that
	 * same list, so a change made through either side shows up for every holder. The field stays
	 * null until the setter is called.
	 */
	private ArrayList<String> product_tags;
    private String logo;//     品牌logo

    /**
     * Raw long with no unit conversion here; getCollectTime returns exactly what setCollectTime
     * stored, or 0 if it was never set.
     */
    private long collectTime;//商品收藏时间
    private String product_status;//商品类型
    private int brand_id;//商品的品牌id，如果是淘宝/天猫，就说没有
    private String source_platform;//来源类型
    private String source_platform_cn;//来源名

    private String national_flag;
    private String activity_image_w;
    private String activity_image_h;
    private String activity_key;
    private int is_activity;
    private int activity_type;
    /**
     * Unlike the float price fields, this price is kept as text, so numeric use needs parsing; for
     * example, Float.parseFloat("12.50") gives 12.5, and a null or non-numeric value makes that
     * parse throw.
     */
    private String final_price;
    private String age_group;//年龄范围限定
    private String begin_time;//预约开始时间
    private String detail_label;//预约开枪时间
    private int is_seckill_remind;//是否需要预约提醒

    private int is_boutique;//是否有精品相关商品推荐
    private String promp_word;

    private String click_url;
    private int cate1;
    private int cate2;
    private int as;
    /**
     * begin_at and end_at are longs, while begin_time and detail_label above are strings; the
     * class keeps both forms independently and never converts one into the other.
     */
    private long begin_at;
    private long end_at;
    private String source_id;
    private int is_check;
    private int is_detail;

    private String taobao_detail_url;//淘宝商品url
    /**
     * free_postage is an int flag while freight_free is a boolean; they are separate fields, and
     * setting one never updates the other.
     */
    private int free_postage;//是否包邮
    private int is_buy_change;//是否可顺拍顺丰
    private float tohand_price;//到手价

    /**
     * Boolean fields get accessors such as isIs_exclusive and setIs_exclusive, which JavaBeans
     * introspection maps to the property name is_exclusive. Renaming the field or these methods
     * changes that property name.
     */
    private boolean is_exclusive;
    private float exclusive_price;
    //销售数量
    private int sales_num;

    public String getNational_flag() {
        return national_flag;
    }

    public void setNational_flag(String national_flag) {
        this.national_flag = national_flag;
    }

    public String getActivity_image_h() {
        return activity_image_h;
    }

    public void setActivity_image_h(String activity_image_h) {
        this.activity_image_h = activity_image_h;
    }

    public String getActivity_image_w() {
        return activity_image_w;
    }

    public void setActivity_image_w(String activity_image_w) {
        this.activity_image_w = activity_image_w;
    }

    public String getActivity_key() {
        return activity_key;
    }

    public void setActivity_key(String activity_key) {
        this.activity_key = activity_key;
    }

    public int getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(int is_activity) {
        this.is_activity = is_activity;
    }

    public int getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(int activity_type) {
        this.activity_type = activity_type;
    }

    /**
     * Returns the stored text unchanged, or null if setFinal_price was never called.
     */
    public String getFinal_price() {
        return final_price;
    }

    public float getTohand_price() {
        return tohand_price;
    }

    public void setTohand_price(float tohand_price) {
        this.tohand_price = tohand_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getAge_group() {
        return age_group;
    }

    public void setAge_group(String age_group) {
        this.age_group = age_group;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getDetail_label() {
        return detail_label;
    }

    public void setDetail_label(String detail_label) {
        this.detail_label = detail_label;
    }

    public int getIs_seckill_remind() {
        return is_seckill_remind;
    }

    public void setIs_seckill_remind(int is_seckill_remind) {
        this.is_seckill_remind = is_seckill_remind;
    }

    public int getIs_boutique() {
        return is_boutique;
    }

    public void setIs_boutique(int is_boutique) {
        this.is_boutique = is_boutique;
    }

    public String getPromp_word() {
        return promp_word;
    }

    public void setPromp_word(String promp_word) {
        this.promp_word = promp_word;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getCate1() {
        return cate1;
    }

    public void setCate1(int cate1) {
        this.cate1 = cate1;
    }

    public int getCate2() {
        return cate2;
    }

    public int getIs_detail() {
        return is_detail;
    }

    public void setIs_detail(int is_detail) {
        this.is_detail = is_detail;
    }

    public void setCate2(int cate2) {
        this.cate2 = cate2;
    }

    public int getAs() {
        return as;
    }

    public void setAs(int as) {
        this.as = as;
    }

    public long getBegin_at() {
        return begin_at;
    }

    public void setBegin_at(long begin_at) {
        this.begin_at = begin_at;
    }

    public long getEnd_at() {
        return end_at;
    }

    public void setEnd_at(long end_at) {
        this.end_at = end_at;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
    }

    public String getTaobao_detail_url() {
        return taobao_detail_url;
    }

    public void setTaobao_detail_url(String taobao_detail_url) {
        this.taobao_detail_url = taobao_detail_url;
    }

    public int getFree_postage() {
        return free_postage;
    }

    public void setFree_postage(int free_postage) {
        this.free_postage = free_postage;
    }

    public int getIs_buy_change() {
        return is_buy_change;
    }

    public void setIs_buy_change(int is_buy_change) {
        this.is_buy_change = is_buy_change;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ArrayList<String> getProduct_tags() {
        return product_tags;
    }

    public void setProduct_tags(ArrayList<String> product_tags) {
        this.product_tags = product_tags;
    }

    public String getBrand_title() {
		return brand_title;
	}

	public void setBrand_title(String brand_title) {
		this.brand_title = brand_title;
	}

	public String getSales_title() {
		return sales_title;
	}

	public void setSales_title(String sales_title) {
		this.sales_title = sales_title;
	}

	public int getProduct_id() {
		return product_id;
	}
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public String getProduct_name() {
		return product_name;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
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
	public String getSale_tip() {
		return sale_tip;
	}
	public void setSale_tip(String sale_tip) {
		this.sale_tip = sale_tip;
	}
	/**
	 * sold_out is stored independently of stock, so a product can report sold out while stock is
	 * positive, or the reverse; neither accessor checks the other field.
	 */
	public boolean isSold_out() {
		return sold_out;
	}
	public void setSold_out(boolean sold_out) {
		this.sold_out = sold_out;
	}
	public int getSurplus() {
		return surplus;
	}
	public void setSurplus(int surplus) {
		this.surplus = surplus;
	}
	public boolean isFreight_free() {
		return freight_free;
	}
	public void setFreight_free(boolean freight_free) {
		this.freight_free = freight_free;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public float getTaobao_price() {
		return taobao_price;
	}
	public void setTaobao_price(float taobao_price) {
		this.taobao_price = taobao_price;
	}
	/**
	 * The boolean getter prefix "is" is added to a field that already starts with is, giving
	 * isIs_start_sale; the matching bean property name is is_start_sale.
	 */
	public boolean isIs_start_sale() {
		return is_start_sale;
	}
	public void setIs_start_sale(boolean is_start_sale) {
		this.is_start_sale = is_start_sale;
	}
	public int getGoods_seckill_id() {
		return goods_seckill_id;
	}
	public void setGoods_seckill_id(int goods_seckill_id) {
		this.goods_seckill_id = goods_seckill_id;
	}

	public float getExclusive_price() {
		return exclusive_price;
	}

	public void setExclusive_price(float exclusive_price) {
		this.exclusive_price = exclusive_price;
	}

	public boolean isIs_exclusive() {
		return is_exclusive;
	}

	public void setIs_exclusive(boolean is_exclusive) {
		this.is_exclusive = is_exclusive;
	}

	public int getSales_num() {
		return sales_num;
	}

	public void setSales_num(int sales_num) {
		this.sales_num = sales_num;
	}

	public long getCollectTime() {
		return collectTime;
	}

	public void setCollectTime(long collectTime) {
		this.collectTime = collectTime;
	}

	/**
	 * Returns whatever string was set. It is not checked against the PRODUCT_STATUS_ constants, so
	 * unknown codes and null pass through unchanged.
	 */
	public String getProduct_status() {
		return product_status;
	}

	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}

	public int getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(int brand_id) {
		this.brand_id = brand_id;
	}

	/**
	 * source_platform and source_platform_cn are set separately; nothing here keeps the display
	 * name in step with the code.
	 */
	public String getSource_platform() {
		return source_platform;
	}

	public void setSource_platform(String source_platform) {
		this.source_platform = source_platform;
	}

	public String getSource_platform_cn() {
		return source_platform_cn;
	}

	public void setSource_platform_cn(String source_platform_cn) {
		this.source_platform_cn = source_platform_cn;
	}
}
