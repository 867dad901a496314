package com.software.univision.managers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.software.univision.R;

/**
 * User settings kept in SharedPreferences. init must run once, from the Application.
 */
public class SessionManager {

    private static SessionManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SessionManager(context);
    }

    public static SessionManager get() {
        return instance;
    }

    public boolean isAutoPlayOn() {
        return prefs.getBoolean("auto_play", false);
    }

    public void setOnOffAutoPlay(boolean on) {
        prefs.edit().putBoolean("auto_play", on).apply();
    }

    public boolean isNotificationOn() {
        return prefs.getBoolean("notification", true);
    }

    public void setOnOffNotification(boolean on) {
        prefs.edit().putBoolean("notification", on).apply();
    }

    public boolean isPIPOn() {
        return prefs.getBoolean("pip", false);
    }

    public void setOnOffPIP(boolean on) {
        prefs.edit().putBoolean("pip", on).apply();
    }

    public int getAppReviewToken() {
        return prefs.getInt("review_token", 0);
    }

    public void setAppReviewToken(int token) {
        prefs.edit().putInt("review_token", token).apply();
    }

    public int getFirstColor() {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    public int getSecondColor() {
        return ContextCompat.getColor(context, R.color.colorPrimary);
    }
}
