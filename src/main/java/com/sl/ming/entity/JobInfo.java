/*
 * Holds one job posting as String fields plus an int page count. numSee and addTime are text as
 * well, so counting or sorting needs parsing. userId can only be written, because there is no
 * getter for it.
 */
package com.sl.ming.entity;

public class JobInfo {

	private String id;
	private String linkman;
	private String userId;
	private String title;
	private String content;
	private String numSee;
	private String addTime;
	private String url;
	/**
	 * Reads 0 when never set, unlike the String fields, which read null.
	 */
	private int totalPage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNumSee() {
		return numSee;
	}

	public void setNumSee(String numSee) {
		this.numSee = numSee;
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
