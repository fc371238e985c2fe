/*
 * Builds filler strings of underscores or dashes, and word-wraps text so each line fits a pixel
 * width measured with an AndEngine font.
 */
package com.melrator.violeta.app.utils;

import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;

public class TextUtils {

    private final static char UNDERLINE_DASH = '_';
    private final static char DASH = '-';

    public static String generatedUnderlineForString(String pText) {
        return generateForString(UNDERLINE_DASH, pText);
    }

    public static String generatedDashesForString(String pText) {
        return generateForString(DASH, pText);
    }

    private static String generateForString(char pChar, String pStringToDraw) {
        final StringBuilder sb = new StringBuilder();
        // The loop runs length plus one times, so "abc" gives four characters.
        for (int i = pStringToDraw.length(); i >= 0; --i) {
            sb.append(pChar);
        }
        return sb.toString();
    }

    public static String getNormalizedText(final IFont pFont, final String pText, final float pMaxWidth) {
        // Limit -1 keeps trailing empty lines, so "a\n" yields two lines and the trailing newline
        // survives.
        String []lines = pText.split("\n", -1);
        final String[][] split = new String[lines.length][];
        for (int i=0;i<lines.length;i++) split[i] = lines[i].split(" ");

        final StringBuilder result = new StringBuilder();

        for (int i=0;i<lines.length;i++) {
            StringBuilder currentLine = new StringBuilder();
            for (int j=0; j<split[i].length;j++) {

                // The space that joins the word to a started line counts too.
                if(FontUtils.measureText(pFont, currentLine + (currentLine.length() == 0 ? "" : " ") + split[i][j]) > pMaxWidth) {
                    result.append(currentLine).append('\n');
                    currentLine = new StringBuilder();
                }

                if(currentLine.length() == 0){
                    currentLine.append(split[i][j]);
                } else
                    currentLine.append(' ').append(split[i][j]);

                // The last word flushes the pending line; an empty source line splits to one empty
                // word, so it still passes through here.
                if(j == split[i].length - 1) {
                    result.append(currentLine);
                }
            }
            // Restores the original line breaks between source lines but adds none after the last
            // one.
            if(i != split.length - 1)
                result.append('\n');
        }//for i
        return result.toString();
    }
}
