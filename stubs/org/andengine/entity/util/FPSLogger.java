// Stand-in for AndEngine GLES2's FPSLogger: plain, no OpenGL.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.debug.Debug;

/** Logs the ticks per second every few seconds. */
public class FPSLogger implements IUpdateHandler {
    private static final float LOG_INTERVAL_SECONDS = 5;

    private float mSecondsElapsed;
    private int mFrames;

    public FPSLogger() {
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mSecondsElapsed += pSecondsElapsed;
        this.mFrames++;
        if (this.mSecondsElapsed >= LOG_INTERVAL_SECONDS) {
            Debug.d("FPS: " + (this.mFrames / this.mSecondsElapsed));
            this.reset();
        }
    }

    @Override
    public void reset() {
        this.mSecondsElapsed = 0;
        this.mFrames = 0;
    }
}
