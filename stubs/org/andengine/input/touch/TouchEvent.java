// Stand-in for AndEngine GLES2's TouchEvent: plain, no OpenGL.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** A touch at a point (camera or scene coordinates), with the Android event it came from, if any. */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;
    public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;
    public static final int ACTION_CANCEL = MotionEvent.ACTION_CANCEL;

    private final float mX;
    private final float mY;
    private final int mAction;
    private final int mPointerID;
    private final MotionEvent mMotionEvent;

    private TouchEvent(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
        this.mX = pX;
        this.mY = pY;
        this.mAction = pAction;
        this.mPointerID = pPointerID;
        this.mMotionEvent = pMotionEvent;
    }

    public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
        return obtain(pX, pY, pAction, 0, null);
    }

    public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
        return new TouchEvent(pX, pY, pAction, pPointerID, pMotionEvent);
    }

    /** The same touch at another point (e.g. camera to scene coordinates). */
    public TouchEvent offset(final float pDeltaX, final float pDeltaY) {
        return new TouchEvent(this.mX + pDeltaX, this.mY + pDeltaY, this.mAction, this.mPointerID, this.mMotionEvent);
    }

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public int getAction() {
        return this.mAction;
    }

    public int getPointerID() {
        return this.mPointerID;
    }

    public boolean isActionDown() {
        return this.mAction == ACTION_DOWN;
    }

    public boolean isActionUp() {
        return this.mAction == ACTION_UP;
    }

    public boolean isActionMove() {
        return this.mAction == ACTION_MOVE;
    }

    public boolean isActionCancel() {
        return this.mAction == ACTION_CANCEL;
    }

    /** The Android event, or null for a touch made without one. */
    public MotionEvent getMotionEvent() {
        return this.mMotionEvent;
    }
}
