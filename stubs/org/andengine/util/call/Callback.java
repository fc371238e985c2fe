// Stand-in for AndEngine GLES2's Callback: plain, no OpenGL.
package org.andengine.util.call;

public interface Callback<T> {
    void onCallback(T pCallbackValue);
}
