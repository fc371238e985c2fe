/*
 * Posts the runnable to the main looper's queue, so it runs later on the UI thread even when the
 * caller is already on it.
 */
package com.melrator.violeta.app.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public static void runOnAndroidUiThread(Runnable runnable) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }

}
