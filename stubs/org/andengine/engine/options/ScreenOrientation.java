// Stand-in for AndEngine GLES2's ScreenOrientation: plain, no OpenGL.
package org.andengine.engine.options;

public enum ScreenOrientation {
    LANDSCAPE_FIXED, PORTRAIT_FIXED
}
