package com.melrator.violeta.app.game.layers;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;

/**
 * Layer shown as a child scene of the camera's HUD, with a load, show, hide and unload lifecycle.
 * It draws no background, so the scene underneath stays visible.
 */
public abstract class ManagedLayer extends Scene {

    private boolean mIsLoaded = false;
    private Camera mCamera;

    public ManagedLayer() {
        setBackgroundEnabled(false);
    }

    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    /**
     * Loads the layer on its first show only, then shows it.
     */
    public void onShowManagedLayer() {
        if (!mIsLoaded) {
            onLoadLayer();
        }
        onShowLayer();
    }

    /**
     * Subclasses build their entities here after calling super.
     */
    public void onLoadLayer() {
        mIsLoaded = true;
    }

    /**
     * Subclasses free their entities here after calling super; the next show loads again.
     */
    public void onUnloadLayer() {
        mIsLoaded = false;
    }

    public abstract void onShowLayer();

    public abstract void onHideLayer();
}
