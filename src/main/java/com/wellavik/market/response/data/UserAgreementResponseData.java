/*
 * Wraps the list of user agreement entries on top of ResponseDataBase. The list is null until it
 * is set, and the getter returns that same object.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.UserAgreementBean;

import java.util.List;

/**
 * 查询用户协议
 */


public class UserAgreementResponseData extends ResponseDataBase {

	private List<UserAgreementBean> user_agreement_list ;

	public List<UserAgreementBean> getUser_agreement_list() {
		return user_agreement_list;
	}

	public void setUser_agreement_list(List<UserAgreementBean> user_agreement_list) {
		this.user_agreement_list = user_agreement_list;
	}

}
