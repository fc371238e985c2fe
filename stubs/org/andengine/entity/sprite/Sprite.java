// Stand-in for AndEngine GLES2's Sprite: plain, no OpenGL.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A box showing a texture region; its size defaults to the region's. */
public class Sprite extends RectangularShape {
    private final ITextureRegion mTextureRegion;
    private final ISpriteVertexBufferObject mSpriteVertexBufferObject;

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pWidth, pHeight, pTextureRegion, new SpriteVertexBufferObject(pVertexBufferObjectManager));
    }

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pSpriteVertexBufferObject);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pSpriteVertexBufferObject) {
        super(pX, pY, pWidth, pHeight, pSpriteVertexBufferObject.getVertexBufferObjectManager());
        this.mTextureRegion = pTextureRegion;
        this.mSpriteVertexBufferObject = pSpriteVertexBufferObject;
    }

    public ITextureRegion getTextureRegion() {
        return this.mTextureRegion;
    }

    public ISpriteVertexBufferObject getVertexBufferObject() {
        return this.mSpriteVertexBufferObject;
    }

    /** Called when the part of the texture shown changes (e.g. a new tile). */
    protected void onUpdateTextureCoordinates() {
    }

    /**
     * Holds only the manager and no vertex data, unlike AndEngine's sprite buffers, which store
     * the quad's vertices and texture coordinates for drawing.
     */
    private static class SpriteVertexBufferObject implements ISpriteVertexBufferObject {
        private final VertexBufferObjectManager mVertexBufferObjectManager;

        SpriteVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager) {
            this.mVertexBufferObjectManager = pVertexBufferObjectManager;
        }

        @Override
        public VertexBufferObjectManager getVertexBufferObjectManager() {
            return this.mVertexBufferObjectManager;
        }
    }
}
