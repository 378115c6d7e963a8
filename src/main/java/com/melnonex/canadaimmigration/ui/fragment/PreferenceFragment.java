/*
 * Settings screen built from the settings XML, with listeners on the language and notification
 * entries. A language change applies the locale and restarts the app from the splash screen in a
 * fresh task. A notification toggle records the choice and subscribes to or unsubscribes from a
 * Firebase Messaging topic for the current language.
 */
package com.melnonex.canadaimmigration.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceManagerFix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.ui.activity.SplashScreenActivity;
import com.melnonex.canadaimmigration.util.LocaleHelper;
import com.takisoft.fix.support.v7.preference.PreferenceFragmentCompat;

import javax.annotation.Nullable;

public class PreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferencesFix(@Nullable final Bundle savedInstanceState, final String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The preferences added in onCreatePreferencesFix must exist by now, since a null result
        // makes the listener call below throw.
        Preference languageset = findPreference("language_key");
        SharedPreferences sharedPref = PreferenceManagerFix.getDefaultSharedPreferences(getActivity());
        // Read once here with a default of "en"; the topic name below uses this value.
        String language = sharedPref.getString("language_key", "en");
        languageset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                LocaleHelper.setLocale(getActivity(), newValue.toString());
                Intent mStartActivity = new Intent(getActivity(), SplashScreenActivity.class);
                // NEW_TASK with CLEAR_TASK drops the current task, so every screen is rebuilt
                // starting at the splash screen.
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);
                // Returning true lets the preference save the new value.
                return true;
            }
        });

        Preference notifset = findPreference("notification_key");
        // A separate private preferences file named "notif" mirrors the switch.
        SharedPreferences notifPref =  getActivity().getSharedPreferences("notif", Context.MODE_PRIVATE);
        notifset.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // Only a Boolean true is stored as true; any other value stores false.
                notifPref.edit().putBoolean("notif", newValue.equals(true)).apply();
                // The topic is "notif-v5-" plus the language, for example "notif-v5-en"; both
                // completion listeners do nothing with the task result.
                if(newValue.equals(true)) FirebaseMessaging.getInstance().subscribeToTopic("notif-v5-" + language).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
                else FirebaseMessaging.getInstance().unsubscribeFromTopic("notif-v5-" + language).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
                return true;
            }
        });



        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
