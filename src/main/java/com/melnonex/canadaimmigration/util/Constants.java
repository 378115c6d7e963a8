/*
 * Shared constants: a version label prefix, a YouTube Data API key entry, a network timeout,
 * activity request codes, and preference and database keys.
 */
package com.melnonex.canadaimmigration.util;

public class Constants {
    public static final String APP_VERSION_NAME = "Version: ";
    public static final String API_KEY_YOUTUBE_DATA = "YOUR_YOUTUBE_DATA_API_KEY";

    public static final int NETWORK_TIMEOUT_THRESHOLD = 25000;
    /**
     * Request code for a link or video opened from a row.
     */
    public static final int INTENT_OPEN_IN_BROWSER_REQUEST_CODE = 200;
    public static final int INTENT_OPEN_VIDEO_REQUEST_CODE = 502;

    public static final String KEY_PREFERENCE_TEAM_PROMPTED = "team_prompted";

    /**
     * Firebase Realtime Database path that reports whether the client is currently connected.
     */
    public static final String REFERENCE_CONNECTION_STATUS = ".info/connected";
}
