package com.software.univision;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.software.univision.managers.SessionManager;

/**
 * Sets up the settings store. As a Configuration.Provider it lets WorkManager start on demand.
 */
public class App extends Application implements Configuration.Provider {

    @Override
    public void onCreate() {
        super.onCreate();
        SessionManager.init(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
