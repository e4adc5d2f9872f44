/*
 * Read-only version info filled by Gson. update_infor is a JSON string array, and type is a
 * boolean rather than a numeric code.
 */
package com.wellavik.market.response.data;

public class AppVersionResponseData {

	private int version_code;
	private String[] update_infor;
	private String appStoreUrl;
	private boolean type;

	public int getVersion_code() {
		return version_code;
	}

	public String[] getUpdate_infor() {
		return update_infor;
	}

	public String getAppStoreUrl() {
		return appStoreUrl;
	}

	public boolean isType() {
		return type;
	}
}
