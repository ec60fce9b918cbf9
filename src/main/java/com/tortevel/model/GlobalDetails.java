/*
 * Carries every field of one event's detail view as strings, plus a Map of its coordinates. Each
 * field is set one at a time and read by the screens through getters. Nothing is parsed, checked
 * or defaulted here, so any field that is never set stays null.
 */
package com.tortevel.model;

/**
 * The details of an event of the event list.
 */
public class GlobalDetails {
	String id;
	String name;
	String twoliner;
	String evcomname;
	String address;
	String contactNo;
	/**
	 * Start and end times are held as the server's text; this class neither parses them nor checks
	 * their order.
	 */
	String startTime;
	String endTime;
	String discription;
	String extraInfo;
	/**
	 * setMap stores the Map reference it is given, so whoever holds that same object sees any
	 * later change to it.
	 */
	Map map;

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

	public String getTwoliner() {
		return twoliner;
	}

	public void setTwoliner(String twoliner) {
		this.twoliner = twoliner;
	}

	public String getEvcomname() {
		return evcomname;
	}

	public void setEvcomname(String evcomname) {
		this.evcomname = evcomname;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getDiscription() {
		return discription;
	}

	public void setDiscription(String discription) {
		this.discription = discription;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}
}
