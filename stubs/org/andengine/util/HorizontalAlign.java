// Stand-in for AndEngine GLES2's HorizontalAlign: plain, no OpenGL.
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER, RIGHT
}
