/*
 * Stand-in for Takisoft's preference fix (not served here): hands on to preference-v7's
 * PreferenceFragmentCompat, whose onCreatePreferences calls onCreatePreferencesFix.
 */
package com.takisoft.fix.support.v7.preference;

import android.os.Bundle;

public abstract class PreferenceFragmentCompat extends android.support.v7.preference.PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferencesFix(savedInstanceState, rootKey);
    }

    public abstract void onCreatePreferencesFix(Bundle savedInstanceState, String rootKey);
}
