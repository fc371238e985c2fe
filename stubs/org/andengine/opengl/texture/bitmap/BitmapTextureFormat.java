// Stand-in for AndEngine GLES2's BitmapTextureFormat: plain, no OpenGL.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    RGBA_8888
}
