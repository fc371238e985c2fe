// Stand-in for AndEngine GLES2's HighPerformanceVertexBufferObject: plain, no OpenGL.
package org.andengine.opengl.vbo;

import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

/** A float buffer of the given capacity; marking it dirty only sets a flag. */
public class HighPerformanceVertexBufferObject {
    protected final float[] mBufferData;
    private final VertexBufferObjectManager mVertexBufferObjectManager;
    private boolean mDirtyOnHardware = true;

    public HighPerformanceVertexBufferObject(final VertexBufferObjectManager pVertexBufferObjectManager, final int pCapacity, final DrawType pDrawType, final boolean pAutoDispose, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
        this.mVertexBufferObjectManager = pVertexBufferObjectManager;
        this.mBufferData = new float[pCapacity];
    }

    public void setDirtyOnHardware() {
        this.mDirtyOnHardware = true;
    }
}
