// Stand-in for AndEngine GLES2's VertexBufferObjectAttributes: plain, no OpenGL.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
    public VertexBufferObjectAttributes() {
    }
}
