// Stand-in for AndEngine GLES2's IMatcher: plain, no OpenGL.
package org.andengine.util;

public interface IMatcher<T> {
    boolean matches(T pObject);
}
