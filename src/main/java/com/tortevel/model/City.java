/*
 * Pairs a zone's id with its display name through plain accessors; neither value is checked or
 * defaulted.
 */
package com.tortevel.model;

/**
 * A zone of a state.
 */
public class City {
	String cityId;
	String cityName;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
