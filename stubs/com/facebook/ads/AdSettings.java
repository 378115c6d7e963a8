/*
 * Stand-in for the Audience Network settings (an ad service, not rebuilt). Ads answer no fill
 * unless a test's own call to setTestFill gives one.
 */
package com.facebook.ads;

public class AdSettings {
    static volatile String[] testFill;

    public static void addTestDevice(String deviceHash) {
    }

    /** Makes every later ad load with these texts; null for advertiserName makes them fail again. */
    public static void setTestFill(String advertiserName, String bodyText, String callToAction) {
        testFill = advertiserName == null ? null : new String[]{advertiserName, bodyText, callToAction};
    }
}
