// Stand-in for AndEngine GLES2's RenderOptions: plain, no OpenGL.
package org.andengine.engine.options;

public class RenderOptions {
    private boolean mDithering;

    public RenderOptions setDithering(final boolean pDithering) {
        this.mDithering = pDithering;
        return this;
    }
}
