package com.tortevel.model;

import java.util.Vector;

/**
 * A state (shown as a city) with its special events and its zones. Both vectors start empty,
 * since the parser adds a state even when those children are missing.
 */
public class State {
	String stateId;
	String stateName;
	Vector specialEvents = new Vector();
	Vector cities = new Vector();

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public Vector getSpecialEvents() {
		return specialEvents;
	}

	public void setSpecialEvents(Vector specialEvents) {
		this.specialEvents = specialEvents;
	}

	public Vector getCities() {
		return cities;
	}

	public void setCities(Vector cities) {
		this.cities = cities;
	}
}
