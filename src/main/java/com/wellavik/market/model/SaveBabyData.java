/*
 * Mutable record of five strings: baby_name, baby_sex, two birthday strings and an address, each
 * with a getter and a setter. Dates are kept as plain strings, so this class enforces no format,
 * and every setter accepts any value, including null.
 */
package com.wellavik.market.model;

public class SaveBabyData {

	private String baby_name;
	private String baby_sex;
	private String baby_birthday_at;
	private String mother_birthday_at;
	private String address;

	public String getBaby_name() {
		return baby_name;
	}

	public void setBaby_name(String baby_name) {
		this.baby_name = baby_name;
	}

	public String getBaby_sex() {
		return baby_sex;
	}

	public void setBaby_sex(String baby_sex) {
		this.baby_sex = baby_sex;
	}

	public String getBaby_birthday_at() {
		return baby_birthday_at;
	}

	public void setBaby_birthday_at(String baby_birthday_at) {
		this.baby_birthday_at = baby_birthday_at;
	}

	public String getMother_birthday_at() {
		return mother_birthday_at;
	}

	public void setMother_birthday_at(String mother_birthday_at) {
		this.mother_birthday_at = mother_birthday_at;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
