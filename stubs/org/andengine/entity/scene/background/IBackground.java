// Stand-in for AndEngine GLES2's IBackground: plain, no OpenGL.
package org.andengine.entity.scene.background;

import org.andengine.engine.handler.IUpdateHandler;

public interface IBackground extends IUpdateHandler {
    void clearBackgroundModifiers();
}
