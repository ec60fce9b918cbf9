/*
 * Holds one emergency contact: its list row text, name, address, phone number and description,
 * each read and written through accessors.
 */
package com.tortevel.model;

/**
 * An emergency contact of a category in a zone.
 */
public class EmergengyOneLiner {
	/**
	 * The id has a setter but no getter, so it can be stored here but not read back through this
	 * class.
	 */
	String id;
	String twoLiner;
	String name;
	String address;
	String contactNo;
	String description;

	public void setId(String id) {
		this.id = id;
	}

	public String getTwoLiner() {
		return twoLiner;
	}

	public void setTwoLiner(String twoLiner) {
		this.twoLiner = twoLiner;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactNo() {
		return contactNo;
	}

	public void setContactNo(String contactNo) {
		this.contactNo = contactNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
