/*
 * Records one favourite by its event type, owning state id, event id and list row text. All four
 * are kept as strings through plain accessors, and none of them is validated.
 */
package com.tortevel.model;

/**
 * An event the user added to the favourites, global or special.
 */
public class Favorite {
	String eventType;
	String stateId;
	String id;
	String twoLiner;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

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
