package com.melrator.violeta.app.utils;

/**
 * Holds the listener told when the system bars show or hide.
 */
public class SystemUiHelper {

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }
}
