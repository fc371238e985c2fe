// Stand-in for AndEngine GLES2's IDisposable: plain, no OpenGL.
package org.andengine.util;

public interface IDisposable {
    void dispose() throws AlreadyDisposedException;

    boolean isDisposed();

    class AlreadyDisposedException extends RuntimeException {
        public AlreadyDisposedException() {
        }

        public AlreadyDisposedException(final String pMessage) {
            super(pMessage);
        }
    }
}
