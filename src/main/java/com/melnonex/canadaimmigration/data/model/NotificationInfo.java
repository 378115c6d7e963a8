/*
 * Holds the user's notification preferences as six boolean flags with getters and setters. All six
 * start as true, so a new instance has every push type, vibration, sound and notifications in
 * general enabled until a setter turns one off. The class does not tie the flags together: turning
 * off isNotificationEnabled leaves the others unchanged, so callers must combine them.
 */
package com.melnonex.canadaimmigration.data.model;

public class NotificationInfo {

	private boolean isGoalPushEnabled = true;
	private boolean isNewsPushEnabled = true;
	private boolean isVideoPushEnabled = true;

	private boolean isVibrationEnabled = true;
	private boolean isNotificationEnabled = true;
	private boolean isSoundEnabled = true;

	public boolean isGoalPushEnabled() {
		return isGoalPushEnabled;
	}

	public void setGoalPushEnabled(boolean goalPushEnabled) {
		isGoalPushEnabled = goalPushEnabled;
	}

	public boolean isNotificationEnabled() {
		return isNotificationEnabled;
	}

	public void setNotificationEnabled(boolean notificationEnabled) {
		isNotificationEnabled = notificationEnabled;
	}

	public boolean isVibrationEnabled() {
		return isVibrationEnabled;
	}

	public void setVibrationEnabled(boolean vibrationEnabled) {
		isVibrationEnabled = vibrationEnabled;
	}

	public boolean isVideoPushEnabled() {
		return isVideoPushEnabled;
	}

	public void setVideoPushEnabled(boolean videoPushEnabled) {
		isVideoPushEnabled = videoPushEnabled;
	}

	public boolean isNewsPushEnabled() {
		return isNewsPushEnabled;
	}

	public void setNewsPushEnabled(boolean newsPushEnabled) {
		isNewsPushEnabled = newsPushEnabled;
	}

	public boolean isSoundEnabled() {
		return isSoundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		isSoundEnabled = soundEnabled;
	}
}
