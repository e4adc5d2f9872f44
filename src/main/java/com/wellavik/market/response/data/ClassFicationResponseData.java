/*
 * Wraps one cate_list of ClassFicationBean with no superclass; the list is null until setCate_list
 * stores it.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ClassFicationBean;

import java.util.List;

public class ClassFicationResponseData {
	
	private List<ClassFicationBean> cate_list;

	public List<ClassFicationBean> getCate_list() {
		return cate_list;
	}

	public void setCate_list(List<ClassFicationBean> cate_list) {
		this.cate_list = cate_list;
	}
}
