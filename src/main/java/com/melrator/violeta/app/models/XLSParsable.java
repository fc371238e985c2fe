package com.melrator.violeta.app.models;

import com.google.gson.Gson;

/**
 * Represents the base class to be parsed from .xls file
 */
public abstract class XLSParsable {

    /**
     * Row parsing runs only off Android. Subclasses must call super(columnValues) explicitly for
     * this check to run.
     */
    public XLSParsable(final Object[] columnValues) {
        if (isAndroid()) {
            throw new RuntimeException("Don't use this constructor on Android platform");
        }
    }

    public XLSParsable() {
    }

    /**
     * Check if the code is run on Android platform
     *
     * @return true if class Build is found
     */
    private boolean isAndroid() {
        boolean isAndroid;
        try {
            // The presence of this class alone decides the platform.
            Class.forName("android.os.Build");
            isAndroid = true;
        } catch (ClassNotFoundException e) {
            isAndroid = false;
        }
        return isAndroid;
    }

    protected String toString(final Object obj) {
        // Creates a new Gson on each call and serializes every non-transient field of obj.
        return (new Gson()).toJson(obj);
    }

}
