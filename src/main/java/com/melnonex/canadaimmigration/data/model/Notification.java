/*
 * Builds a push notification model from a Bundle of string extras. The constructor reads every
 * value under the key constants below, turns the flag strings into booleans and the version code
 * into an int, and then rejects the result if any of four required fields is empty. Values arrive
 * only as strings, so the parsing happens once here, while the extra payload stays a raw string
 * and becomes JSON only when getExtra is called. It implements Serializable so a built instance
 * can travel inside an Intent.
 */
package com.melnonex.canadaimmigration.data.model;

import android.os.Bundle;
import android.util.Log;

import com.melnonex.canadaimmigration.exception.NotificationParseException;
import com.melnonex.canadaimmigration.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Serializable {

	/**
	 * Keys under which the sender puts each value in the incoming Bundle. The message text is read
	 * under NOTIFICATION_CONTENT_DATA, whose value is "message".
	 */
	public static final String NOTIFICATION_NEWS_URL = "notification_news_url";
	public static final String NOTIFICATION_NEWS = "notification_news";
	public static final String NOTIFICATION_VIDEO = "notification_video";
	public static final String NOTIFICATION_MODEL = "notification_model";
	public static final String NOTIFICATION_TV = "notification_tv";
	public static final String NOTIFICATION_EXTERNAL_LINK = "external_link";
	public static final String NOTIFICATION_EXTERNAL_APP_PLAYSTORE = "external_app_play_store";
	public static final String NOTIFICATION_UPDATE_APP_PLAYSTORE = "update_app_play_store";
	public static final String NOTIFICATION_SOUND = "notification_sound";
	public static final String NOTIFICATION_VIBRATE = "notification_vibrate";
	public static final String IS_MULTIPLE = "is_multiple";
	public static String EXTRA = "extra";
	public static final String NOTIFICATION_VERSION_CODE = "notification_version_code";
	public static final String NOTIFICATION_PREVIEW = "notification_preview";
	public static final String NOTIFICATION_ACTION = "notification_action";
	public static final String NOTIFICATION_CONTENT = "notification_content";
	public static final String NOTIFICATION_CONTENT_DATA = "message";
	public static final String NOTIFICATION_TYPE = "notification_type";
	public static final String NOTIFICATION_TITLE = "notification_title";
	public static final String NOTIFICATION_GOAL = "notification_goal";
	private String notificationType;
	private String title;
	private String message;
	private int appVersionCode;
	private String action;
	private String newsUrl;
	private String extra;
	private boolean isNotificationSoundEnabled;
	private boolean isNotificationVibrationEnabled;
	private boolean isMultiple;
	private String notificationPreview;

	/**
	 * Every field is assigned before validation, and the constructor either returns a fully read
	 * instance or throws NotificationParseException when the required fields fail the check.
	 */
	public Notification(Bundle bundle) throws NotificationParseException {
		this.notificationType = bundle.getString(NOTIFICATION_TYPE);
		this.title = bundle.getString(NOTIFICATION_TITLE);
		this.message = bundle.getString(NOTIFICATION_CONTENT_DATA);

		this.action = bundle.getString(NOTIFICATION_ACTION);
		this.newsUrl = bundle.getString(NOTIFICATION_NEWS_URL);
		// Boolean.valueOf(String) yields true only for "true" in any letter case, so a missing key
		// (null) or any other text such as "1" or "yes" leaves the flag false.
		this.isNotificationSoundEnabled = Boolean.valueOf(bundle.getString(NOTIFICATION_SOUND));
		this.isNotificationVibrationEnabled = Boolean.valueOf(bundle.getString(NOTIFICATION_VIBRATE));
		isMultiple = Boolean.valueOf(bundle.getString(IS_MULTIPLE));
		extra = bundle.getString(EXTRA);
		notificationPreview = bundle.getString(NOTIFICATION_PREVIEW);
		try {
			// Integer.valueOf(null) also throws NumberFormatException, so an absent key ends in
			// the same catch as a malformed number such as "v2".
			appVersionCode = Integer.valueOf(bundle.getString(NOTIFICATION_VERSION_CODE));
		} catch (NumberFormatException e) {
			// Missing or invalid version code leaves appVersionCode at 0
		}
		// Type, title, message and action are passed to StringUtil.isEmpty together. When it
		// reports them empty, the exception is thrown before logging, so only accepted
		// notifications are written to the log.
		if (StringUtil.isEmpty(notificationType, title, message, action)) throw new NotificationParseException("notification parse error from bundle");
		Log.i(getClass().getName(), toString());
	}

	public boolean isNotificationSoundEnabled() {
		return isNotificationSoundEnabled;
	}

	public boolean isNotificationVibrationEnabled() {
		return isNotificationVibrationEnabled;
	}

	public boolean isMultiple() {
		return isMultiple;
	}

	public String getNotificationPreview() {
		return notificationPreview;
	}

	@Override
	public String toString() {
		// Prints only type, title, message, version code and action. The URL, extra, preview and
		// flags are left out.
		return "Notification{" + "notificationType='" + notificationType + '\'' + ", title='" + title + '\'' + ", message='" + message + '\'' + ", appVersionCode=" + appVersionCode + ", action='" + action + '\'' + '}';
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	/**
	 * Parses the stored extra string on every call, so each caller gets a new JSONObject. Text
	 * that is not valid JSON is logged with its stack trace and gives null, so callers must check
	 * for null.
	 */
	public JSONObject getExtra() {
		try {
			return new JSONObject(extra);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
