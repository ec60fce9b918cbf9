/*
 * Holds one part's title and body text through accessors; twoLiner can be set, but this class has
 * no getter for it.
 */
package com.tortevel.model;

/**
 * One titled part of a special event's details.
 */
public class DetailPart {
	String twoLiner;
	String title;
	String data;

	public void setTwoLiner(String twoLiner) {
		this.twoLiner = twoLiner;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
