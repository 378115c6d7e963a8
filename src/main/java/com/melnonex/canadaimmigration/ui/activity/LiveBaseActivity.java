package com.melnonex.canadaimmigration.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melnonex.canadaimmigration.helper.VisibilityHelper;

/**
 * Marks the app visible when an activity is created, and not visible once it stops or is
 * destroyed.
 */
public class LiveBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        VisibilityHelper.setVisiblity(true, this.getApplicationContext());
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        // Cleared before the super call, so the flag is already false while the activity finishes
        // stopping.
        VisibilityHelper.setVisiblity(false, this.getApplicationContext());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        VisibilityHelper.setVisiblity(false, this.getApplicationContext());
        super.onDestroy();
    }
}
