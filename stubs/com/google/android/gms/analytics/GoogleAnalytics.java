// Stand-in for Google Play services' GoogleAnalytics: plain, nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.SparseArray;

public class GoogleAnalytics {

    private static GoogleAnalytics sInstance;

    private final SparseArray<Tracker> mTrackers = new SparseArray<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    /**
     * One tracker per configuration resource, so that the hits sent through it can be read back.
     */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = mTrackers.get(configResId);
        if (tracker == null) {
            tracker = new Tracker();
            mTrackers.put(configResId, tracker);
        }
        return tracker;
    }
}
