/*
 * Splash screen that sets the status bar style, then after a 10 ms delay on the main looper starts
 * MainActivity and finishes itself, so Back does not return to it.
 */
package com.software.univision.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.software.univision.utils.Utils;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.darkStatusBar(this, true);
        new Handler(Looper.getMainLooper()).postDelayed(this::startMainActivity, 10);
    }

    private void startMainActivity() {
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }

}
