// Stand-in for AndEngine GLES2's RectangularShape: plain, no OpenGL.
package org.andengine.entity.shape;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A shape with a size; its area is the axis-aligned box at its scene position. */
public abstract class RectangularShape extends Shape {
    private float mWidth;
    private float mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pVertexBufferObjectManager);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public void setWidth(final float pWidth) {
        this.mWidth = pWidth;
    }

    public void setHeight(final float pHeight) {
        this.mHeight = pHeight;
    }

    public void setSize(final float pWidth, final float pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        // With Shape's conversion this is an unrotated, unscaled box test, unlike AndEngine, which
        // applies the shape's full transformation.
        final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
        return local[0] >= 0 && local[0] < this.getWidth() && local[1] >= 0 && local[1] < this.getHeight();
    }
}
