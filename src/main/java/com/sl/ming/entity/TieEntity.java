package com.sl.ming.entity;

public class TieEntity {

	private String id;
	private String key_id;
	private String postManId;
	private String title;
	private String content;
	private boolean up;
	private String addTime;
	private String num_see;
	private String num_reply;
	private String num_share;
	private String url;
	private String img;
	private String postMan;
	private String busId;
	private String chapterId;
	private String chapterName;
	private int totalPage;
	private String company;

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

	public String getPostManId() {
		return postManId;
	}

	public void setPostManId(String postManId) {
		this.postManId = postManId;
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

	public boolean isUp() {
		return up;
	}

	public void setUp(boolean up) {
		this.up = up;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getNum_see() {
		return num_see;
	}

	public void setNum_see(String num_see) {
		this.num_see = num_see;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getPostMan() {
		return postMan;
	}

	public void setPostMan(String postMan) {
		this.postMan = postMan;
	}

	public String getBusId() {
		return busId;
	}

	public void setBusId(String busId) {
		this.busId = busId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
