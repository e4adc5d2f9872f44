/*
 * Profile data for a mother and baby, as a ResponseDataBase subclass with plain accessors and a
 * toString for logging.
 */
package com.wellavik.market.model;

import com.wellavik.market.response.data.ResponseDataBase;

/**
 * 我的宝宝内容
 *
 */
public class MyBabyData extends ResponseDataBase {

	private String address;        //所在地详情地址
	private String area;          //所在地地区
	private String baby_birthday_at;  //宝宝生日
	private String baby_name;         //宝宝小名（昵称）
	private int baby_sex;          //宝宝性别(1男 2女)
	private String city;            //所在地城市
	/**
	 * An int flag rather than a boolean; any int is accepted, so values outside 0 and 1 pass
	 * through.
	 */
	private int is_lama;         //是否是妈啦用户1是0不是
	private int mother_age;        //妈妈年龄
	/**
	 * Birthdays are stored as strings, and mother_age is a separate field not derived from them,
	 * so the two can disagree.
	 */
	private String mother_birthday_at; //妈妈生日
	private String province;            //所在地省份
	
	@Override
	public String toString() {
		return "MyBabyData [address=" + address + ", area=" + area
				+ ", baby_birthday_at=" + baby_birthday_at + ", baby_name="
				+ baby_name + ", baby_sex=" + baby_sex + ", city=" + city
				+ ", is_lama=" + is_lama + ", mother_age=" + mother_age
				+ ", mother_birthday_at=" + mother_birthday_at + ", province="
				+ province + "]";
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getBaby_birthday_at() {
		return baby_birthday_at;
	}

	public void setBaby_birthday_at(String baby_birthday_at) {
		this.baby_birthday_at = baby_birthday_at;
	}

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public int getBaby_sex() {
		return baby_sex;
	}

	public void setBaby_sex(int baby_sex) {
		this.baby_sex = baby_sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getIs_lama() {
		return is_lama;
	}

	public void setIs_lama(int is_lama) {
		this.is_lama = is_lama;
	}

	public int getMother_age() {
		return mother_age;
	}

	public void setMother_age(int mother_age) {
		this.mother_age = mother_age;
	}

	public String getMother_birthday_at() {
		return mother_birthday_at;
	}

	public void setMother_birthday_at(String mother_birthday_at) {
		this.mother_birthday_at = mother_birthday_at;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
