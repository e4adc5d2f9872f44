/*
 * Category record that nests a list of CateList entries under cate_son. Id, pid, title and flag
 * can be set, while image and the nested list are read-only.
 */
package com.wellavik.market.model;

import java.util.List;

public class ClassFicationBean {

	private int cate_id;
	private int pid;
	private String title;
	private String image;
	private String flag;
	private List<CateList> cate_son;

	public int getCate_id() {
		return cate_id;
	}

	public void setCate_id(int cate_id) {
		this.cate_id = cate_id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this bean; it is null until
	 * a value is assigned.
	 */
	public List<CateList> getCate_son() {
		return cate_son;
	}
}
