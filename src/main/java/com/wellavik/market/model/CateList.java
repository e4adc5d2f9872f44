/*
 * Read-only category entry with its own id, a pid, a title and an image string.
 */
package com.wellavik.market.model;

public class CateList {

	private int cate_id;
	private int pid;
	private String title;
	private String image;

	public int getCate_id() {
		return cate_id;
	}

	public int getPid() {
		return pid;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}
}
