// Stand-in for AndEngine GLES2's TextOptions: plain, no OpenGL.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

/**
 * Holds alignment only; AndEngine's adds auto-wrap and leading.
 */
public class TextOptions {
    private HorizontalAlign mHorizontalAlign;

    public TextOptions() {
        this(HorizontalAlign.LEFT);
    }

    public TextOptions(final HorizontalAlign pHorizontalAlign) {
        this.mHorizontalAlign = pHorizontalAlign;
    }

    public HorizontalAlign getHorizontalAlign() {
        return this.mHorizontalAlign;
    }

    public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
        this.mHorizontalAlign = pHorizontalAlign;
    }
}
