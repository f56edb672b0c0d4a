package com.lordarex.hbnews;

import android.preference.PreferenceManager;

import com.lordarex.hbnews.application.MartianConfigSingleton;

/**
 * The app on a phone where it has been started once before: the run count that the app keeps in
 * its preferences is there when the app starts. Some earning tasks show from the second run on.
 */
public class ReturningUserApp extends MartianConfigSingleton {

    @Override
    public void onCreate() {
        // The run count goes in before super.onCreate(), so the app reads it at start-up and
        // treats this start as a later run.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("libmars_run_times", 1).commit();
        super.onCreate();
    }
}
