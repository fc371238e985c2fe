// Stand-in for AndEngine GLES2's FontUtils: plain, no OpenGL.
package org.andengine.opengl.font;

public class FontUtils {

    /**
     * The width of the text on one line: the sum of its letters' advances.
     */
    public static float measureText(IFont pFont, CharSequence pText) {
        return pText.length() * ((Font) pFont).getLetterAdvance();
    }
}
