// Stand-in for AndEngine GLES2's AutoParallaxBackground: plain, no OpenGL.
package org.andengine.entity.scene.background;

/** The parallax value grows by a fixed amount per second. */
public class AutoParallaxBackground extends ParallaxBackground {
    private final float mParallaxChangePerSecond;

    public AutoParallaxBackground(final float pRed, final float pGreen, final float pBlue, final float pParallaxChangePerSecond) {
        super(pRed, pGreen, pBlue);
        this.mParallaxChangePerSecond = pParallaxChangePerSecond;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        this.mParallaxValue += this.mParallaxChangePerSecond * pSecondsElapsed;
    }
}
