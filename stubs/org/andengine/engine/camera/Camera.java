// Stand-in for AndEngine GLES2's Camera: plain, no OpenGL.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

/** The visible part of the scene, [xMin, xMax) x [yMin, yMax), and an optional HUD. */
public class Camera {
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private HUD mHUD;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        this.set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        this.mXMin = pXMin;
        this.mYMin = pYMin;
        this.mXMax = pXMax;
        this.mYMax = pYMax;
    }

    public float getXMin() {
        return this.mXMin;
    }

    public float getYMin() {
        return this.mYMin;
    }

    public float getWidth() {
        return this.mXMax - this.mXMin;
    }

    public float getHeight() {
        return this.mYMax - this.mYMin;
    }

    public float getCenterX() {
        return (this.mXMin + this.mXMax) * 0.5f;
    }

    public float getCenterY() {
        return (this.mYMin + this.mYMax) * 0.5f;
    }

    /** Moves the camera so its centre is at the point; the size stays. */
    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dX = pCenterX - this.getCenterX();
        final float dY = pCenterY - this.getCenterY();
        this.mXMin += dX;
        this.mXMax += dX;
        this.mYMin += dY;
        this.mYMax += dY;
    }

    public boolean hasHUD() {
        return this.mHUD != null;
    }

    public HUD getHUD() {
        return this.mHUD;
    }

    /** Null removes the HUD. */
    public void setHUD(final HUD pHUD) {
        this.mHUD = pHUD;
    }

    /** Updates the HUD (and its child scenes). */
    public void onUpdate(final float pSecondsElapsed) {
        final HUD hud = this.mHUD;
        if (hud != null) {
            hud.onUpdate(pSecondsElapsed);
        }
    }
}
