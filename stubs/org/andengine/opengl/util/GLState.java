// Stand-in for AndEngine GLES2's GLState: plain, no OpenGL.
package org.andengine.opengl.util;

/** Holds the flag the game sets; nothing reaches a GL context. */
public class GLState {
    private boolean mDitherEnabled;

    public void enableDither() {
        this.mDitherEnabled = true;
    }
}
