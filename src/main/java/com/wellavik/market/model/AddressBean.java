/*
 * Holds one address entry: id, recipient name and mobile, province, city and region names with
 * their numeric codes, street detail, an ID card number and a default flag. Callers can set the
 * id, names, mobile and detail. The ID card, the three codes and the default flag have only
 * getters, so they are filled only by direct field access.
 */
package com.wellavik.market.model;

public class AddressBean {

	private long address_id;
	private String name;
	private String mobile;
	private String province;
	private String city;
	private String region;
	private String detail;
	private String idcard;
	/**
	 * Each area code sits next to its name; nothing here keeps a code and its name consistent when
	 * a setter changes the name.
	 */
	private int province_code;
	private int city_code;
	private int region_code;
	private boolean is_default;

	public long getAddress_id() {
		return address_id;
	}

	public void setAddress_id(long address_id) {
		this.address_id = address_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIdcard() {
		return idcard;
	}

	public int getProvince_code() {
		return province_code;
	}

	public int getCity_code() {
		return city_code;
	}

	public int getRegion_code() {
		return region_code;
	}

	public boolean isIs_default() {
		return is_default;
	}
}
