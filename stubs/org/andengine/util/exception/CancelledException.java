// Stand-in for AndEngine GLES2's CancelledException: plain, no OpenGL.
package org.andengine.util.exception;

public class CancelledException extends Exception {
    public CancelledException() {
    }
}
