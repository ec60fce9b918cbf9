/*
 * Pairs an event's id with the text of its list row through plain accessors, with no checks.
 */
package com.tortevel.model;

/**
 * One row of the event list.
 */
public class GlobalTwoLiner {
	String id;
	String twoLiner;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTwoLiner() {
		return twoLiner;
	}

	public void setTwoLiner(String twoLiner) {
		this.twoLiner = twoLiner;
	}
}
