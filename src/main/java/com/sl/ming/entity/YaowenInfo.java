package com.sl.ming.entity;

public class YaowenInfo {

	private String id;
	private String key_id;
	private String title;
	private String digest;
	private String addTime;
	private String num_read;
	private String num_share;
	private String url;
	private String photo;
	private String isTop;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getCompany() {
		return company;
	}
}
