// Stand-in for AndEngine GLES2's IFont: plain, no OpenGL.
package org.andengine.opengl.font;

public interface IFont {
}
