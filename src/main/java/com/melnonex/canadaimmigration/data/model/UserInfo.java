/*
 * A plain holder whose fields are each filled through their own setter; of them only
 * revisionNumber has a getter, so it is the one value this class gives back out.
 */
package com.melnonex.canadaimmigration.data.model;

/**
 * Device, locale and account details collected by UserInfoHelper.
 */
public class UserInfo {

	/**
	 * A field whose setter is never called stays null, and the two int fields stay 0.
	 */
	private String operator;
	private String device;
	private String deviceModel;
	private String deviceProduct;
	private String mail;
	private String country;
	private int deviceVersion;
	private int revisionNumber;

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public void setDeviceProduct(String deviceProduct) {
		this.deviceProduct = deviceProduct;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public int getRevisionNumber() {
		return revisionNumber;
	}

	public void setRevisionNumber(int revisionNumber) {
		this.revisionNumber = revisionNumber;
	}
}
