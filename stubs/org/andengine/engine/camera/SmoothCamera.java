// Stand-in for AndEngine GLES2's SmoothCamera: plain, no OpenGL.
package org.andengine.engine.camera;

/**
 * setCenter sets a target that the centre approaches on each update at up to the maximum
 * velocity per axis (px/s); setCenterDirect jumps there at once.
 */
public class SmoothCamera extends Camera {
    private float mMaxVelocityX;
    private float mMaxVelocityY;
    /**
     * Stored but never read, since this stub has no zoom; AndEngine's SmoothCamera also eases its
     * zoom factor toward a target at a rate limited by this value.
     */
    private final float mMaxZoomFactorChange;
    private float mTargetCenterX;
    private float mTargetCenterY;

    public SmoothCamera(final float pX, final float pY, final float pWidth, final float pHeight, final float pMaxVelocityX, final float pMaxVelocityY, final float pMaxZoomFactorChange) {
        super(pX, pY, pWidth, pHeight);
        this.mMaxVelocityX = pMaxVelocityX;
        this.mMaxVelocityY = pMaxVelocityY;
        this.mMaxZoomFactorChange = pMaxZoomFactorChange;
        this.mTargetCenterX = this.getCenterX();
        this.mTargetCenterY = this.getCenterY();
    }

    public void setMaxVelocityX(final float pMaxVelocityX) {
        this.mMaxVelocityX = pMaxVelocityX;
    }

    @Override
    public void setCenter(final float pCenterX, final float pCenterY) {
        this.mTargetCenterX = pCenterX;
        this.mTargetCenterY = pCenterY;
    }

    public void setCenterDirect(final float pCenterX, final float pCenterY) {
        super.setCenter(pCenterX, pCenterY);
        this.mTargetCenterX = pCenterX;
        this.mTargetCenterY = pCenterY;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        final float centerX = this.getCenterX();
        final float centerY = this.getCenterY();
        final float stepX = limit(this.mTargetCenterX - centerX, this.mMaxVelocityX * pSecondsElapsed);
        final float stepY = limit(this.mTargetCenterY - centerY, this.mMaxVelocityY * pSecondsElapsed);
        if (stepX != 0 || stepY != 0) {
            super.setCenter(centerX + stepX, centerY + stepY);
        }
    }

    private static float limit(final float pValue, final float pMaximum) {
        return Math.max(-pMaximum, Math.min(pMaximum, pValue));
    }
}
