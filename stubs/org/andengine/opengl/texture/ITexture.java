// Stand-in for AndEngine GLES2's ITexture: plain, no OpenGL.
package org.andengine.opengl.texture;

public interface ITexture {

    int getHeight();

    void unload();
}
