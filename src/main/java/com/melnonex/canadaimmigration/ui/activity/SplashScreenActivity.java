package com.melnonex.canadaimmigration.ui.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens MainActivity and finishes. The settings restart the app through it.
 */
public class SplashScreenActivity extends LiveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
