// Stand-in for AndEngine GLES2's ITextureRegion: plain, no OpenGL.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public interface ITextureRegion {

    float getWidth();

    float getHeight();

    ITexture getTexture();
}
