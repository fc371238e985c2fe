// Stand-in for AndEngine GLES2's Line: plain, no OpenGL.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** A line from (x, y) to (x2, y2). */
public class Line extends Shape {
    private float mX2;
    private float mY2;
    private final float mLineWidth;

    public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1, pVertexBufferObjectManager);
        this.mX2 = pX2;
        this.mY2 = pY2;
        this.mLineWidth = pLineWidth;
    }

    public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
        super.setPosition(pX1, pY1);
        this.mX2 = pX2;
        this.mY2 = pY2;
    }
}
