// Stand-in for AndEngine GLES2's TiledSprite: plain, no OpenGL.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A sprite showing one tile of a tiled region; its size is the first tile's. */
public class TiledSprite extends Sprite {
    private final ITiledTextureRegion mTiledTextureRegion;
    private int mCurrentTileIndex;

    public TiledSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, tile(pTiledTextureRegion).getWidth(), tile(pTiledTextureRegion).getHeight(), pTiledTextureRegion, pVertexBufferObjectManager);
        this.mTiledTextureRegion = pTiledTextureRegion;
    }

    private static ITextureRegion tile(final ITiledTextureRegion pTiledTextureRegion) {
        return pTiledTextureRegion.getTileCount() > 0 ? pTiledTextureRegion.getTextureRegion(0) : pTiledTextureRegion;
    }

    public ITiledTextureRegion getTiledTextureRegion() {
        return this.mTiledTextureRegion;
    }

    public int getCurrentTileIndex() {
        return this.mCurrentTileIndex;
    }

    public void setCurrentTileIndex(final int pCurrentTileIndex) {
        this.mCurrentTileIndex = pCurrentTileIndex;
        this.onUpdateTextureCoordinates();
    }

    public int getTileCount() {
        return this.getTiledTextureRegion().getTileCount();
    }
}
