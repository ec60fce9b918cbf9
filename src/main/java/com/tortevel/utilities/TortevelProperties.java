/*
 * Keeps one shared TortevelProperties, created on the first getInstance call. It holds the update
 * flag, the newer version's number and its download url, as they were set.
 */
package com.tortevel.utilities;

/**
 * What the server says of newer versions of the application.
 */
public class TortevelProperties {
	private static TortevelProperties instance;

	int updateAvailable;
	/**
	 * UpdatePrompter reads the number when it is constructed and the url when Update is pressed,
	 * so both must be set before then.
	 */
	String updatedVersionNo;
	String updatedVersionUrl;

	private TortevelProperties() {
	}

	public static TortevelProperties getInstance() {
		if (instance == null) {
			instance = new TortevelProperties();
		}
		return instance;
	}

	public int getUpdateAvailable() {
		return updateAvailable;
	}

	public void setUpdateAvailable(int updateAvailable) {
		this.updateAvailable = updateAvailable;
	}

	public String getUpdatedVersionNo() {
		return updatedVersionNo;
	}

	public void setUpdatedVersionNo(String updatedVersionNo) {
		this.updatedVersionNo = updatedVersionNo;
	}

	public String getUpdatedVersionUrl() {
		return updatedVersionUrl;
	}

	public void setUpdatedVersionUrl(String updatedVersionUrl) {
		this.updatedVersionUrl = updatedVersionUrl;
	}
}
