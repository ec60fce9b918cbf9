/*
 * Holds a special event's name, id, sub-option flag and three icon names; of the icons, only icon2
 * can be read back through a getter.
 */
package com.tortevel.model;

/**
 * A special event, a sub-option of one or one of its entries.
 */
public class SpecialEvent {
	String eventName;
	String eventId;
	/**
	 * Kept as an int; this class gives its values no meaning, so callers decide how each value is
	 * read.
	 */
	int hasSubOptions;
	String icon1;
	String icon2;
	String icon3;

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public int getHasSubOptions() {
		return hasSubOptions;
	}

	public void setHasSubOptions(int hasSubOptions) {
		this.hasSubOptions = hasSubOptions;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public void setIcon3(String icon3) {
		this.icon3 = icon3;
	}
}
