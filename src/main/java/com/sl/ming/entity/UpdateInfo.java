package com.sl.ming.entity;

public class UpdateInfo {

	private String version;
	private String version_min;
	private String version_info;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion_min() {
		return version_min;
	}

	public void setVersion_min(String version_min) {
		this.version_min = version_min;
	}

	public void setVersion_info(String version_info) {
		this.version_info = version_info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
