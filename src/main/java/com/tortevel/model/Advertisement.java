package com.tortevel.model;

/**
 * An ad answered by the banner scripts: the image to show and what pressing it does.
 */
public class Advertisement {
	String imageLink;
	String actionValue;
	String actionPerform;
	String count;

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getActionValue() {
		return actionValue;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public String getActionPerform() {
		return actionPerform;
	}

	public void setActionPerform(String actionPerform) {
		this.actionPerform = actionPerform;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
