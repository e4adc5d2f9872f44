/*
 * Holds one response's sign-in and credit data as plain fields, with a getter and setter for each
 * field and a toString that prints them. Nothing here computes or checks a value: each field keeps
 * what its setter last stored. Primitives default to 0 or false, and references stay null until
 * they are set.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.AppBean;

import java.util.ArrayList;
import java.util.List;

public class RegistrationResponseData extends ResponseDataBase {


	private int user_credit;
	private int user_max_credit;
	private float credit_to_moeny;
	/**
	 * Stored as a long here, while SeckillResponseData keeps its server_time as a String, so the
	 * two cannot be compared without a conversion.
	 */
	private long server_time;
	/**
	 * Declared as ArrayList rather than List, so setSign_days accepts only an ArrayList. The
	 * getter hands back this same list object, so edits made through it change this instance.
	 */
	private ArrayList<String> sign_days;
	private int add_credit;
	/**
	 * signin (boolean) and is_sign (int) are separate fields with separate setters, and nothing
	 * here keeps them in agreement.
	 */
	private boolean signin;
	private int credit;
	private int next_credit;
	private List<AppBean> app_recommend;
	private String rule_url;
	private String invitation_url;
	private String invitation_code;
	private String share_content;
	private String share_title;
	private int is_sign;// 是否签到

	@Override
	public String toString() {
		// Prints all sixteen fields, in an order that differs from the declarations. Lists print
		// through their own toString, so the app_recommend part depends on AppBean.toString, and a
		// null field prints as the text null.
		return "RegistrationResponseData [user_credit=" + user_credit
				+ ", user_max_credit=" + user_max_credit + ", credit_to_moeny="
				+ credit_to_moeny + ", server_time=" + server_time
				+ ", add_credit=" + add_credit + ", signin=" + signin
				+ ", share_content=" + share_content + ", share_title="
				+ share_title + ", credit=" + credit + ", next_credit="
				+ next_credit + ", is_sign=" + is_sign + ", invitation_code="
				+ invitation_code + ", invitation_url=" + invitation_url
				+ ", rule_url=" + rule_url + ", sign_days=" + sign_days
				+ ", app_recommend=" + app_recommend + "]";
	}

	/**
	 * Returns the stored list itself rather than a copy, and returns null until setApp_recommend
	 * is called.
	 */
	public List<AppBean> getApp_recommend() {
		return app_recommend;
	}

	public void setApp_recommend(List<AppBean> app_recommend) {
		this.app_recommend = app_recommend;
	}

	public String getRule_url() {
		return rule_url;
	}

	public void setRule_url(String rule_url) {
		this.rule_url = rule_url;
	}

	public String getInvitation_url() {
		return invitation_url;
	}

	public void setInvitation_url(String invitation_url) {
		this.invitation_url = invitation_url;
	}

	public String getInvitation_code() {
		return invitation_code;
	}

	public void setInvitation_code(String invitation_code) {
		this.invitation_code = invitation_code;
	}

	public int getUser_credit() {
		return user_credit;
	}

	public void setUser_credit(int user_credit) {
		this.user_credit = user_credit;
	}

	public int getUser_max_credit() {
		return user_max_credit;
	}

	public void setUser_max_credit(int user_max_credit) {
		this.user_max_credit = user_max_credit;
	}

	public float getCredit_to_moeny() {
		return credit_to_moeny;
	}

	public void setCredit_to_moeny(float credit_to_moeny) {
		this.credit_to_moeny = credit_to_moeny;
	}

	public long getServer_time() {
		return server_time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public ArrayList<String> getSign_days() {
		return sign_days;
	}

	public void setSign_days(ArrayList<String> sign_days) {
		this.sign_days = sign_days;
	}

	public int getAdd_credit() {
		return add_credit;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setAdd_credit(int add_credit) {
		this.add_credit = add_credit;
	}

	public boolean isSignin() {
		return signin;
	}

	public void setSignin(boolean signin) {
		this.signin = signin;
	}

	public int getCredit() {
		return credit;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	public int getNext_credit() {
		return next_credit;
	}

	public void setNext_credit(int next_credit) {
		this.next_credit = next_credit;
	}

	public int getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(int is_sign) {
		this.is_sign = is_sign;
	}
}
