package com.tortevel.model;

/**
 * The coordinates of a place, as the server sends them.
 */
public class Map {
	String latitude;
	String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
