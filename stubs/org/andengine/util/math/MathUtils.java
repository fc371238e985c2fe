// Stand-in for AndEngine GLES2's MathUtils: plain, no OpenGL.
package org.andengine.util.math;

public final class MathUtils {
    private MathUtils() {
    }

    public static float length(final float pX, final float pY) {
        return (float) Math.sqrt(pX * pX + pY * pY);
    }
}
