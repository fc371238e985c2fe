// Stand-in for AndEngine GLES2's WakeLockOptions: plain, no OpenGL.
package org.andengine.engine.options;

public enum WakeLockOptions {
    SCREEN_ON
}
