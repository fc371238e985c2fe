// Stand-in for AndEngine GLES2's FontManager: plain, no OpenGL; fonts need no manager here.
package org.andengine.opengl.font;

public class FontManager {

    public FontManager() {
    }
}
