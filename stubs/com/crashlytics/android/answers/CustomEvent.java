/* Stand-in for a Crashlytics Answers custom event (not served here). */
package com.crashlytics.android.answers;

public class CustomEvent {
    private final String name;

    public CustomEvent(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
