/*
 * Holds ad settings as a serializable bean of private fields, each read and written through its
 * own getter and setter pair, with no logic beyond plain assignment. Three fields start with
 * defaults, and every other field stays null until its setter is called. Because it implements
 * Serializable, an instance can be passed through Java serialization, for example as a Bundle or
 * Intent extra, as long as every field stays serializable.
 */
package com.melnonex.canadaimmigration.data.model;

import java.io.Serializable;

public class Ad implements Serializable {

	/**
	 * Stored as a raw String, not a boolean, and nothing in this class parses or checks it.
	 */
	private String showIntertitielOnStart;

	/**
	 * Both frequency fields start at fixed counts, 5 and 1, and keep them until their setters run,
	 * so a freshly built instance already reports usable values.
	 */
	private int displayAdEvery = 5;
	private int displayIntertitielEvery = 1;

	/**
	 * The provider defaults to the literal string "FAN". This class never compares or validates
	 * it, so any string passed to setAdProvider replaces it unchanged.
	 */
	private String adProvider = "FAN";

	/**
	 * The ad unit fields come in pairs, one per provider prefix for each screen group, and all of
	 * them stay null unless they are set.
	 */
	private String admobIntertitielMatchAdUnit;
	private String facebookintertitielMatchAdUnit;

	private String admobIntertitielNewsAdUnit;
	private String facebookintertitielNewsAdUnit;

	private String admobIntertitielForumAdUnit;
	private String facebookintertitielForumAdUnit;

	private String admobintertitielPronosticAdUnit;
	private String facebookintertitielPronosticAdUnit;
	private String bannerFacebook;

	private String admobAppId;

	public String getShowIntertitielOnStart() {
		return showIntertitielOnStart;
	}

	public void setShowIntertitielOnStart(String showIntertitielOnStart) {
		this.showIntertitielOnStart = showIntertitielOnStart;
	}

	public int getDisplayAdEvery() {
		return displayAdEvery;
	}

	public void setDisplayAdEvery(int displayAdEvery) {
		this.displayAdEvery = displayAdEvery;
	}

	public int getDisplayIntertitielEvery() {
		return displayIntertitielEvery;
	}

	public void setDisplayIntertitielEvery(int displayIntertitielEvery) {
		this.displayIntertitielEvery = displayIntertitielEvery;
	}

	public String getAdProvider() {
		return adProvider;
	}

	public void setAdProvider(String adProvider) {
		this.adProvider = adProvider;
	}

	public String getAdmobIntertitielMatchAdUnit() {
		return admobIntertitielMatchAdUnit;
	}

	public void setAdmobIntertitielMatchAdUnit(String admobIntertitielMatchAdUnit) {
		this.admobIntertitielMatchAdUnit = admobIntertitielMatchAdUnit;
	}

	public String getFacebookintertitielMatchAdUnit() {
		return facebookintertitielMatchAdUnit;
	}

	public void setFacebookintertitielMatchAdUnit(String facebookintertitielMatchAdUnit) {
		this.facebookintertitielMatchAdUnit = facebookintertitielMatchAdUnit;
	}

	public String getAdmobIntertitielNewsAdUnit() {
		return admobIntertitielNewsAdUnit;
	}

	public void setAdmobIntertitielNewsAdUnit(String admobIntertitielNewsAdUnit) {
		this.admobIntertitielNewsAdUnit = admobIntertitielNewsAdUnit;
	}

	public String getFacebookintertitielNewsAdUnit() {
		return facebookintertitielNewsAdUnit;
	}

	public void setFacebookintertitielNewsAdUnit(String facebookintertitielNewsAdUnit) {
		this.facebookintertitielNewsAdUnit = facebookintertitielNewsAdUnit;
	}

	public String getAdmobIntertitielForumAdUnit() {
		return admobIntertitielForumAdUnit;
	}

	public void setAdmobIntertitielForumAdUnit(String admobIntertitielForumAdUnit) {
		this.admobIntertitielForumAdUnit = admobIntertitielForumAdUnit;
	}

	public String getFacebookintertitielForumAdUnit() {
		return facebookintertitielForumAdUnit;
	}

	public void setFacebookintertitielForumAdUnit(String facebookintertitielForumAdUnit) {
		this.facebookintertitielForumAdUnit = facebookintertitielForumAdUnit;
	}

	public String getAdmobAppId() {
		return admobAppId;
	}

	public void setAdmobAppId(String admobAppId) {
		this.admobAppId = admobAppId;
	}

	public String getAdmobintertitielPronosticAdUnit() {
		return admobintertitielPronosticAdUnit;
	}

	public void setAdmobintertitielPronosticAdUnit(String admobintertitielPronosticAdUnit) {
		this.admobintertitielPronosticAdUnit = admobintertitielPronosticAdUnit;
	}

	public String getFacebookintertitielPronosticAdUnit() {
		return facebookintertitielPronosticAdUnit;
	}

	public String getBannerFacebook() {
		return bannerFacebook;
	}

	public void setBannerFacebook(String bannerFacebook) {
		this.bannerFacebook = bannerFacebook;
	}

	/**
	 * Setter paired with getFacebookintertitielPronosticAdUnit even though it sits after the
	 * banner accessors.
	 */
	public void setFacebookintertitielPronosticAdUnit(String facebookintertitielPronosticAdUnit) {
		this.facebookintertitielPronosticAdUnit = facebookintertitielPronosticAdUnit;
	}
}
