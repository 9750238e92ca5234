/*
 * Holds one county row. SQLiteDataBaseManager maps name to countryName, id to id, and cityId to
 * cityId.
 */
package com.sl.ming.entity;

public class CountryEntiry {

	private String name;
	private String id;
	private String cityId;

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

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
