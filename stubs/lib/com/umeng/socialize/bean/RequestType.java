/*
 * Stand-in for the old Umeng social-share SDK's RequestType. Written from the callers in this
 * project.
 */
package com.umeng.socialize.bean;

/**
 * Kind of share service UMServiceFactory hands out.
 */
public enum RequestType {
	SOCIAL
}
