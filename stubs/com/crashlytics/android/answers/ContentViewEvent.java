/* Stand-in for a Crashlytics Answers content-view event (not served here). */
package com.crashlytics.android.answers;

public class ContentViewEvent {
    private String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return contentName;
    }
}
