/*
 * Serializable record with type, key, title, picture, aname, source_platform and flag strings and
 * an int is_check, all exposed by getters only.
 */
package com.wellavik.market.model;

import java.io.Serializable;

public class BrandHomeBean implements Serializable {

	/**
	 * Fixed at 1L: keep it unchanged when fields change so that earlier serialized streams still
	 * pass the version check.
	 */
	private static final long serialVersionUID = 1L;

	private int type;
	private String key;
	private String title;
	private String pic;
	private String aname;
	private String source_platform;
	private String flag;
	private int is_check;

	public int getType() {
		return type;
	}

	public String getKey() {
		return key;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getAname() {
		return aname;
	}

	public String getSource_platform() {
		return source_platform;
	}

	public String getFlag() {
		return flag;
	}

	public int getIs_check() {
		return is_check;
	}
}
