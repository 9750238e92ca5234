/*
 * Stand-in for the old Umeng social-share SDK's SHARE_MEDIA. Written from the callers in this
 * project.
 */
package com.umeng.socialize.bean;

/**
 * Share targets.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, TENCENT, RENREN, DOUBAN, SMS, EMAIL
}
