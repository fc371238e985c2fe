// Stand-in for AndEngine GLES2's TextureManager: plain, no OpenGL; textures need no manager here.
package org.andengine.opengl.texture;

public class TextureManager {

    public TextureManager() {
    }
}
