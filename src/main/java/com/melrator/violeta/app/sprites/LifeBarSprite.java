/*
 * Draws a life bar: a coloured rectangle inside a border, with a power-up overlay sprite on top.
 * The bar shrinks on every decreaseLifeBarAndCheckPowerUp tick and on unshielded wrong answers,
 * and calls IGameStateChange.onGameFinished when it runs out, so setOnGameStateChangeCallback must
 * be called first. applyPowerUp stores a type that changes how ticks shrink the bar and registers
 * a one-shot timer. onTimePassed clears that type and reports through the given
 * OnPowerUpCompleted. The overlay reads its texture from the outer mAction, so every setAction
 * goes through that one shared object's consume.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.IGameStateChange;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.LifeBarPowerUpModelAction;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

/**
 * @description Will display Lifebar and the active power-up over it
 */
public class LifeBarSprite extends Sprite implements ITimerCallback {

    /**
     * Shared with WrappedLifeBarSprite, which draws mAction's current texture. The constructor
     * replaces this EMPTY value with a DEFAULT action before the overlay is built.
     */
    private LifeBarPowerUpModelAction mAction = LifeBarPowerUpModelAction.EMPTY;
    private OnPowerUpCompleted onPowerUpCompleted;
    private PowerUpType mPowerUpType;
    private WrappedLifeBarSprite mWrappedSprite;
    private boolean mCorrectAnswerAnimationOngoing;
    private boolean mIsPowerUpActive = false;
    private IGameStateChange mOnGameStateChangeCallback;

    public void setAction(LifeBarPowerUpModelAction action) {
        mWrappedSprite.setAction(action);
    }

    public void setDefaultLifeBar() {
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(PowerUpType.DEFAULT));
    }

    public void setDeepFreezePowerUp() {
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(PowerUpType.FREEZE_UPGRADED));
    }

    public void setFreezePowerUp() {
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(PowerUpType.FREEZE));
    }

    public void setSlowTurtlePowerUp() {
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(PowerUpType.TIMEWARP_UPGRADED));
    }

    // Lifebar sprite
    Rectangle mLifeBarRectangle;

    @Override
    public ITextureRegion getTextureRegion() {
        return super.getTextureRegion();
    }

    /**
     * RGB values from 0 to 255, divided by 255 when applied. changeLifeBarColor changes
     * mColorStart in place, so after the first tick it holds the current colour; resetLifeBar
     * restores the starting one from COLOR_START.
     */
    private static final float[] COLOR_START = new float[]{60f, 180f, 74f};
    float[] mColorStart = COLOR_START.clone();
    float[] mColorMiddle = new float[]{246f, 148f, 33f};
    float[] mColorEnd = new float[]{232f, 63f, 58};
    float mFactorMiddle = 200;
    /**
     * Per-tick steps from the start colour to the middle one: (246-60)/200 = 0.93 red,
     * (180-148)/200 = 0.16 green and (74-33)/200 = 0.205 blue. changeLifeBarColor adds the red
     * step and subtracts the other two, so 200 ticks reach the middle colour.
     */
    float[] mFactorColorMiddle = new float[]{(mColorMiddle[0] - mColorStart[0]) / mFactorMiddle, (mColorStart[1] - mColorMiddle[1]) / mFactorMiddle, (mColorStart[2] - mColorMiddle[2]) / mFactorMiddle};
    /**
     * Per-tick steps from the middle colour to the end one: (246-232)/200 = 0.07 red, (148-63)/200
     * = 0.425 green and (58-33)/200 = 0.125 blue. They are subtracted from red and green and added
     * to blue.
     */
    float[] mFactorColorEnd = new float[]{(mColorMiddle[0] - mColorEnd[0]) / mFactorMiddle, (mColorMiddle[1] - mColorEnd[1]) / mFactorMiddle, (mColorEnd[2] - mColorMiddle[2]) / mFactorMiddle};

    private float mWidthMiddle;
    private float factorToLowerTheWidth;

    private final float mLifeBarWidth;

    public LifeBarSprite() {
        super(0, 0, ResourceManager.getInstance().mEmptySpace, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        Sprite lifeBarBorder = new Sprite(0f, 0f, ResourceManager.getInstance().mLifeBarBorder, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        setWidth(lifeBarBorder.getWidth());
        setHeight(lifeBarBorder.getHeight());

        mAction = new LifeBarPowerUpModelAction(PowerUpType.DEFAULT);

        mWrappedSprite = new WrappedLifeBarSprite(0f, 0f,
                getWidth(), getHeight(),
                mAction.getCurrentActionTexture(), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // Inset 10 from the border's left and top. The rectangle is 10 narrower and 20 shorter
        // than the border.
        mLifeBarRectangle = new Rectangle(10f, 10f, lifeBarBorder.getWidth() - 10f, lifeBarBorder.getHeight() - 20f, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mLifeBarRectangle.setColor(new Color(mColorStart[0] / 255f, mColorStart[1] / 255f, mColorStart[2] / 255f));

        mWidthMiddle = mLifeBarRectangle.getWidth() / 2f;
        // A plain tick removes 1/400 of the starting width, so a full bar empties in 400 ticks.
        // The first 200 ticks keep the width at or above mWidthMiddle, which lines up with the
        // 200-step colour ramps.
        factorToLowerTheWidth = mLifeBarRectangle.getWidth() / 400;

        setZIndex(1);
        sortChildren();

        // Children draw in attach order: the colour fill under the border, then the power-up
        // overlay on top.
        attachChild(mLifeBarRectangle);
        attachChild(lifeBarBorder);

        attachChild(mWrappedSprite);
        // This is the border width, not the coloured rectangle's width, which is 10 less;
        // resetLifeBar restores both.
        mLifeBarWidth = getWidth();
    }

    public void increaseLifeBar() {

    }


    /**
     * Under SHIELD or SHIELD_UPGRADED a wrong answer costs nothing. Otherwise the bar loses 5% of
     * its current width, so repeated losses shrink it geometrically. For example, with a 300-wide
     * sprite the threshold is 15, and a 290-wide bar drops to 275.5.
     */
    public void decreaseLifeBarOnIncorrectAnswer() {
        if (mPowerUpType == null || (mPowerUpType != PowerUpType.SHIELD && mPowerUpType != PowerUpType.SHIELD_UPGRADED)) {
            float width = mLifeBarRectangle.getWidth();

            // The threshold is 5% of this sprite's (border) width, not of the rectangle. At or
            // below it, the game finishes instead of shrinking.
            if (width > getWidth() * 5 / 100) {
                mLifeBarRectangle.setWidth(width - width * 5 / 100);
            } else {
                mOnGameStateChangeCallback.onGameFinished();
            }
        }
    }

    public Rectangle getLifeBarRectangle() {
        return mLifeBarRectangle;
    }


    public void setCorrectAnswerAnimationOngoing(boolean isOngoing) {
        mCorrectAnswerAnimationOngoing = isOngoing;
    }

    /**
     * Called once per game tick. Time warp halves the step and keeps the overlay at the bar's
     * right end. Freeze leaves the bar unchanged. Any other state takes the full step and advances
     * the colour.
     */
    public void decreaseLifeBarAndCheckPowerUp() {
        float width = mLifeBarRectangle.getWidth();

        if (mPowerUpType != null) {
            switch (mPowerUpType) {
                case TIMEWARP:
                case TIMEWARP_UPGRADED:
                    if (width > 0) {
                        mLifeBarRectangle.setWidth(width - factorToLowerTheWidth / 2f);
                        // Centres the overlay on the width measured before this step, shifted 0.1
                        // left.
                        mWrappedSprite.setX(width - (mWrappedSprite.getWidth() / 2f) - 0.1f);
                    } else {
                        mOnGameStateChangeCallback.onGameFinished();
                    }
                    return;

                case FREEZE:
                case FREEZE_UPGRADED:
                    return;
            }
        }

        // The test uses the width before the step, so the step can leave the width slightly below
        // zero. The game finishes on the following tick.
        if (width > 0) {
            mLifeBarRectangle.setWidth(width - factorToLowerTheWidth);
            changeLifeBarColor(width < mWidthMiddle);
        } else {
            mOnGameStateChangeCallback.onGameFinished();
        }
    }

    /**
     * Replaces any current power-up type. The overlay is sized from the shared mAction's texture
     * after consume has taken the new action.
     */
    public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted onPowerUpCompleted) {
        mIsPowerUpActive = true;
        mPowerUpType = powerUp.getPowerUpType();
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(powerUp.getPowerUpType()));
        mWrappedSprite.setWidth(mAction.getCurrentActionTexture().getWidth());
        mWrappedSprite.setHeight(mAction.getCurrentActionTexture().getHeight());

        if (powerUp.getPowerUpType() == PowerUpType.TIMEWARP || powerUp.getPowerUpType() == PowerUpType.TIMEWARP_UPGRADED) {
            // A time warp overlay starts centred on the bar's current right end and then follows
            // it on each tick.
            mWrappedSprite.setX(mLifeBarRectangle.getWidth() - (mWrappedSprite.getWidth() / 2f));
        }

        this.onPowerUpCompleted = onPowerUpCompleted;
        final double MILISECONDS = 10.0;
        double lifetime;

        if (powerUp.isUpgradeReached()) {
            // TimerHandler durations are in seconds. With a 50% upgrade the lifetime is 10 * 1.5 =
            // 15; with 25% it is 12.5.
            lifetime = (MILISECONDS * (1.0 + (powerUp.getUpgradedBehaviourPercent() / 100.0)));
        } else {
            lifetime = MILISECONDS;
        }

        // The timer fires once after lifetime seconds and calls onTimePassed on this sprite.
        mTimerHandler = new TimerHandler((float) lifetime, this);
        registerUpdateHandler(mTimerHandler);
    }

    private void coolDownPowerUp(PowerUp powerUp) {

    }

    private TimerHandler mTimerHandler;

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // Ends the power-up: the overlay goes back to DEFAULT, the timer is removed and ticks
        // return to normal shrinking before the caller is told.
        mIsPowerUpActive = false;
        mWrappedSprite.setAction(new LifeBarPowerUpModelAction(PowerUpType.DEFAULT));
        unregisterUpdateHandler(pTimerHandler);
        mPowerUpType = null;
        onPowerUpCompleted.onPowerUpCompleted();
    }

    public boolean isPowerUpActive() {
        return mIsPowerUpActive;
    }

    public void setOnGameStateChangeCallback(IGameStateChange onGameStateChangeCallback) {
        this.mOnGameStateChangeCallback = onGameStateChangeCallback;
    }

    /**
     * The argument is true once the bar is below half width. It then switches from the
     * start-to-middle ramp to the middle-to-end ramp, changing mColorStart in place.
     */
    private void changeLifeBarColor(boolean doIncreaseG) {
        if (!doIncreaseG) {
            mColorStart[0] += mFactorColorMiddle[0];
            mColorStart[1] -= mFactorColorMiddle[1];
            mColorStart[2] -= mFactorColorMiddle[2];
        } else {
            mColorStart[0] -= mFactorColorEnd[0];
            mColorStart[1] -= mFactorColorEnd[1];
            mColorStart[2] += mFactorColorEnd[2];
        }
        mLifeBarRectangle.setColor(new Color(mColorStart[0] / 255f, mColorStart[1] / 255f, mColorStart[2] / 255f));
    }

    /**
     * Restores a full bar for a new round. An active power-up is cleared without calling its
     * completion callback, and its overlay is set to EMPTY rather than DEFAULT.
     */
    public void resetLifeBar() {
        if (mTimerHandler != null) {
            unregisterUpdateHandler(mTimerHandler);
        }

        if (mIsPowerUpActive) {
            mPowerUpType = null;
            mWrappedSprite.setAction(LifeBarPowerUpModelAction.EMPTY);
            mIsPowerUpActive = false;
        }
        setWidth(mLifeBarWidth);
        mLifeBarRectangle.setWidth(mLifeBarWidth - 10f);
        // Cloning keeps the next ticks from changing the shared COLOR_START array.
        mColorStart = COLOR_START.clone();
        mLifeBarRectangle.setColor(new Color(mColorStart[0] / 255f, mColorStart[1] / 255f, mColorStart[2] / 255f));
    }

    /**
     * The overlay never keeps a texture of its own. Every draw asks the outer mAction, so a
     * consume on that object shows up without replacing the region.
     */
    private class WrappedLifeBarSprite extends Sprite {

        private LifeBarPowerUpModelAction mWaitingAction;

        public WrappedLifeBarSprite(float pX, float pY, float width, float height, TextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX, pY, width, height, pTextureRegion, pVertexBufferObjectManager);
        }

        @Override
        public ITextureRegion getTextureRegion() {
            return mAction.getCurrentActionTexture();
        }

        public void setAction(LifeBarPowerUpModelAction action) {
            mAction.consume(action);
        }
    }

}
