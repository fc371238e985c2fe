// Stand-in for AndEngine GLES2's IRendererListener: plain, no OpenGL.
package org.andengine.opengl.view;

import org.andengine.opengl.util.GLState;

public interface IRendererListener {
    void onSurfaceCreated(GLState pGLState);

    void onSurfaceChanged(GLState pGLState, int pWidth, int pHeight);
}
