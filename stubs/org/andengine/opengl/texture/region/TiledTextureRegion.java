// Stand-in for AndEngine GLES2's TiledTextureRegion: plain, no OpenGL; the tiles are the regions it is given.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion implements ITiledTextureRegion {

    private final ITextureRegion[] mTextureRegions;

    public TiledTextureRegion(ITexture pTexture, boolean pRotated, ITextureRegion... pTextureRegions) {
        super(pTexture);
        mTextureRegions = pTextureRegions;
    }

    @Override
    public int getTileCount() {
        return mTextureRegions.length;
    }

    @Override
    public ITextureRegion getTextureRegion(int pTileIndex) {
        return mTextureRegions[pTileIndex];
    }

    /**
     * The size of one tile (the first).
     */
    @Override
    public float getWidth() {
        return mTextureRegions[0].getWidth();
    }

    @Override
    public float getHeight() {
        return mTextureRegions[0].getHeight();
    }
}
