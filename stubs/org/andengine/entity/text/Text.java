// Stand-in for AndEngine GLES2's Text: plain, no OpenGL.
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

/**
 * Text in lines split at '\n'. Width is the widest line (FontUtils.measureText), height the line
 * count times the font's line height. The capacity is the most characters (without line breaks)
 * the text may hold; more throws.
 */
public class Text extends RectangularShape {
    private final IFont mFont;
    private final int mCharactersMaximum;
    private TextOptions mTextOptions;
    private CharSequence mText;
    private float mLineWidthMaximum;

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
    }

    public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, 0, 0, pVertexBufferObjectManager);
        this.mFont = pFont;
        this.mCharactersMaximum = pCharactersMaximum;
        this.mTextOptions = pTextOptions;
        this.setText(pText);
    }

    public CharSequence getText() {
        return this.mText;
    }

    public void setText(final CharSequence pText) throws IllegalArgumentException {
        int characters = 0;
        for (int i = 0; i < pText.length(); i++) {
            if (pText.charAt(i) != '\n') {
                characters++;
            }
        }
        if (characters > this.mCharactersMaximum) {
            throw new IllegalArgumentException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + characters + "'.");
        }
        this.mText = pText;
        final String[] lines = pText.toString().split("\n", -1);
        float widest = 0;
        for (final String line : lines) {
            widest = Math.max(widest, FontUtils.measureText(this.mFont, line));
        }
        this.mLineWidthMaximum = widest;
        // An IFont that is not a Font gives a height of 0 here, whereas AndEngine's IFont supplies
        // its own line height.
        final float lineHeight = this.mFont instanceof Font ? ((Font) this.mFont).getLineHeight() : 0;
        this.setSize(widest, lines.length * lineHeight);
    }

    public float getLineWidthMaximum() {
        return this.mLineWidthMaximum;
    }

    public TextOptions getTextOptions() {
        return this.mTextOptions;
    }

    public void setTextOptions(final TextOptions pTextOptions) {
        this.mTextOptions = pTextOptions;
    }

    public void setHorizontalAlign(final HorizontalAlign pHorizontalAlign) {
        this.mTextOptions.setHorizontalAlign(pHorizontalAlign);
    }
}
