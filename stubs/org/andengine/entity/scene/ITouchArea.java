// Stand-in for AndEngine GLES2's ITouchArea: plain, no OpenGL.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

public interface ITouchArea {
    /** Whether the point, in scene coordinates, lies on this area. */
    boolean contains(float pX, float pY);

    /** Converts scene coordinates to coordinates local to this area. */
    float[] convertSceneToLocalCoordinates(float pX, float pY);

    boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
