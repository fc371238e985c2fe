/*
 * A power-up icon that slides left each frame toward the Violeta sprite. The player taps it to
 * claim it. The constructor finds Violeta in the engine's scene by tag and derives two x
 * thresholds from it, so Violeta must be in the scene first. On each frame, the inner update
 * handler checks in this order. Off screen: tell the listener. Clicked and at the catch threshold:
 * tell the listener once to start the catch. Clicked and past the grab threshold: tell the
 * listener and stop further updates. Past the threshold: no longer clickable.
 * generatePowerUpSpriteY picks a height and the matching grab action.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.PowerUpSpriteClickListener;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.VioletaAction;

import java.util.Random;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class PowerUpSprite extends Sprite implements IUpdateHandler {

    private PowerUpSpriteClickListener mPowerUpSpriteClickListener;
    private float mVelocityFactor = 1.0f;
    /**
     * Base speed in pixels per second. A velocity factor of 1.5 gives 300 pixels per second.
     */
    private float MOVEMENT_THRESHOLD = 200.0f;
    private VioletaAction mVioletaAction;

    /**
     * Registered in the constructor. It is removed on detach, or by the handler itself once a
     * clicked sprite passes the threshold.
     */
    protected MovePowerUpSpriteUpdateHandler mMovePowerUpSpriteUpdateHandler = new MovePowerUpSpriteUpdateHandler();
    private boolean mIsClicked = false;
    /**
     * Makes sure startVioletaCatchingThePowerUp is sent only once per sprite.
     */
    private boolean catchNotified = false;

    private boolean isClickable = true;

    private int mThresholdX;
    private int mVioletaCatchThresholdX;
    private PowerUp mPowerUp;
    private Sprite mVioletaSprite;

    @Override
    public void onAttached() {
        super.onAttached();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Stops movement and listener calls once the sprite leaves the scene.
        unregisterUpdateHandler(mMovePowerUpSpriteUpdateHandler);
    }

    public PowerUpSprite(PowerUp powerUp) {
        super(0,
              0,
              ResourceManager.getInstance().getPowerUpTexture(powerUp),
              ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());


        mPowerUp = powerUp;

        registerUpdateHandler(mMovePowerUpSpriteUpdateHandler);

        // Violeta must already be attached to the scene under this tag, because calculateThreshold
        // reads its position right away.
        mVioletaSprite = (Sprite) ResourceManager.getInstance().getEngine().getScene().getChildByTag(VioletaSprite.VIOLETA_SPRITE_TAG);
        mThresholdX = calculateThreshold();

        // Camera width minus 1.5 times the grab threshold. With camera width 800 and threshold
        // 200, the catch starts once x ≤ 500.
        mVioletaCatchThresholdX = (int) (ResourceManager.getInstance().getCamera().getWidth() - mThresholdX * 1.5f);
    }

    private int calculateThreshold() {
        // Violeta's right edge, less a quarter of this sprite's width. With x 50, width 150 and a
        // sprite width of 80, this gives 50 + 150 - 20 = 180.
        return (int) (mVioletaSprite.getX() + mVioletaSprite.getWidth() - (getWidth() * 1.00f / 4));
    }

    public VioletaAction getVioletaAction() {
        return mVioletaAction;
    }

    public void setVioletaAction(VioletaAction violetaAction) {
        mVioletaAction = violetaAction;
    }

    public void setOnPowerUpSpriteClickListener(PowerUpSpriteClickListener powerUpSpriteClickListener) {
        this.mPowerUpSpriteClickListener = powerUpSpriteClickListener;
    }

    public boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }


    public PowerUp getPowerUp() {
        return mPowerUp;
    }

    public boolean isOffscreenX() {
        return getX() + getWidth() < 0;
    }

    public void accelerate(float velocityFactor) {
        // A zero or negative factor falls back to normal speed.
        mVelocityFactor = velocityFactor <= 0 ? 1.0f : velocityFactor;
    }

    public boolean isClickedAndOverThreshold() {
        return mIsClicked && isOverThreshold();
    }

    public boolean isOverThreshold() {
        // The sprite moves left, so "over" means at or left of the threshold x.
        return getX() <= mThresholdX;
    }

    public void setIsClicked(boolean isClicked) {
        mIsClicked = isClicked;
    }

    public boolean isClicked() {
        return mIsClicked;
    }

    public boolean isClickedAndVioletaShouldCatch() {
        return mIsClicked && getX() <= mVioletaCatchThresholdX;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 float pTouchAreaLocalX,
                                 float pTouchAreaLocalY) {
        // A tap counts only on release, and only while the sprite is still right of the threshold.
        // The update handler calls the listener with no null check, so the listener must be set
        // before the first frame.
        if (pSceneTouchEvent.isActionUp() && !isOverThreshold()) {
            if(mPowerUpSpriteClickListener != null)
            mPowerUpSpriteClickListener.onPowerUpClicked(this);
        }
        return super.onAreaTouched(pSceneTouchEvent,
                                   pTouchAreaLocalX,
                                   pTouchAreaLocalY);
    }

    public int generatePowerUpSpriteY() {
        int levelOfRanomess = 1;
        // direction is 1, 2 or 3, so direction % 3 gives 1, 2 or 0, and each case is equally
        // likely.
        int direction = levelOfRanomess + new Random().nextInt(3);

        int violetaY = (int) mVioletaSprite.getY();
        int violetaSpriteHeight = (int) mVioletaSprite.getHeight();
        int spriteHeight = (int) (this.getHeight());
        // Y that centres this sprite on Violeta vertically. With violetaY 100, Violeta height 200
        // and sprite height 50, this gives 100 + 100 - 25 = 175.
        int middleOfVioletaSprite = (violetaSpriteHeight / 2 + violetaY - spriteHeight / 2);

        int generatedY = middleOfVioletaSprite;
        switch (direction % 3) {
        case 0:
            generatedY = violetaY;
            setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_UP));
            break;
        case 1:
            generatedY = middleOfVioletaSprite;
            setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_MIDDLE));
            break;
        case 2:
            // Aligns the bottom edges. With the same numbers, 100 + 200 - 50 = 250.
            generatedY = violetaY + violetaSpriteHeight - spriteHeight;
            setVioletaAction(new VioletaAction(VioletaAction.State.WALK_GRAB_DOWN));
            break;
        }

        return generatedY;
    }

    private class MovePowerUpSpriteUpdateHandler implements IUpdateHandler {

        @Override
        public void onUpdate(float secondsElapsed) {
            // While the sprite is off screen it does not move, and the listener is called again on
            // every frame until it acts.
            if (isOffscreenX()) {
                mPowerUpSpriteClickListener.onPowerUpSpriteIsOffScreen(PowerUpSprite.this);
            }
            else {
                if (isClickedAndVioletaShouldCatch() && !catchNotified) {
                    catchNotified = true;
                    mPowerUpSpriteClickListener.startVioletaCatchingThePowerUp(PowerUpSprite.this);
                }
                // Once a clicked sprite passes the threshold, the handler removes itself, so
                // movement stops after the step taken in this frame.
                if (isClickedAndOverThreshold()) {
                    mPowerUpSpriteClickListener.onPowerUpThreshold(PowerUpSprite.this);
                    unregisterUpdateHandler(MovePowerUpSpriteUpdateHandler.this);
                }
                if (isOverThreshold()) {
                    setClickable(false);
                }
                float x = getX();
                // Frame-rate-independent step. At 200 px/s, factor 1 and 0.016 s, the sprite moves
                // 3.2 pixels left.
                x -= MOVEMENT_THRESHOLD * mVelocityFactor * secondsElapsed;
                setPosition(x,
                            getY());

            }
        }

        @Override
        public void reset() {

        }
    }
}
