// Stand-in for AndEngine GLES2's Background: plain, no OpenGL.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

/** A background colour; nothing is drawn and it has no modifiers of its own. */
public class Background implements IBackground {
    private final Color mColor;

    public Background(final float pRed, final float pGreen, final float pBlue) {
        this.mColor = new Color(pRed, pGreen, pBlue);
    }

    @Override
    public void clearBackgroundModifiers() {
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
    }

    @Override
    public void reset() {
    }
}
