/*
 * Holds one record of the KechengInfo type: two start and end time pairs, counts, media, text and
 * an int page count. All time and count values are Strings, so comparing times or adding counts
 * needs parsing. Nothing checks that an end time follows its start time. Unset Strings are null
 * and totalPage is 0.
 */
package com.sl.ming.entity;

public class KechengInfo {

	private String id;
	private String key_id;
	/**
	 * The _1 and _2 suffixes mark two independent start/end pairs; each setter accepts any text.
	 */
	private String startTime_1;
	private String endTime_1;
	private String startTime_2;
	private String endTime_2;
	private String title;
	/**
	 * num, num_share and num_xin are text counts kept under their names as they stand.
	 */
	private String num;
	private String num_share;
	private String num_xin;
	private String img;
	/**
	 * createTime and modifyTime can only be written, since the class has no getters for them.
	 */
	private String createTime;
	private String modifyTime;
	private String url;
	private String amount;
	/**
	 * A primitive int, so it reads 0 when unset.
	 */
	private int totalPage;
	/**
	 * The three content fields are write-only here, set through their own setters.
	 */
	private String content;
	private String content_enroll;
	private String content_review;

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

	public String getStartTime_1() {
		return startTime_1;
	}

	public void setStartTime_1(String startTime_1) {
		this.startTime_1 = startTime_1;
	}

	public String getEndTime_1() {
		return endTime_1;
	}

	public void setEndTime_1(String endTime_1) {
		this.endTime_1 = endTime_1;
	}

	public String getStartTime_2() {
		return startTime_2;
	}

	public void setStartTime_2(String startTime_2) {
		this.startTime_2 = startTime_2;
	}

	public String getEndTime_2() {
		return endTime_2;
	}

	public void setEndTime_2(String endTime_2) {
		this.endTime_2 = endTime_2;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getNum_share() {
		return num_share;
	}

	public void setNum_share(String num_share) {
		this.num_share = num_share;
	}

	public String getNum_xin() {
		return num_xin;
	}

	public void setNum_xin(String num_xin) {
		this.num_xin = num_xin;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContent_enroll(String content_enroll) {
		this.content_enroll = content_enroll;
	}

	public void setContent_review(String content_review) {
		this.content_review = content_review;
	}
}
