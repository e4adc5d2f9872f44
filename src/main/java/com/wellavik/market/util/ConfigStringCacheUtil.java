/*
 * Cache keys and lifetimes for stored responses. Where a request exists, its HttpMethods name is
 * reused as the key.
 */
package com.wellavik.market.util;

public class ConfigStringCacheUtil {

	//配置信息缓存时间24小时
	public static final int CONFIG_CACHE_ML_TIMEOUT = 24 * 60 * 60 * 1000;
	// 版本信息缓存时间5分钟
	public static final int VERSION_CACHE_ML_TIMEOUT = 5 * 60;
	
	//缓存key值及对应的毫秒值
	public static final String userinfo_get = "userinfo_get";								//查询用户信息
	public static final String homelist_data_get = HttpMethods.HOMELIST_DATA_GET;			//首页数据
	
	public static final String startup_info_get = HttpMethods.STARTUP_INFO_GET;				//启动页信息,10分钟缓存
	/**
	 * 600 × 1000 = 600,000 ms, which is ten minutes.
	 */
	public static final int startup_info_get_cachetime = 600 * 1000;						//启动页信息,10分钟缓存
	
	private int getMillisecondByMinute(int minute){
		return minute * 60 * 1000;
	}
	
}
