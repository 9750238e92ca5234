/*
 * Stand-in for the old Umeng social-share SDK's SocializeConfig. Written from the callers in this
 * project.
 */
package com.umeng.socialize.bean;

/**
 * Settings of a share service.
 */
public class SocializeConfig {
	/**
	 * Takes platforms out of the platform picker. The stand-in has no picker (the app only shares
	 * directly to one platform), so there is nothing to remove from.
	 */
	public void removePlatform(SHARE_MEDIA... platforms) {
	}
}
