/*
 * Holds one record of the HuiEntity type as String fields plus an int page count. Dates, ids and
 * counters are all text, so ordering or adding them requires parsing. Any field whose setter is
 * not called reads null, apart from totalPage, which reads 0.
 */
package com.sl.ming.entity;

public class HuiEntity {

	private String title;
	private String content;
	private String addTime;
	private String type;
	private String id;
	/**
	 * Kept next to id as a separate text value; the class does not relate the two.
	 */
	private String key_id;
	private String companyId;
	private String company;
	private String userId;
	private String userName;
	/**
	 * Written only through setModifyTime; no getter exposes it here.
	 */
	private String modifyTime;
	/**
	 * num_see and num_share are text counts and need parsing before arithmetic.
	 */
	private String num_see;
	private String num_share;
	private String url;
	private int totalPage;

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

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getNum_see() {
		return num_see;
	}

	public void setNum_see(String num_see) {
		this.num_see = num_see;
	}

	public String getNum_share() {
		return num_share;
	}

	public void setNum_share(String num_share) {
		this.num_share = num_share;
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
