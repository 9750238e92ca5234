/*
 * Stand-in for the old Umeng social-share SDK's UMServiceFactory. Written from the callers in this
 * project.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import com.umeng.socialize.bean.RequestType;

/**
 * Hands out the share service: one service per descriptor, kept for the life of the process.
 */
public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	private UMServiceFactory() {
	}

	public static synchronized UMSocialService getUMSocialService(String descriptor, RequestType type) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService();
			services.put(descriptor, service);
		}
		return service;
	}
}
