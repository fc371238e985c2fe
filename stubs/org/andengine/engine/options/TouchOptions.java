// Stand-in for AndEngine GLES2's TouchOptions: plain, no OpenGL.
package org.andengine.engine.options;

public class TouchOptions {
    private boolean mNeedsMultiTouch;

    public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
        this.mNeedsMultiTouch = pNeedsMultiTouch;
        return this;
    }
}
