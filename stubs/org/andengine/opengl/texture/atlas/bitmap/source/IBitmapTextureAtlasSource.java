// Stand-in for AndEngine GLES2's IBitmapTextureAtlasSource: plain, no OpenGL.
package org.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource {

    int getTextureWidth();

    int getTextureHeight();
}
