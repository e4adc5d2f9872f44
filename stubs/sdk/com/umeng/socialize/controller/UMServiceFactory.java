package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身（stand-in）：友盟分享 SDK 的 UMServiceFactory，此处没有该 SDK。
 * Stands in for Umeng share's factory: one UMSocialService per descriptor.
 */
public class UMServiceFactory {

	private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = SERVICES.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			SERVICES.put(descriptor, service);
		}
		return service;
	}
}
