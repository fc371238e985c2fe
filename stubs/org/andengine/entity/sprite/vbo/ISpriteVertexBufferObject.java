// Stand-in for AndEngine GLES2's ISpriteVertexBufferObject: plain, no OpenGL.
package org.andengine.entity.sprite.vbo;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public interface ISpriteVertexBufferObject {
    VertexBufferObjectManager getVertexBufferObjectManager();
}
