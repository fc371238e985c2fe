// Stand-in for AndEngine GLES2's Color: plain, no OpenGL.
package org.andengine.util.color;

/**
 * Holds only WHITE and YELLOW and has no setters, unlike AndEngine's mutable Color with more
 * constants.
 */
public class Color {
    public static final int WHITE_ARGB_PACKED_INT = 0xFFFFFFFF;

    public static final Color WHITE = new Color(1, 1, 1);
    public static final Color YELLOW = new Color(1, 1, 0);

    private float mRed;
    private float mGreen;
    private float mBlue;
    private float mAlpha;

    public Color(final float pRed, final float pGreen, final float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
        this.mAlpha = pAlpha;
    }

    public float getRed() {
        return this.mRed;
    }

    public float getGreen() {
        return this.mGreen;
    }

    public float getBlue() {
        return this.mBlue;
    }

    public float getAlpha() {
        return this.mAlpha;
    }
}
