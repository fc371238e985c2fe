// Stand-in for AndEngine GLES2's Shape: plain, no OpenGL.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Shape extends Entity implements ITouchArea {
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    private int mBlendFunctionSource;
    private int mBlendFunctionDestination;

    public Shape(final float pX, final float pY, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }

    public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
        this.mBlendFunctionSource = pBlendFunctionSource;
        this.mBlendFunctionDestination = pBlendFunctionDestination;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        // Only the scene offset of the local origin is taken away, so rotation and scale are
        // ignored, unlike AndEngine, which applies the inverse scene transformation.
        final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
        return new float[] {pX - origin[0], pY - origin[1]};
    }

    @Override
    public boolean contains(final float pX, final float pY) {
        return false;
    }

    /** Not handled by default. */
    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
