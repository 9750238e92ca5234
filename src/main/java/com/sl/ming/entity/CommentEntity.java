/*
 * Holds one comment record made of String fields and an int page count; unset Strings are null.
 */
package com.sl.ming.entity;

public class CommentEntity {

	private String id;
	private String kechengId;
	private String userId;
	private String content;
	/**
	 * Kept under its name as it stands and set only through setLou.
	 */
	private String lou;
	private String addTime;
	private String man;
	private String head;
	private String companyId;
	private String company;
	private String username;
	private String isLeader;
	/**
	 * Defaults to 0 when the setter is never called.
	 */
	private int totalPage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setKechengId(String kechengId) {
		this.kechengId = kechengId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLou(String lou) {
		this.lou = lou;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getMan() {
		return man;
	}

	public void setMan(String man) {
		this.man = man;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
