// Stand-in for AndEngine GLES2's ColorUtils: plain, no OpenGL.
package org.andengine.util.color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static Color convertARGBPackedIntToColor(final int pARGB) {
        final float alpha = ((pARGB >>> 24) & 0xFF) / 255f;
        final float red = ((pARGB >> 16) & 0xFF) / 255f;
        final float green = ((pARGB >> 8) & 0xFF) / 255f;
        final float blue = (pARGB & 0xFF) / 255f;
        return new Color(red, green, blue, alpha);
    }

    /** Packs the four channels as bytes A, B, G, R (high to low) into the bits of a float. */
    public static float convertRGBAToABGRPackedFloat(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        final int packed = ((int) (255 * pAlpha) << 24) | ((int) (255 * pBlue) << 16) | ((int) (255 * pGreen) << 8) | (int) (255 * pRed);
        return Float.intBitsToFloat(packed);
    }
}
