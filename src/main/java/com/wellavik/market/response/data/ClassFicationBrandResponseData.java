/*
 * Holds a hot_brand list and an itemslist map from String keys to lists of ClassHotBrandBean, with
 * no superclass.
 */
package com.wellavik.market.response.data;

import com.wellavik.market.model.ClassHotBrandBean;

import java.util.ArrayList;
import java.util.HashMap;

public class ClassFicationBrandResponseData {
	
	private ArrayList<ClassHotBrandBean> hot_brand;

	/**
	 * Declared as a concrete HashMap, so the setter accepts no other Map type, and the order in
	 * which its keys iterate is unspecified.
	 */
	private HashMap<String, ArrayList<ClassHotBrandBean>> itemslist;

	public ArrayList<ClassHotBrandBean> getHot_brand() {
		return hot_brand;
	}

	public void setHot_brand(ArrayList<ClassHotBrandBean> hot_brand) {
		this.hot_brand = hot_brand;
	}

	public HashMap<String, ArrayList<ClassHotBrandBean>> getItemslist() {
		return itemslist;
	}

	public void setItemslist(HashMap<String, ArrayList<ClassHotBrandBean>> itemslist) {
		this.itemslist = itemslist;
	}

	
}
