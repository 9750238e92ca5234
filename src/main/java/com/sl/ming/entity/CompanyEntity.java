/*
 * Holds one company record, almost all as Strings, together with an int page count. Flags and
 * counts such as isAttention, isLeader and num_att stay as text, so callers compare or parse them
 * as strings. Any field whose setter is not called stays null, or 0 for totalPage.
 */
package com.sl.ming.entity;

public class CompanyEntity {

	/**
	 * A String rather than a boolean, so a check against it is a text comparison.
	 */
	private String isAttention;
	private String id;
	private String name;
	private String scale;
	private String linkMan;
	private String phone;
	private String email;
	private String address;
	private String introduce;
	private String head;
	private String isLeader;
	private String type;
	/**
	 * The num_ counters are text, and adding to one means parsing it to a number and back.
	 */
	private String num_att;
	private String num_see;
	private String num_share;
	private String url;
	/**
	 * Text like the other counts, so a missing value is null rather than 0.
	 */
	private String userCount;
	/**
	 * The only primitive field, so it cannot be null and reads 0 when unset.
	 */
	private int totalPage;
	/**
	 * Held apart from id; the class keeps both without relating them.
	 */
	private String uid;
	private String userHead;
	private String bid;
	private String num_study;
	private String num_serial;

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum_att() {
		return num_att;
	}

	public void setNum_att(String num_att) {
		this.num_att = num_att;
	}

	public void setNum_see(String num_see) {
		this.num_see = num_see;
	}

	public void setNum_share(String num_share) {
		this.num_share = num_share;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserCount() {
		return userCount;
	}

	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getNum_study() {
		return num_study;
	}

	public void setNum_study(String num_study) {
		this.num_study = num_study;
	}

	public void setNum_serial(String num_serial) {
		this.num_serial = num_serial;
	}
}
