/*
 * Gates android.util.Log output on the logging flag and level stored in AppPreferences. Both are
 * re-read on every call, so a change takes effect at once. Nothing is logged until initialize has
 * run.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static final String APP_TAG = "VioletaApp";

    private static AppPreferences appPreferences;

    public static void initialize(Context context, boolean logEnabled, int logLevel) {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }
        appPreferences.setLoggingEnabled(logEnabled);
        appPreferences.setLogLevel(logLevel);
    }

    public static void initialize(Context context, boolean logEnabled) {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(context);
        }
        appPreferences.setLoggingEnabled(logEnabled);
        appPreferences.setLogLevel(Log.VERBOSE);
    }


    public static void doLog(Object obj) {
        if (appPreferences != null && appPreferences.isLoggingEnabled() && !TextUtils.isEmpty(obj.toString())) {
            int logLevel = appPreferences.getLogLevel();
            // Levels rise from VERBOSE to ERROR, so info lines appear only when the stored level
            // is VERBOSE, DEBUG or INFO.
            if (logLevel <= Log.INFO)
                Log.i(APP_TAG, obj.toString());
        }
    }

    public static void doLogException(Exception e) {
        if (appPreferences != null && appPreferences.isLoggingEnabled() && e != null) {
            int logLevel = appPreferences.getLogLevel();
            // Exceptions still appear when the stored level is WARN or ERROR.
            if (logLevel <= Log.ERROR)
                Log.e(APP_TAG, "Exception", e);
        }
    }
}
