/*
 * Pairs an emergency category's id with its name through plain accessors, with no checks.
 */
package com.tortevel.model;

/**
 * An emergency category.
 */
public class EmergencyOption {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
