/*
 * Shows the score as centred text on the points area, with an icon beside it for the current
 * power-up. While a double-points power-up runs, it raises the points given per answer.
 * applyPowerUp marks the power-up active, swaps the icon, multiplies the points and starts a
 * 10-second timer. When the timer fires, onTimePassed runs the caller's completion callback and
 * sets the time-passed flag. deactivatePowerUp is a separate call that restores 100 points and the
 * default icon. The inner icon sprite reads its texture from the outer mAction, so that object
 * holds the icon state.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.PointsAreaPowerUpAction;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PointsAreaSprite extends Sprite implements PowerUpApplicable, ITimerCallback {
    /**
     * Replaced in the constructor by a DEFAULT action. setAction on the icon sprite feeds new
     * actions into this same object through consume.
     */
    private PointsAreaPowerUpAction mAction = new PointsAreaPowerUpAction();
    /**
     * applyPowerUp multiplies the current value, not the base. Two DOUBLEPOINTS applies without a
     * deactivate in between give 100 → 200 → 400.
     */
    private int mPointsForAnswer = 100;

    private boolean mIsPowerUpActive = false;
    private boolean mTimeHasPassed = false;
    // Only the latest power-up's timer is kept, so an earlier one can't end the new power-up.
    private TimerHandler mTimerHandler;

    private OnPowerUpCompleted onPowerUpCompleted;

    /**
     * Field initialisers run after the super constructor, so getWidth() here is already the points
     * texture width. The text has room for up to 20 characters.
     */
    private Text mPointsText = new Text(getWidth() / 2,
                                        5,
                                        ResourceManager.getInstance().fontScoreHud,
                                        String.valueOf(0),
                                        20,
                                        ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

    public PointsAreaSprite() {
        super(0,
              0,
              ResourceManager.getInstance().mPointsRegion,
              ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // Recentred once the real text width is known.
        mPointsText.setPosition(getWidth() / 2 - mPointsText.getWidth() / 2,
                                5);
        attachChild(mPointsText);

        mAction = new PointsAreaPowerUpAction(PowerUpType.DEFAULT);

        mWrappedPointsAreaSprite = new WrappedPointsAreaSprite(0,
                                                               0,
                                                               mAction.getCurrentActionTexture(),
                                                               ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mWrappedPointsAreaSprite.setPosition(getWidth() - mWrappedPointsAreaSprite.getWidth() / 2,
                3);
        attachChild(mWrappedPointsAreaSprite);
    }

    private WrappedPointsAreaSprite mWrappedPointsAreaSprite;

    /**
     * The width changes with the digit count, so the text is recentred each time the points
     * change.
     */
    public void setPoints(int points) {
        mPointsText.setText(String.valueOf(points));
        mPointsText.setPosition(getWidth() / 2 - mPointsText.getWidth() / 2,
                5);
    }

    public int getPoints() {
        // The displayed text is the only place the score is stored. It is parsed back each time it
        // is read.
        return Integer.parseInt(mPointsText.getText().toString());
    }

    public int getPointsForAnswer() {
        return mPointsForAnswer;
    }

    @Override
    public boolean isPowerUpApplicable(PowerUp powerUp) {
        // Only the two double-points types are accepted.
        return powerUp.getPowerUpType() == PowerUpType.DOUBLEPOINTS ||
               powerUp.getPowerUpType() == PowerUpType.DOUBLEPOINTS_UPGRADED;
    }

    @Override
    public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted onPowerUpCompleted) {
        mIsPowerUpActive = true;
        mTimeHasPassed = false;
        mWrappedPointsAreaSprite.setAction(new PointsAreaPowerUpAction(powerUp.getPowerUpType()));

        int lifetime = 10;
        // An upgraded power-up quadruples the points and a plain one doubles them. From 100 that
        // gives 400 or 200.
        mPointsForAnswer = powerUp.isUpgradeReached() ? mPointsForAnswer * 4 : mPointsForAnswer * 2;
        this.onPowerUpCompleted = onPowerUpCompleted;
        if (mTimerHandler != null) {
            unregisterUpdateHandler(mTimerHandler);
        }
        // The timer fires once, after lifetime seconds, and calls onTimePassed.
        mTimerHandler = new TimerHandler(lifetime, this);
        registerUpdateHandler(mTimerHandler);
    }

    @Override
    public boolean isPowerUpActive() {
        return mIsPowerUpActive;
    }

    @Override
    public void onTimePassed(TimerHandler pTimerHandler) {
        // The callback runs before mTimeHasPassed is set, so hasPowerUpTimePassed still returns
        // false inside the callback. The callback is always set, because the timer is only
        // registered in applyPowerUp.
        unregisterUpdateHandler(pTimerHandler);
        onPowerUpCompleted.onPowerUpCompleted();
        mTimeHasPassed = true;
    }

    /**
     * Resets the points per answer to the base 100 and the icon to the default. mTimeHasPassed is
     * left as it is and is cleared only by the next applyPowerUp.
     */
    public void deactivatePowerUp() {
        mIsPowerUpActive = false;
        mPointsForAnswer = 100;

        mWrappedPointsAreaSprite.setAction(new PointsAreaPowerUpAction(PowerUpType.DEFAULT));
    }

    /**
     * Icon drawn beside the points. Its texture region is read from the outer mAction on every
     * getTextureRegion call.
     */
    private class WrappedPointsAreaSprite extends Sprite {

        public WrappedPointsAreaSprite(float pX,
                                       float pY,
                                       ITextureRegion pTextureRegion,
                                       VertexBufferObjectManager pVertexBufferObjectManager) {
            super(pX,
                  pY,
                  pTextureRegion,
                  pVertexBufferObjectManager);
        }

        @Override
        public ITextureRegion getTextureRegion() {
            return mAction.getCurrentActionTexture();
        }

        public void setAction(PointsAreaPowerUpAction action) {
            // Merges the action into the shared mAction through consume, so getTextureRegion shows
            // the new texture.
            mAction.consume(action);
        }
    }

    public boolean hasPowerUpTimePassed() {
        return mTimeHasPassed;
    }

    public float getAreaWidth() {
        // Width of the points area plus the icon.
        return getWidth() + mWrappedPointsAreaSprite.getWidth();
    }
}
