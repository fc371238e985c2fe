// Stand-in for AndEngine GLES2's Debug: plain, no OpenGL.
package org.andengine.util.debug;

import android.util.Log;

/**
 * No debug-level filtering or settable tag, unlike AndEngine.
 */
public final class Debug {
    private static final String TAG = "AndEngine";

    private Debug() {
    }

    public static void e(final Throwable pThrowable) {
        e("", pThrowable);
    }

    public static void e(final String pMessage, final Throwable pThrowable) {
        Log.e(TAG, pMessage, pThrowable);
    }

    public static void d(final String pMessage) {
        Log.d(TAG, pMessage);
    }
}
