/*
 * Keeps one SharedData object, reached through getInstance. It holds the phone's details, the
 * user's day choices, the last parsed answer for each kind of request and the progress gauge.
 * Setters swap whole values in without copying or merging, so a setter replaces whatever a screen
 * was still reading. No method is synchronized, yet AudioStreaming reads the gauge from its own
 * download thread.
 */
package com.tortevel.model;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Gauge;

/**
 * What the screens share: the phone's details, the user's choices and the last answer of each
 * request, as the parser stores it.
 */
public class SharedData {
	/**
	 * Stays null until the first getInstance call creates the object.
	 */
	private static SharedData instance;

	String imei;
	int screenWidth;
	int screenHeight;
	Advertisement advertisement;
	Vector states;
	Vector subOptions;
	Details details;
	Vector categories;
	/**
	 * Set separately from globalTwoLiners, so nothing here ties it to that vector's size.
	 */
	int globalTwoLinerCount;
	Vector globalTwoLiners;
	GlobalDetails globalDetails;
	Vector emergencyOptions;
	Vector emergencyOneLiners;
	/**
	 * A plain counter; within this class only setAddFavCount changes it.
	 */
	int addFavCount;
	Vector favourites;
	Vector newsFeeds;
	/**
	 * TortevelUtilities.getselectedDate reads this. "Tomorrow" and "Specific Day" pick other
	 * dates; anything else, including null, means today.
	 */
	String selectedDay;
	String selectedDayQuarter;
	/**
	 * Read only when selectedDay is "Specific Day"; if it is null in that case, today's date is
	 * used instead.
	 */
	Date selectedDate;
	String globalTwoLinerUrl;
	/**
	 * AudioStreaming moves this gauge from 0 to 100 while it downloads, and skips it when it is
	 * null.
	 */
	Gauge gauge;

	private SharedData() {
	}

	/**
	 * The first call creates the instance; every later call returns that same object.
	 */
	public static SharedData getInstance() {
		if (instance == null) {
			instance = new SharedData();
		}
		return instance;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * getBannerType compares this value with 240: 240 or less gives banner type 1, anything taller
	 * gives 2. For example, a height of 320 gives 2, and the default of 0 gives 1.
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public Advertisement getAdvertisement() {
		return advertisement;
	}

	public void setAdvertisement(Advertisement advertisement) {
		this.advertisement = advertisement;
	}

	public Vector getStates() {
		return states;
	}

	public void setStates(Vector states) {
		this.states = states;
	}

	public Vector getSubOptions() {
		return subOptions;
	}

	public void setSubOptions(Vector subOptions) {
		this.subOptions = subOptions;
	}

	public Details getDetails() {
		return details;
	}

	public void setDetails(Details details) {
		this.details = details;
	}

	public Vector getCategories() {
		return categories;
	}

	public void setCategories(Vector categories) {
		this.categories = categories;
	}

	public int getGlobalTwoLinerCount() {
		return globalTwoLinerCount;
	}

	public void setGlobalTwoLinerCount(int globalTwoLinerCount) {
		this.globalTwoLinerCount = globalTwoLinerCount;
	}

	public Vector getGlobalTwoLiners() {
		return globalTwoLiners;
	}

	public void setGlobalTwoLiners(Vector globalTwoLiners) {
		this.globalTwoLiners = globalTwoLiners;
	}

	public GlobalDetails getGlobalDetails() {
		return globalDetails;
	}

	public void setGlobalDetails(GlobalDetails globalDetails) {
		this.globalDetails = globalDetails;
	}

	public Vector getEmergencyOptions() {
		return emergencyOptions;
	}

	public void setEmergencyOptions(Vector emergencyOptions) {
		this.emergencyOptions = emergencyOptions;
	}

	public Vector getEmergencyOneLiners() {
		return emergencyOneLiners;
	}

	public void setEmergencyOneLiners(Vector emergencyOneLiners) {
		this.emergencyOneLiners = emergencyOneLiners;
	}

	public int getAddFavCount() {
		return addFavCount;
	}

	public void setAddFavCount(int addFavCount) {
		this.addFavCount = addFavCount;
	}

	public Vector getFavourites() {
		return favourites;
	}

	public void setFavourites(Vector favourites) {
		this.favourites = favourites;
	}

	public Vector getNewsFeeds() {
		return newsFeeds;
	}

	public void setNewsFeeds(Vector newsFeeds) {
		this.newsFeeds = newsFeeds;
	}

	public String getSelectedDay() {
		return selectedDay;
	}

	public void setSelectedDay(String selectedDay) {
		this.selectedDay = selectedDay;
	}

	public String getSelectedDayQuarter() {
		return selectedDayQuarter;
	}

	public void setSelectedDayQuarter(String selectedDayQuarter) {
		this.selectedDayQuarter = selectedDayQuarter;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public void setSelectedDate(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	public String getGlobalTwoLinerUrl() {
		return globalTwoLinerUrl;
	}

	public void setGlobalTwoLinerUrl(String globalTwoLinerUrl) {
		this.globalTwoLinerUrl = globalTwoLinerUrl;
	}

	public Gauge getGauge() {
		return gauge;
	}

	public void setGauge(Gauge gauge) {
		this.gauge = gauge;
	}
}
