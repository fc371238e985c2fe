/*
 * Answer tile that slides left across the screen every frame through its own update handler and
 * reports progress to an AnswerSpriteClickListener. A tap on a clickable, visible tile reports a
 * click once; callers then mark it correct, or wrong, which resets it to neutral after 500 ms. Two
 * x limits come from the Violeta sprite's right edge at construction. Once the tile reaches the
 * catch limit, a correct, marked-correct tile announces the catch. Reaching the Violeta edge
 * either ends a correct tile's travel or disables any other tile. A tile that leaves the left edge
 * is reported off screen. A hint power-up tints the correct tile and its children yellow.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.listeners.AnswerSpriteClickListener;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.QuestionType;
import com.melrator.violeta.app.models.VioletaAction;
import com.melrator.violeta.app.utils.AndEngineHandler;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.IDisposable;
import org.andengine.util.color.Color;

public abstract class AnswerSprite extends Sprite implements IUpdateHandler, PowerUpApplicable {

    /**
     * Extra margin in isOffscreenX, so a tile counts as off screen only once its right edge is 20
     * units past the left edge.
     */
    public static final int CORNER_WIDTH = 20;
    private Sprite mVioletaSprite;

    private Question mQuestion;

    private AnswerSpriteClickListener mAnswerSpriteClickListener;

    private VioletaAction mVioletaAction;
    private boolean isCorrectAnswer;

    private float mVelocityFactor = 1.0f;
    /**
     * Base leftward speed in units per second before mVelocityFactor scales it.
     */
    private float MOVEMENT_THRESHOLD = 200.0f;

    protected MoveAnswerSpriteUpdateHandler mMoveAnswerSpriteUpdateHandler = new MoveAnswerSpriteUpdateHandler();

    /**
     * 1 when marked as correct, 2 when marked as wrong, -1 when neutral, -2 when disabled.
     */
    private int mCorrect = -1;

    /**
     * Right edge of the Violeta sprite, fixed at construction; later moves of that sprite do not
     * update it.
     */
    private int mThresholdX;

    /**
     * Point further right where a correct tile starts being caught; with camera width 800 and
     * threshold 200 it is 800 - 300 = 500.
     */
    private int mVioletaCatchThresholdX;

    /**
     * Stops repeated click reports until markNeutral clears it.
     */
    private boolean wasClicked = false;

    private boolean mClickable = true;

    private boolean catchNotified = false;

    private ITextureRegion mCorrectAnswerTexture;

    protected ITextureRegion getCorrectAnswerTexture() {
        return mCorrectAnswerTexture;
    }

    public AnswerSprite(Question question) {
        // Image questions use the empty-space texture as background; all other types use the
        // answer background.
        super(0, 0, question.getType() == QuestionType.IMAGE ?
                        ResourceManager.getInstance().mEmptySpace :
                        ResourceManager.getInstance().mAnswerBackground,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        mCorrectAnswerTexture = question.getType() == QuestionType.IMAGE ?
                ResourceManager.getInstance().mEmptySpace :
                ResourceManager.getInstance().mAnswerBackground;

        mQuestion = question;

        // Called from the constructor, before the update handler and thresholds are set, so an
        // override sees its own subclass fields still uninitialized.
        onAttachQuestionSpriteChild();

        registerUpdateHandler(mMoveAnswerSpriteUpdateHandler);
        // The engine's current scene must be a GameScene here, or the cast throws.
        mVioletaSprite = ((GameScene) ResourceManager.getInstance().getEngine().getScene()).getVioletaSprite();
        // Must follow the line above, since calculateThreshold reads mVioletaSprite.
        mThresholdX = calculateThreshold();
        mVioletaCatchThresholdX = (int) (ResourceManager.getInstance().getCamera().getWidth() - mThresholdX * 1.5f);
    }

    public abstract void onAttachQuestionSpriteChild();

    @Override
    public void onDetached() {
        super.onDetached();
    }

    private int calculateThreshold() {
        float x = mVioletaSprite.getX();
        float width = mVioletaSprite.getWidth();

        return (int) (x + width);
    }

    public void markCorrect() {
        mCorrect = 1;
        setClickable(false);
    }

    public void markWrong() {
        mCorrect = 2;
        // The parent must be a Scene for this cast. After 500 ms the tile is neutral and clickable
        // again, with its click latch cleared.
        AndEngineHandler.getInstance().postDelayed((Scene) getParent(), new Runnable() {
            @Override
            public void run() {
                markNeutral();
                setClickable(true);
            }
        }, 500);
    }

    public void markNeutral() {
        mCorrect = -1;

        wasClicked = false;
    }

    public void markDisabled() {
        mCorrect = -2;
    }

    public abstract void accelerate();

    @Override
    public boolean detachSelf() {

        return super.detachSelf();
    }

    public void setVelocityFactor(float velocityFactor) {
        // Zero or negative factors fall back to 1.0, so speed is never stopped or reversed; a
        // factor of 2 doubles speed.
        mVelocityFactor = velocityFactor <= 0.0f ? 1.0f : velocityFactor;
    }

    public Question getQuestion() {
        return mQuestion;
    }

    public void setQuestion(Question q) {
        mQuestion = q;
    }

    public void setOnAnswerSpriteListener(AnswerSpriteClickListener answerSpriteClickListener) {
        mAnswerSpriteClickListener = answerSpriteClickListener;
    }

    public VioletaAction getVioletaAction() {
        return mVioletaAction;
    }

    public void setVioletaAction(VioletaAction action) {
        mVioletaAction = action;
    }

    public boolean isMarkedCorrect() {
        return mCorrect == 1;
    }

    public boolean isMarkedWrong() {
        return mCorrect == 2;
    }

    public void setClickable(boolean value) {
        mClickable = value;
    }

    /**
     * Besides dropping the listener, this resets the mark to neutral.
     */
    public void removeListeners() {
        mAnswerSpriteClickListener = null;
        mCorrect = -1;
    }

    private boolean isDisabled() {
        return mCorrect == -2;
    }

    public boolean isOverThreshold() {
        return getX() <= mThresholdX;
    }

    public boolean isCorrectOverThreshold() {
        return isCorrectAnswer && getX() <= mThresholdX;
    }

    public boolean isCorrectAndVioletaShouldCatch() {
        return isCorrectAnswer && getX() <= mVioletaCatchThresholdX;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        boolean touch = false;

        // When the tile is not clickable or is hidden, the touch is not passed on and false is
        // returned.
        if (mClickable && isVisible()) {
            // Only the finger-up event reports a click; down and move events just go to the parent
            // class.
            if (pSceneTouchEvent.isActionUp()) {
                Logger.doLog(" onAreaTocuhed");
                if (mAnswerSpriteClickListener != null && !wasClicked) {
                    wasClicked = true;
                    mAnswerSpriteClickListener.onAnswerClicked(this);
                }
            }
            touch = super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        }

        return touch;
    }

    /**
     * With x -130 and width 100: -130 + 100 + 20 = -10, below 0, so the tile is off screen.
     */
    public boolean isOffscreenX() {
        return getX() + getWidth() + CORNER_WIDTH < 0;
    }

    private class MoveAnswerSpriteUpdateHandler implements IUpdateHandler {

        public void reset() {
        }

        /**
         * Order per frame: off-screen check first, then the one-time catch notice, then either
         * stop at the threshold or move.
         */
        public void onUpdate(final float pSecondsElapsed) {
            if (isOffscreenX() && !isDisposed()) {


                mAnswerSpriteClickListener.onAnswerSpriteIsOffScreen(AnswerSprite.this);

                // Unregistering stops all further movement and callbacks for this tile.
                AnswerSprite.this.unregisterUpdateHandler(this);

            } else {

                if (isCorrectAndVioletaShouldCatch() && isMarkedCorrect() && !catchNotified) {
                    catchNotified = true;
                    mAnswerSpriteClickListener.onStartCatchingTheAnswer(AnswerSprite.this);
                }

                // A correct tile stops at Violeta's edge only once it is also marked correct;
                // otherwise it keeps moving past.
                if (isCorrectOverThreshold() && isMarkedCorrect()) {

                    mAnswerSpriteClickListener.onAnswerAtThreshold(AnswerSprite.this);

                    AnswerSprite.this.unregisterUpdateHandler(this);
                } else {

                    if (isOverThreshold()) {
                        // Past the edge, any tile not stopped above is disabled and made
                        // unclickable once, so it can no longer be answered.
                        if (!isDisabled()) {
                            markDisabled();
                            setClickable(false);
                        }
                    }

                    // Move the sprite to the left, scaled by the elapsed time.
                    float x = AnswerSprite.this.getX();
                    // With factor 1.5 and a 0.02 s frame: 200 × 1.5 × 0.02 = 6 units left.
                    x -= MOVEMENT_THRESHOLD * mVelocityFactor * pSecondsElapsed;
                    AnswerSprite.this.setPosition(x, AnswerSprite.this.getY());
                }
            }
        }
    }

    public boolean isCorrectAnswer() {
        return isCorrectAnswer;
    }

    public void setCorrectAnswer(boolean isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    @Override
    public boolean isPowerUpApplicable(PowerUp powerUp) {
        // Only a hint power-up applies, and only to the correct answer.
        return powerUp != null && powerUp.getPowerUpType() == PowerUpType.HINT && isCorrectAnswer();
    }

    @Override
    public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted onPowerUpCompleted) {
        this.setColor(Color.YELLOW);
        if (getChildCount() > 0) {
            // Walks the direct children from last to first, tinting each one; grandchildren are
            // not changed.
            for(int i = getChildCount() -1 ;i>=0 ; i--) {
                getChildByIndex(i).setColor(Color.YELLOW);
            }
        }
    }

    @Override
    public boolean isPowerUpActive() {
        return false;
    }

    @Override
    public void dispose() {
        // A second dispose call throws AlreadyDisposedException from the parent class; catching it
        // lets repeated disposal pass without error.
        try {
            super.dispose();
        } catch (IDisposable.AlreadyDisposedException e) {
        }
    }
}
