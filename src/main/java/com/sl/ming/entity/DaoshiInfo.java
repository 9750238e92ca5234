/*
 * Holds one record of the DaoshiInfo type as String fields plus an int page count; unset Strings
 * are null and totalPage is 0.
 */
package com.sl.ming.entity;

public class DaoshiInfo {

	/**
	 * The num_ counts are text, so arithmetic on them needs parsing.
	 */
	private String num_zan;
	private String id;
	private String key_id;
	private String head;
	private String name;
	private String desc;
	/**
	 * Set only through setContent, with no matching getter in this class.
	 */
	private String content;
	private String num_read;
	private String num_share;
	private String addTime;
	private String url;
	/**
	 * A primitive int, so it cannot be null and reads 0 when unset.
	 */
	private int totalPage;

	public String getNum_zan() {
		return num_zan;
	}

	public void setNum_zan(String num_zan) {
		this.num_zan = num_zan;
	}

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

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNum_read() {
		return num_read;
	}

	public void setNum_read(String num_read) {
		this.num_read = num_read;
	}

	public String getNum_share() {
		return num_share;
	}

	public void setNum_share(String num_share) {
		this.num_share = num_share;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
