/*
 * Drives Violeta's animated sprite and the power-up overlay attached to it by routing textures and
 * frame indices through mutable action objects. The animated sprite reads its tiled texture, tile
 * index and tile count from mAction, and the overlay reads its texture from mPowerUpAction.
 * Changing a state therefore means consuming a new action into these objects instead of building
 * new sprites. Shield power-ups swap the overlay's action and start a timer on the overlay. When
 * the timer fires, the overlay goes back to the default action and the completion callback runs.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.AnimationListenerAdapter;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.models.VioletaAction;
import com.melrator.violeta.app.models.VioletaPowerUpAction;
import com.melrator.violeta.app.sprites.matchers.EmptyUpdateHandlerMatcher;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class VioletaSprite implements PowerUpApplicable, ITimerCallback {

    public static final int VIOLETA_SPRITE_TAG = 1070093;

    private VioletaAction mAction = VioletaAction.EMPTY;
    private VioletaPowerUpAction mPowerUpAction = VioletaPowerUpAction.EMPTY;
    private WrappedAnimatedSprite mWrappedSprite;
    private WrapperdPowerUpSprite mWrappedWrapperdPowerUpSprite;
    private OnPowerUpCompleted onPowerUpCompleted;
    private boolean mIsPowerUpActive = false;
    private final int FRAME_DURATION = 75;

    public VioletaSprite(VioletaAction pAction) {
        // Must be set before the animated sprite is built, because its overrides read mAction,
        // including during the animate call in its own constructor.
        mAction = pAction;
        mWrappedSprite = new WrappedAnimatedSprite(0, 0, pAction.getCurrentActionTexture(),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mWrappedSprite.setTag(VIOLETA_SPRITE_TAG);

        // Replaces the EMPTY default before the overlay is built, since the overlay takes its
        // texture from this object.
        mPowerUpAction = new VioletaPowerUpAction(PowerUpType.DEFAULT);
        // The overlay starts at the origin with Violeta's size; applyPowerUp later resizes it to
        // the power-up texture.
        mWrappedWrapperdPowerUpSprite = new WrapperdPowerUpSprite(0, 0, mWrappedSprite.getWidth(),
                mWrappedSprite.getHeight(), mPowerUpAction.getCurrentActionTexture(),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mWrappedSprite.attachChild(mWrappedWrapperdPowerUpSprite);  // Attach the power up sprite to the violeta sprite
    }

    public void setAction(VioletaAction pAction, AnimationListenerAdapter pAnimationListener) {
        mWrappedSprite.setAction(pAction, pAnimationListener);
    }

    public void setAction(VioletaAction pAction) {
        mWrappedSprite.setAction(pAction, null);
    }

    public AnimatedSprite getSprite() {
        return mWrappedSprite;
    }

    public WrappedAnimatedSprite getWrappedSprite() {
        return mWrappedSprite;
    }

    @Override
    public boolean isPowerUpApplicable(PowerUp pPowerUp) {
        // Only the two shield types apply, and a null power-up returns false.
        return pPowerUp != null && (pPowerUp.getPowerUpType() == PowerUpType.SHIELD
                || pPowerUp.getPowerUpType() == PowerUpType.SHIELD_UPGRADED);
    }

    @Override
    public void applyPowerUp(final PowerUp pPowerUp, final OnPowerUpCompleted pOnPowerUpCompleted) {
        mIsPowerUpActive = true;

        // The overlay's action is switched first, so the size read on the next lines comes from
        // the new power-up texture.
        mWrappedWrapperdPowerUpSprite.setAction(new VioletaPowerUpAction(pPowerUp.getPowerUpType()));
        mWrappedWrapperdPowerUpSprite.setWidth(mPowerUpAction.getCurrentActionTexture().getWidth());
        mWrappedWrapperdPowerUpSprite.setHeight(mPowerUpAction.getCurrentActionTexture().getHeight());

        // Center the upgraded shield horizontally over Violeta
        if (pPowerUp.getPowerUpType() == PowerUpType.SHIELD_UPGRADED) {
            // For example, Violeta 100 wide with a shield 140 wide gives X = 50 - 70 = -20; other
            // types keep the overlay's current X.
            mWrappedWrapperdPowerUpSprite.setX(mWrappedSprite.getWidth() / 2
                    - mWrappedWrapperdPowerUpSprite.getWidth() / 2);
        }

        onPowerUpCompleted = pOnPowerUpCompleted;

        double duration = 10;

        if (pPowerUp.isUpgradeReached()) {
            // For example, an upgraded behaviour percent of 50 gives 10 * 1.5 = 15 seconds instead
            // of 10.
            duration = 10.0 * (1.0 + pPowerUp.getUpgradedBehaviourPercent() / 100.0);
        }

        // Power up lifetime is extended if the upgrade level has been reached
        TimerHandler timerHandler = new TimerHandler((float) duration, this);
        // The timer is registered on the overlay, so onTimePassed runs from the overlay's update
        // loop.
        mWrappedWrapperdPowerUpSprite.registerUpdateHandler(timerHandler);
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // Runs only after applyPowerUp has registered the timer, so the completion callback has
        // been set by then.
        mIsPowerUpActive = false;
        onPowerUpCompleted.onPowerUpCompleted();

        mWrappedWrapperdPowerUpSprite.setAction(new VioletaPowerUpAction(PowerUpType.DEFAULT));
        // Removes the spent timer from the overlay.
        mWrappedWrapperdPowerUpSprite.unregisterUpdateHandler(pTimerHandler);
    }

    /**
     * Returns Violeta to the WALK_GRAB_WALK action and the overlay to the default action, and
     * removes the overlay handlers that the matcher selects. Unlike the timer path, it does not
     * call the completion callback.
     */
    public void resetVioletaSprite() {
        mIsPowerUpActive = false;
        setAction(new VioletaAction(VioletaAction.State.WALK_GRAB_WALK));
        mWrappedWrapperdPowerUpSprite.setAction(new VioletaPowerUpAction(PowerUpType.DEFAULT));
        mWrappedWrapperdPowerUpSprite.unregisterUpdateHandlers(EmptyUpdateHandlerMatcher.EMPTY);
    }

    @Override
    public boolean isPowerUpActive() {
        return mIsPowerUpActive;
    }

    public void setZIndex(int pIndex) {
        mWrappedSprite.setZIndex(pIndex);
    }

    private class WrapperdPowerUpSprite extends Sprite {

        public WrapperdPowerUpSprite(float pX, float pY, float width, float height, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX, pY, width, height, pTextureRegion, pVertexBufferObjectManager);
        }

        /**
         * The texture is read from mPowerUpAction on every call, so consuming a new action changes
         * what is drawn.
         */
        @Override
        public ITextureRegion getTextureRegion() {
            return mPowerUpAction.getCurrentActionTexture();
        }

        public void setAction(VioletaPowerUpAction pPowerUpAction) {
            // Hands the new action to mPowerUpAction.consume; the object itself stays the same, so
            // getTextureRegion above keeps reading from it.
            mPowerUpAction.consume(pPowerUpAction);
        }
    }

    private class WrappedAnimatedSprite extends AnimatedSprite {

        /**
         * Holds an action queued by setAction when that action must wait for the current loop to
         * finish.
         */
        private VioletaAction mWaitingAction;

        public WrappedAnimatedSprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
                                     VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
            // Starts animating at FRAME_DURATION milliseconds per frame as soon as the sprite is
            // created.
            animate(FRAME_DURATION);
        }

        @Override
        public ITiledTextureRegion getTiledTextureRegion() {
            return mAction.getCurrentActionTexture();
        }

        @Override
        public ITextureRegion getTextureRegion() {
            // Picks the frame of the current action's texture at the tile index that the action
            // holds.
            return mAction.getCurrentActionTexture().getTextureRegion(getCurrentTileIndex());
        }

        @Override
        public void setCurrentTileIndex(int pCurrentTileIndex) {
            super.setCurrentTileIndex(pCurrentTileIndex);
            // Mirrors the index into mAction, which getCurrentTileIndex reads back, so the frame
            // position lives in the action object.
            mAction.setCurrentTileIndex(pCurrentTileIndex);
        }

        @Override
        public int getCurrentTileIndex() {
            return mAction.getCurrentTileIndex();
        }

        @Override
        public int getTileCount() {
            // The animation wraps at the current action's frame count, which changes whenever a
            // new action is consumed.
            return mAction.getCurrentActionTexture().getTileCount();
        }

        /**
         * If pAction has AnimationOptions assigned with waitUntilLoopHasFinished = true the action
         * will wait until current animation loop is completed
         */
        public void setAction(final VioletaAction pAction, final AnimationListenerAdapter listener) {

            final AnimationOption animOpt = pAction.getAnimationOptions();
            // A waiting action is only stored here; it is consumed when the running animation
            // reports that it has finished.
            if (animOpt != null && animOpt.isWaitUntilLoopHasFinished()) {
                mWaitingAction = pAction;
            } else {
                stopAnimation();
                mAction.consume(pAction);
                // Each frame lasts 70 ms. The animation loops only when no listener is given;
                // otherwise it plays once and the adapter below runs when it ends.
                animate(70, listener == null, new AnimationListenerAdapter() {

                    @Override
                    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
                        super.onAnimationFinished(pAnimatedSprite);
                        // Applies the queued action, if there is one, before notifying the
                        // caller's listener.
                        if (mWaitingAction != null) {
                            mAction.consume(mWaitingAction);
                            mWaitingAction = null;
                        }

                        if (listener != null)
                            listener.onAnimationFinished(pAnimatedSprite);
                    }
                });
            }
        }
    }
}
