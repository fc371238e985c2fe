// Stand-in for AndEngine GLES2's VertexBufferObjectManager: plain, no OpenGL.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
    public VertexBufferObjectManager() {
    }
}
