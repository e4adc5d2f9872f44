/*
 * Menu entry with id, name, typeid, parentid and sort_num, all read-only, plus a Fragment that can
 * be set.
 */
package com.wellavik.market.model;

import android.support.v4.app.Fragment;

public class MenuBean {

	private int id;
	private String name;
	private int typeid;
	private int parentid;
	private int sort_num;
	/**
	 * The transient modifier keeps the Fragment out of Java serialization and, under default
	 * settings, out of Gson's JSON mapping.
	 */
	private transient Fragment fragment;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getTypeid() {
		return typeid;
	}

	public int getParentid() {
		return parentid;
	}

	public int getSort_num() {
		return sort_num;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
}
