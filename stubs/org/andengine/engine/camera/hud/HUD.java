// Stand-in for AndEngine GLES2's HUD: plain, no OpenGL.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

/** A scene fixed to the camera (camera coordinates); it has no background. */
public class HUD extends Scene {
    public HUD() {
        this.setBackgroundEnabled(false);
    }
}
