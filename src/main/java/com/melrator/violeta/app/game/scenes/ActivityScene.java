package com.melrator.violeta.app.game.scenes;

import android.app.Activity;

import org.andengine.entity.scene.Scene;

/**
 * Scene told when its activity pauses or resumes. Both callbacks do nothing here.
 */
public abstract class ActivityScene extends Scene {

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }
}
