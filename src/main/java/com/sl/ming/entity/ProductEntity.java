package com.sl.ming.entity;

public class ProductEntity {

	private int totalPage;
	private String id;
	private String typeId;
	private String depId;
	private String userId;
	private String name;
	private String guige;
	private String content;
	private String photo;
	private String createTime;
	private String modifyTime;
	private String num_see;
	private String num_share;
	private String url;

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGuige() {
		return guige;
	}

	public void setGuige(String guige) {
		this.guige = guige;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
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
}
