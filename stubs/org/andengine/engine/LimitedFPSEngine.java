// Stand-in for AndEngine GLES2's LimitedFPSEngine: plain, no OpenGL.
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/** Ticks at most the given number of times per second. */
public class LimitedFPSEngine extends Engine {
    public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
        super(pEngineOptions);
        this.mTickMillis = Math.max(1, 1000 / pFramesPerSecond);
    }
}
