// Stand-in for AndEngine GLES2's ScrollDetector: plain, no OpenGL.
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

/**
 * Reports a scroll once a pointer has moved farther than the trigger distance from where it went
 * down (or was first seen), then each further move, then the end on up or cancel. Distances are
 * since the previous report.
 */
public class ScrollDetector {
    private final float mTriggerScrollMinimumDistance;
    private final IScrollDetectorListener mScrollDetectorListener;
    private boolean mTracking;
    private boolean mTriggering;
    private int mPointerID;
    private float mLastX;
    private float mLastY;

    public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pScrollDetectorListener) {
        this.mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
        this.mScrollDetectorListener = pScrollDetectorListener;
    }

    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        final float x = pTouchEvent.getX();
        final float y = pTouchEvent.getY();
        if (pTouchEvent.isActionDown() || !this.mTracking) {
            this.mTracking = true;
            this.mTriggering = false;
            this.mPointerID = pTouchEvent.getPointerID();
            this.mLastX = x;
            this.mLastY = y;
            if (pTouchEvent.isActionDown()) {
                return true;
            }
        }
        final float dX = x - this.mLastX;
        final float dY = y - this.mLastY;
        // Moves from any pointer count here, unlike AndEngine's detector, which follows only the
        // pointer it is tracking.
        if (pTouchEvent.isActionMove()) {
            if (this.mTriggering) {
                this.mScrollDetectorListener.onScroll(this, this.mPointerID, dX, dY);
            } else if (Math.abs(dX) > this.mTriggerScrollMinimumDistance || Math.abs(dY) > this.mTriggerScrollMinimumDistance) {
                this.mTriggering = true;
                this.mScrollDetectorListener.onScrollStarted(this, this.mPointerID, dX, dY);
            } else {
                return true;
            }
            this.mLastX = x;
            this.mLastY = y;
        } else if (pTouchEvent.isActionUp() || pTouchEvent.isActionCancel()) {
            if (this.mTriggering) {
                this.mScrollDetectorListener.onScrollFinished(this, this.mPointerID, dX, dY);
            }
            this.mTracking = false;
            this.mTriggering = false;
        }
        return true;
    }

    public interface IScrollDetectorListener {
        void onScrollStarted(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScroll(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);

        void onScrollFinished(ScrollDetector pScollDetector, int pPointerID, float pDistanceX, float pDistanceY);
    }
}
