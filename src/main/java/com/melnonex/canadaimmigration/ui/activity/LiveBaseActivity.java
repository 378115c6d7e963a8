package com.melnonex.canadaimmigration.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonex.canadaimmigration.helper.VisibilityHelper;

/**
 * Marks the app visible when an activity is created or started, and not visible once none of these
 * activities is started.
 */
public class LiveBaseActivity extends AppCompatActivity {

    /** How many of these activities are started now. */
    private static int sStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        VisibilityHelper.setVisiblity(true, this.getApplicationContext());
    }


    @Override
    protected void onStart() {
        super.onStart();
        sStarted++;
        VisibilityHelper.setVisiblity(true, this.getApplicationContext());
    }

    @Override
    protected void onStop() {
        // Cleared before the super call when no other of these activities is started, so the flag
        // is already false while the activity finishes stopping.
        VisibilityHelper.setVisiblity(--sStarted > 0, this.getApplicationContext());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        VisibilityHelper.setVisiblity(sStarted > 0, this.getApplicationContext());
        super.onDestroy();
    }
}
