/*
 * Extends the touch-driven camera movement with a per-frame check of the camera's center X and
 * reports each change to a list of OnCameraScrolledListener callbacks. Each onUpdate first runs
 * the inherited fling step, then compares the center with the value from the previous frame and
 * passes on the difference and the new center.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.game.scenes.ManagedScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;

public class OnCameraScrollListener extends OnSceneTouchCameraMovement implements IUpdateHandler {
    private final SmoothCamera mCamera;

    private int mPreviousCenterX = -1;
    private List<OnCameraScrolledListener> mListeners;
    private final ManagedScene mMenuScene;
    private final float mLastChildX;


    public OnCameraScrollListener(SmoothCamera camera, ManagedScene menuScene, OnCameraScrolledListener... listener) {
        super(camera);
        mMenuScene = menuScene;
        this.mCamera = camera;
        // The scene must already hold a child matched by the "map" matcher; otherwise this returns
        // null and the next line throws.
        Sprite lastMapTile = findLastMapTile(menuScene);
        mLastChildX = lastMapTile.getX()+lastMapTile.getWidth();
        mListeners = new ArrayList<>(Arrays.asList(listener));
        mPreviousCenterX = (int) mCamera.getCenterX();
    }

    /**
     * Calls the no-argument super constructor, so the inherited camera and starting X are not set
     * here; the boolean argument is not read.
     */
    public OnCameraScrollListener(SmoothCamera smoothCamera, ManagedScene scene, OnCameraScrolledListener[] listener, boolean b) {
        mListeners = new ArrayList<>(Arrays.asList(listener));
        mMenuScene = scene;
        this.mCamera = smoothCamera;
        Sprite lastMapTile = findLastMapTile(scene);
        mLastChildX = lastMapTile.getX()+lastMapTile.getWidth();
        mPreviousCenterX = (int) mCamera.getCenterX();

    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // The inherited fling still moves the camera.
        super.onUpdate(pSecondsElapsed);
        int currentCameraCenterX = (int) mCamera.getCenterX();
        if (mPreviousCenterX != currentCameraCenterX) {
            // dx is positive when the camera moved left; e.g. previous 600 and current 580 give
            // 20.
            int dx = mPreviousCenterX - currentCameraCenterX;
            notifyOffsetChanged(dx, currentCameraCenterX);
        }
        // Stored every frame, so each movement is reported exactly once.
        this.mPreviousCenterX = currentCameraCenterX;
    }

    private void notifyOffsetChanged(float diffx, int currentCameraCenterX) {
        for (OnCameraScrolledListener scrolledListener : mListeners) {
            scrolledListener.onCameraScrolled(diffx, currentCameraCenterX);
        }

    }

    @Override
    public void reset() {
    }

    /**
     * Appends listeners not yet present, walking the array from its end, so new ones are added in
     * reverse order. When the list is null, the whole array is copied as is, duplicates included.
     */
    public void addListener(OnCameraScrolledListener[] pListeners) {
        if (mListeners == null) {
            mListeners = new ArrayList<>(Arrays.asList(pListeners));
        } else {
            int length = pListeners.length;
            for (int i = pListeners.length - 1; i >= 0; i--) {
                OnCameraScrolledListener listener = pListeners[i];
                if (!mListeners.contains(listener)) {
                    mListeners.add(listener);
                }
            }
        }

    }

}
