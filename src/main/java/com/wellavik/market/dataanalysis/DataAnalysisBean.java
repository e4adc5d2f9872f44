/*
 * Holds the fields of one analytics event, each set through its own setter. No getters are
 * defined, so the stored values can leave the object only through direct field access such as
 * reflection; the field names therefore matter to any such reader.
 */
package com.wellavik.market.dataanalysis;

/**
 * 一条统计点数据，以JSON列表缓存并上报
 */
public class DataAnalysisBean {

	private String action; // 统计点类型
	private int channel; // 渠道号
	private String cid; // 个推clientid
	private String deviceid; // 设备序列号
	private String mac; // MAC地址
	private String model; // 机型
	private String platform; // 平台
	private String site; // 站点
	private String system; // 系统版本
	private long timestamp; // 时间（秒）
	private String userid; // 用户id
	private int versioncode; // 版本号
	private String versionname; // 版本名
	private String content; // 内容
	private int newbie; // 是否新用户 1是 0否

	public void setAction(String action) {
		this.action = action;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	/**
	 * The field comment gives the unit as seconds, so a millisecond clock reading must be divided
	 * by 1000 first, e.g. 5000 ms becomes 5.
	 */
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVersioncode(int versioncode) {
		this.versioncode = versioncode;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Per the field comment, only 1 or 0 carry meaning, but this setter accepts any int without
	 * checking.
	 */
	public void setNewbie(int newbie) {
		this.newbie = newbie;
	}

}
