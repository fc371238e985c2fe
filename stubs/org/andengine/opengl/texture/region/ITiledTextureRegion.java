// Stand-in for AndEngine GLES2's ITiledTextureRegion: plain, no OpenGL.
package org.andengine.opengl.texture.region;

public interface ITiledTextureRegion extends ITextureRegion {

    int getTileCount();

    ITextureRegion getTextureRegion(int pTileIndex);
}
