// Stand-in for AndEngine GLES2's DrawType: plain, no OpenGL.
package org.andengine.opengl.vbo;

public enum DrawType {
    STATIC, DYNAMIC, STREAM
}
