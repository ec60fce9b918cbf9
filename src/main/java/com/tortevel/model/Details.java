/*
 * Gathers a special event entry's contact, map position, media links, icon names and list of
 * titled parts, filled by setters and read through getters. Only icon1 of the three icons has a
 * getter, so icon2 and icon3 can be written but not read back through this class.
 */
package com.tortevel.model;

import java.util.Vector;

/**
 * The details of a special event entry.
 */
public class Details {
	String contact;
	Map map;
	String mp3;
	String avi;
	String aviUrl;
	/**
	 * The Vector is untyped, so nothing here checks what kind of objects it holds.
	 */
	Vector detailParts;
	String icon1;
	String icon2;
	String icon3;

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}

	public String getAvi() {
		return avi;
	}

	public void setAvi(String avi) {
		this.avi = avi;
	}

	public String getAviUrl() {
		return aviUrl;
	}

	public void setAviUrl(String aviUrl) {
		this.aviUrl = aviUrl;
	}

	public Vector getDetailParts() {
		return detailParts;
	}

	public void setDetailParts(Vector detailParts) {
		this.detailParts = detailParts;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}
}
