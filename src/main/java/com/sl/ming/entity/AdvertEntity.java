/*
 * Holds one advert record as plain text fields; every member is a String that stays null until its
 * setter runs.
 */
package com.sl.ming.entity;

public class AdvertEntity {

	private String id;
	private String key_id;
	private String content;
	private String createTime;
	private String desc;
	private String imgUrl;
	/**
	 * Counts such as readNum and shareNum are kept as text, so arithmetic on them needs parsing
	 * first, and a null means the value was never set.
	 */
	private String readNum;
	private String shareNum;
	private String shareUrl;
	/**
	 * Stored only through setType; the class offers no other access to it.
	 */
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getReadNum() {
		return readNum;
	}

	public void setReadNum(String readNum) {
		this.readNum = readNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setType(String type) {
		this.type = type;
	}
}
