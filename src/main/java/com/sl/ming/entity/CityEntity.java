/*
 * Holds one city row. SQLiteDataBaseManager maps name to the cityName column, id to id, and
 * provinceId to provinceId.
 */
package com.sl.ming.entity;

public class CityEntity {

	private String name;
	private String id;
	private String provinceId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
}
