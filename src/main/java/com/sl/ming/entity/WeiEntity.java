package com.sl.ming.entity;

import java.util.ArrayList;

public class WeiEntity {

	private String id;
	private String key_id;
	private String addTime;
	private String content;
	private String head;
	private String num_reply;
	private String num_share;
	private String bid;
	private String busName;
	private String isLeader;
	private String username;
	private String name;
	private String uid;
	private String url;
	private ArrayList<String> imgs;
	private int totalPage;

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

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getNum_reply() {
		return num_reply;
	}

	public void setNum_reply(String num_reply) {
		this.num_reply = num_reply;
	}

	public String getNum_share() {
		return num_share;
	}

	public void setNum_share(String num_share) {
		this.num_share = num_share;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}
