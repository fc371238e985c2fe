// Stand-in for AndEngine GLES2's TextureOptions: plain, no OpenGL, so the filter has no effect.
package org.andengine.opengl.texture;

public class TextureOptions {

    public static final TextureOptions BILINEAR = new TextureOptions();

    private TextureOptions() {
    }
}
