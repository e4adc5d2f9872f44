/*
 * Holds one coupon: its times, its rule text, amounts, ids, validity and a local selection flag.
 */
package com.wellavik.market.model;

public class CouponBean {
	 
	/**
	 * begin_time and end_time are kept as strings, and no parsing or ordering check is made here.
	 */
	private String begin_time;
	    private int coupon_id;
	    private String title;
	    private String coupon_rule;
	    /**
	     * Amounts are floats; coupon_amount, order_amount and condition_money are stored as given,
	     * and nothing here compares them.
	     */
	    private float coupon_amount;
	    private String end_time;
	    private int user_coupon_id;
	    private int coupon_record_id;
	    /**
	     * Starts false until it is set.
	     */
	    private boolean is_valid;

	    private String coupon_sn;
	    private float order_amount;
	    private float condition_money;
	    private String special_condition ;//满减限制提示语
	    /**
	     * Selection state starts unselected for each new instance; only setSelect changes it.
	     */
	    private boolean isSelect=false;
	    

	    public String getSpecial_condition() {
	    	return this.special_condition ;
	    }
	    
	    public void setSpecial_condition(String special_condition) {
	    	this.special_condition = special_condition ;
	    }
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public float getCondition_money() {
	    	return this.condition_money ;
	    }
	    
	    public void setCondition_money(float condition_money) {
	    	this.condition_money = condition_money ;
	    }
	public float getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(float order_amount) {
		this.order_amount = order_amount;
	}
	  
		public int getCoupon_record_id() {
			return coupon_record_id;
		}
		public void setCoupon_record_id(int coupon_record_id) {
			this.coupon_record_id = coupon_record_id;
		}
		public String getCoupon_sn() {
			return coupon_sn;
		}
		public void setCoupon_sn(String coupon_sn) {
			this.coupon_sn = coupon_sn;
		}
	    
		/**
		 * The boolean getter has the prefix is added to the field name, so the accessor is
		 * isIs_valid.
		 */
		public boolean isIs_valid() {
			return is_valid;
		}
		public void setIs_valid(boolean is_valid) {
			this.is_valid = is_valid;
		}
	    
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getBegin_time() {
			return begin_time;
		}
		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}
		public float getCoupon_amount() {
			return coupon_amount;
		}
		public void setCoupon_amount(float coupon_amount) {
			this.coupon_amount = coupon_amount;
		}
		public String getCoupon_rule() {
			return coupon_rule;
		}
		public void setCoupon_rule(String coupon_rule) {
			this.coupon_rule = coupon_rule;
		}
		public int getCoupon_id() {
			return coupon_id;
		}
		public void setCoupon_id(int coupon_id) {
			this.coupon_id = coupon_id;
		}
		public int getUser_coupon_id() {
			return user_coupon_id;
		}
		public void setUser_coupon_id(int user_coupon_id) {
			this.user_coupon_id = user_coupon_id;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
	
	
	
	
}
