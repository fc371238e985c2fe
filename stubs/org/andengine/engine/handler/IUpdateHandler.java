// Stand-in for AndEngine GLES2's IUpdateHandler: plain, no OpenGL.
package org.andengine.engine.handler;

import org.andengine.util.IMatcher;

public interface IUpdateHandler {
    void onUpdate(float pSecondsElapsed);

    void reset();

    interface IUpdateHandlerMatcher extends IMatcher<IUpdateHandler> {
    }
}
