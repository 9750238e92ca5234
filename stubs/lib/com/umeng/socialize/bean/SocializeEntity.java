/*
 * Stand-in for the old Umeng social-share SDK's SocializeEntity. Written from the callers in this
 * project.
 */
package com.umeng.socialize.bean;

/**
 * The shared item a share result refers to. The app only receives it in
 * SnsPostListener.onComplete and reads nothing from it.
 */
public class SocializeEntity {
}
