/*
 * Turns horizontal drags on a scene into camera movement and continues them as a fling after
 * release. Touch events record the finger's X and feed a VelocityTracker; moves shift the camera
 * by the X delta, and on release the tracked X velocity seeds mCurrentSpeedX, which onUpdate
 * decays each frame until it falls below a minimum. Every target position passes through
 * normalizeCenter, which clamps the center between half a camera width and the last map tile's
 * right edge minus half a width, and ends any fling at either bound. The last map tile is the last
 * scene child matched by the "map" string matcher.
 */
package com.melrator.violeta.app.listeners;

import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.matchers.ContainsStringEntityMatcher;

import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ScrollDetector;

public class OnSceneTouchCameraMovement extends GestureDetector.SimpleOnGestureListener implements IOnSceneTouchListener, ScrollDetector.IScrollDetectorListener, IUpdateHandler {
    private static double MIN_SMOOTH_CAMERA_VELOCITY;
    private final int MAX_SMOOTH_CAMERA_VELOCITY;
    private int mPreviousCameraX = 0;
    private int mPreviousX = 0, mPreviousDelta = mPreviousX;
    private long mInitialDownTime;

    private final float mScrollFriction;
    private final int mMaxFlingVelocity;
    private ManagedScene mScene;

    private boolean isOnClick = false;
    private float mDecelerationFactor = 0.99f;

    private Sprite mLastMapTile;
    private Sprite mFirstMapTile;

    private static final float DEFAULT_MIN_MOVEMENT_SPEED = 0.01f;

    private float mCurrentSpeedX;

    private TouchEvent mCurrentTouchEvent;
    private final ScrollDetector mScrollDetector;
    private SmoothCamera mCamera;
    private boolean mStartScrolling;

    //-----------------INERTIA---------------//
    private static final int SWIPE_THRESHOLD = 0;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private boolean mFlinging;
    private VelocityTracker mVelocityTracker;

    /**
     * Reads fling limits and scroll friction from the platform ViewConfiguration, so
     * ResourceManager's context must be set; each new instance overwrites the static minimum
     * velocity.
     */
    public OnSceneTouchCameraMovement() {
        ViewConfiguration vc = ViewConfiguration.get(ResourceManager.getInstance().getContext());
        MIN_SMOOTH_CAMERA_VELOCITY = vc.getScaledMinimumFlingVelocity();
        MAX_SMOOTH_CAMERA_VELOCITY = vc.getScaledMaximumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        mScrollFriction = ViewConfiguration.getScrollFriction();

        mScrollDetector = new ScrollDetector(1, this);


        // Pixels per inch from the display density, with density 1.0 meaning 160; e.g. density 2
        // gives 320.
        float ppi = ResourceManager.getInstance().getContext().getResources().getDisplayMetrics().density * 160.0f;

        this.mDecelerationFactor = computeDeceleration(ppi, mScrollFriction);
    }

    /**
     * The camera must be set before any touch or fling tries to move it.
     */
    public OnSceneTouchCameraMovement(SmoothCamera camera) {
        this();
        this.mCamera = camera;
        mPreviousCameraX = (int) camera.getCenterX();
    }


    /**
     * A positive diffX (finger moving right) moves the center left, so the scene follows the
     * finger; e.g. center 600 with diffX 20 targets 580.
     */
    private void updateCamera(float diffX) {
        float finalX = mCamera.getCenterX() - diffX;
        updateCameraFixed(finalX);
    }

    public void updateCameraFixed(float x) {
        // Caps the SmoothCamera's horizontal speed at 1500, so setCenter glides toward the target
        // instead of jumping there.
        mCamera.setMaxVelocityX(1500);
        float normalizeCenter = normalizeCenter(x);
        mCamera.setCenter(normalizeCenter, mCamera.getCenterY());
    }

    /**
     * Jumps straight to the clamped position without smoothing, and stores the scene so a missing
     * last map tile can be looked up.
     */
    public void updateCameraDirect(ManagedScene menuScene, float x) {
        this.mScene = menuScene;
        float normalizeCenter = normalizeCenter(x);
        mCamera.setCenterDirect(normalizeCenter, mCamera.getCenterY());
    }

    /**
     * Clamps a target center X; e.g. camera width 800 and a last tile ending at 3000 allow 400 to
     * 2600, so 100 becomes 400 and 2800 becomes 2600. The last tile is cached on first use and is
     * refreshed only by notifyNewMapLoaded.
     */
    private float normalizeCenter(float finalX) {
        if (mLastMapTile == null) {
            // Needs mScene, which onSceneTouchEvent, updateCameraDirect and notifyNewMapLoaded
            // set.
            mLastMapTile = findLastMapTile();
        }
        if (finalX < mCamera.getWidth() / 2) {
            finalX = mCamera.getWidth() / 2;
            resetScrollSpeed();

        }
        else if (finalX > mLastMapTile.getX() + mLastMapTile.getWidth() - mCamera.getWidth() / 2) {
            finalX = mLastMapTile.getX() + mLastMapTile.getWidth() - mCamera.getWidth() / 2;
            resetScrollSpeed();
        }
        return finalX;
    }

    private Sprite findLastMapTile() {
        return findLastMapTile(mScene);
    }

    /**
     * Returns the last matched child in the scene's child order, or null when nothing matches.
     */
    public static Sprite findLastMapTile(ManagedScene scene) {
        List<IEntity> mapTiles = scene.findChildrenByMatcher(new ContainsStringEntityMatcher("map"));
        if (mapTiles != null && mapTiles.size() > 0) {
            return (Sprite) mapTiles.get(mapTiles.size() - 1);
        }
        return null;
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        boolean handled = false;
        // The scene is kept for later map-tile lookups and must be a ManagedScene.
        this.mScene = (ManagedScene) pScene;

        mCurrentTouchEvent = pSceneTouchEvent;

        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                mFlinging = false;
                // A down starts a possible click; isOnClick stays true until a move with a nonzero
                // X delta.
                isOnClick = true;
                mPreviousX = (int) pSceneTouchEvent.getX();
                mInitialDownTime = System.currentTimeMillis();
                // A tracker left over from an earlier gesture is recycled before a new one is
                // obtained.
                if (mVelocityTracker != null) {
                    recycleVelocityTracker();
                }
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(mCurrentTouchEvent.getMotionEvent());
                break;
            case TouchEvent.ACTION_UP:
                if (checkInvalidTouchEvent(mCurrentTouchEvent)) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(mCurrentTouchEvent.getMotionEvent());
                        mPreviousX = 0;
                        // Only a drag that moved leads to a fling; a plain tap falls through and
                        // returns false, leaving the tracker in place until the next down event.
                        if (!isOnClick) {
                            // Velocity in pixels per second, capped at the platform's maximum
                            // fling velocity; the next line truncates it to a whole number.
                            mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                            mCurrentSpeedX = (int) mVelocityTracker.getXVelocity();
                            fling();
                            recycleVelocityTracker();
                            break;
                        }
                    }
                }
                return handled;
            case TouchEvent.ACTION_MOVE:
                if (checkInvalidTouchEvent(mCurrentTouchEvent)) {
                    if (mVelocityTracker != null) {
                        mVelocityTracker.addMovement(mCurrentTouchEvent.getMotionEvent());
                        int dx = (int) (pSceneTouchEvent.getX() - mPreviousX);
                        // Any nonzero delta marks the gesture as a drag and moves the camera; a
                        // zero delta returns false.
                        if (Math.abs(dx) > 0) {
                            isOnClick = false;
                            mStartScrolling = true;
                            mScrollDetector.onTouchEvent(pSceneTouchEvent);
                            updateCamera(dx);
                            break;
                        }
                    }
                }
                return handled;
            default:
                break;
        }
        // Down events and handled drags or flings report the event as consumed.
        return true;
    }

    private boolean checkInvalidTouchEvent(TouchEvent currentTouchEvent) {
        return currentTouchEvent != null && currentTouchEvent.getMotionEvent() != null;
    }

    /**
     * Falls back to clear() if recycle throws IllegalStateException; in both cases the field ends
     * up null.
     */
    private void recycleVelocityTracker() {
        try {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        } catch (IllegalStateException ise) {

            Logger.doLogException(ise);
            mVelocityTracker.clear();
            mVelocityTracker = null;
        }
    }

    /**
     * Searches the scene given as argument, not the stored field.
     */
    public Sprite getLastMap(MenuScene mScene) {
        return findLastMapTile(mScene);
    }


    public void notifyNewMapLoaded(ManagedScene pMenuScene) {
        if (mScene == null) {
            this.mScene = pMenuScene;
        }
        // Refreshes the cached last tile so clamping covers newly added maps; the stored scene
        // must be a MenuScene.
        this.mLastMapTile = getLastMap((MenuScene) mScene);
    }

    @Override
    public void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {

    }

    @Override
    public void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {
        float cameraX = mCamera.getCenterX();
        // Reads the velocity last computed by the tracker, so a live tracker is needed, as during
        // a drag.
        mCurrentSpeedX = (int) mVelocityTracker.getXVelocity();
        // Only the first scroll callback of a drag nudges the camera, by one unit against the sign
        // of the scroll distance.
        if (mStartScrolling) {
            final float signum = Math.signum(pDistanceX);
            mStartScrolling = false;
            this.updateCameraFixed(cameraX - signum);
        }

    }

    @Override
    public void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY) {

    }

    public void fling() {
        mFlinging = true;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        // Each frame multiplies the speed by 0.9411 and moves by speed times frame time; e.g. 1000
        // px/s at 1/60 s becomes 941.1 and moves about 15.7 pixels.
        if (mFlinging) {
            if (mCurrentSpeedX != 0) {
                mCurrentSpeedX *= 0.9411f;
                float movementX = mCurrentSpeedX * pSecondsElapsed;
                // Below 0.01 the fling ends, but the movement for this frame is still applied.
                if (Math.abs(mCurrentSpeedX) <= DEFAULT_MIN_MOVEMENT_SPEED) {
                    resetScrollSpeed();
                }
                // Subtracting follows the drag: a positive velocity (finger moving right) moves
                // the center left.
                float dX = mCamera.getCenterX() - movementX;
                updateCameraFixed(dX);
            } else {
                resetScrollSpeed();
            }

        }
    }

    private void resetScrollSpeed() {
        mFlinging = false;
        mCurrentSpeedX = 0;
    }

    @Override
    public void reset() {
    }

    /**
     * Computes the deceleration given the physical size of the screen (ppi) and
     * the scroll friction set in the ViewConfiguration class.
     *
     * @param ppi
     * @param friction
     * @return
     */
    private float computeDeceleration(float ppi, float friction) {
        return 386.0878f * ppi * friction;
    }

    /**
     * Index of the last "map" child in the stored mScene rather than in the argument, so mScene
     * must be set.
     */
    public int getLastMapIndex(MenuScene menuScene) {
        List<IEntity> mapTiles = mScene.findChildrenByMatcher(new ContainsStringEntityMatcher("map"));
        return mapTiles.size() - 1;
    }
}
