/*
 * Sits between the answer sprites and a scene, and forwards click, threshold and catching events
 * to that scene. It counts sprites leaving the screen, starting from Constants.MAX_ANSWER_SPRITES.
 * Only when every counted sprite has left without a correct click does it detach its matcher from
 * the scene and report off-screen.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.listeners.AnswerSpriteClickListener;
import com.melrator.violeta.app.listeners.AnswerSpriteEntityMatcher;
import com.melrator.violeta.app.sprites.AnswerSprite;

public class OffscreenDelegate implements AnswerSpriteClickListener{

    /**
     * Set once a correct answer is clicked, and it suppresses the off-screen report until reset
     * clears it.
     */
    private boolean hasMarkedCorrect;

    private ManagedScene mScene;
    private AnswerSpriteClickListener mListener;
    private int mAnswerSpriteCount = Constants.MAX_ANSWER_SPRITES;
    private AnswerSpriteEntityMatcher mAnswerSpritesMatcher;

    public OffscreenDelegate(ManagedScene scene) {
        mAnswerSpritesMatcher = new AnswerSpriteEntityMatcher();
        mScene = scene;
        // The cast requires the scene to implement AnswerSpriteClickListener.
        mListener = (AnswerSpriteClickListener) scene;
    }

    @Override
    public void onAnswerClicked(AnswerSprite answerSprite) {
        resetIfCorrect(answerSprite);
        if (mListener != null) {
            mListener.onAnswerClicked(answerSprite);
        }
    }

    private void resetIfCorrect(AnswerSprite answerSprite) {
        if (answerSprite.isCorrectAnswer()) {
            // The count is restored first and the flag is set afterwards, so the flag stays true;
            // only a later outside call to reset clears it.
            reset();
            hasMarkedCorrect = true;
        }
    }

    @Override
    public void onAnswerSpriteIsOffScreen(AnswerSprite moveAnswerSpriteUpdateHandler) {
        mAnswerSpriteCount--;
        // Example: with a count of 3, the third off-screen sprite brings it to 0 and, if no
        // correct click happened, the round ends. Further sprites push it below 0, so this fires
        // only once.
        if (mAnswerSpriteCount == 0 && !hasMarkedCorrect) {
            mScene.detachChild(mAnswerSpritesMatcher);
            mListener.onAnswerSpriteIsOffScreen(moveAnswerSpriteUpdateHandler);
        }
    }

    @Override
    public void onAnswerAtThreshold(AnswerSprite answerSprite) {
        if (mListener != null) {
            mListener.onAnswerAtThreshold(answerSprite);
        }
    }

    @Override
    public void onStartCatchingTheAnswer(AnswerSprite answerSprite) {
        if (mListener != null) {
            mListener.onStartCatchingTheAnswer(answerSprite);
        }
    }

    /**
     * Lets the caller match the counter to the number of sprites actually in play; reset returns
     * it to the default.
     */
    public void setAnswerSpriteCount(int count) {
        mAnswerSpriteCount = count;
    }

    public void reset() {
        mAnswerSpriteCount = Constants.MAX_ANSWER_SPRITES;
        hasMarkedCorrect = false;
    }
}
