/*
 * Animated sprite that stays still until the camera scrolls near it, then plays its animation with
 * the duration and loop flag set through setDuration. The camera reports each scroll through
 * onCameraScrolled, and the sprite animates whenever its x lies strictly within
 * positionOffsetMovement of the camera center. The Movable setters do nothing, and isMoving always
 * reports true. An optional listener is told when the sprite is attached to a parent.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.OnCameraScrolledListener;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedMoveableSprite extends AnimatedSprite implements OnCameraScrolledListener, Movable {
    /**
     * Half-width of the window around the camera center in which scrolling starts the animation.
     */
    private int positionOffsetMovement = 400;
    private int mDuration = 400;
    private boolean mLoop = false;

    public AnimatedMoveableSprite(int pX, int pY, ITiledTextureRegion pTextureRegion, VertexBufferObjectManager pSpriteVertexBufferObject) {
        super(pX, pY, pTextureRegion, pSpriteVertexBufferObject);
        // Stopped at creation so nothing plays until the first scroll inside the window.
        stopAnimation();
    }

    @Override
    public void onCameraScrolled(float differenceCameraMovementX, int currentCameraCenterX) {
        float thisSpritePosition = getX();

        // Bounds are strict. With offset 400 and camera center 1000, a sprite at x 700 animates
        // (1400 > 700 > 600), but one at 600 or 550 does not. Every qualifying scroll calls
        // animate again.
        if (positionOffsetMovement + currentCameraCenterX > thisSpritePosition &&
                thisSpritePosition > currentCameraCenterX - positionOffsetMovement) {
            animate(mDuration, mLoop);
        }
    }

    public void setDuration(int duration, boolean loop) {
        mDuration = duration;
        mLoop = loop;
    }

    @Override
    public void setFactorMovementX(float factorMovementX) {

    }

    @Override
    public void setFactorMovementY(float factorMovementY) {

    }

    @Override
    public void setPositionOffsetMovement(int offset) {

    }

    @Override
    public boolean isMoving() {
        return true;
    }

    private SpriteAttachListener mAttachListener;

    @Override
    public void onAttached() {
        // The parent class runs first, so the listener sees the sprite already attached.
        super.onAttached();
        if(mAttachListener != null){
            mAttachListener.onSpriteAttachedToParent();
        }
    }

    public void setOnAttachToParentListener(SpriteAttachListener onAttachToParentListener){
        mAttachListener=onAttachToParentListener;
    }

    public interface SpriteAttachListener{
         public void onSpriteAttachedToParent();
    }
}
