// Stand-in for AndEngine GLES2's Font: plain, no OpenGL; no glyph is drawn, so every letter is given the same advance from the size.
package org.andengine.opengl.font;

public class Font implements IFont {

    /** Advance of one letter and height of one line, in font sizes. */
    private static final float LETTER_ADVANCE = 0.6f;
    private static final float LINE_HEIGHT = 1.2f;

    private final float mSize;

    Font(float pSize) {
        mSize = pSize;
    }

    /**
     * Glyphs are not rendered here, so there is no font texture to load and nothing to prepare.
     */
    public void load() {
    }

    public void unload() {
    }

    public void prepareLetters(char... pCharacters) {
    }

    public float getLineHeight() {
        return mSize * LINE_HEIGHT;
    }

    float getLetterAdvance() {
        return mSize * LETTER_ADVANCE;
    }
}
