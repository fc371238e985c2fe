// Stand-in for AndEngine GLES2's AsyncCallable: plain, no OpenGL.
package org.andengine.util.call;

public interface AsyncCallable<T> {
    void call(Callback<T> pCallback, Callback<Exception> pExceptionCallback);
}
