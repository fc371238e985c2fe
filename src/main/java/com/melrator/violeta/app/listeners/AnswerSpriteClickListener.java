/*
 * Callbacks that receive an AnswerSprite on click, at a threshold, once off screen, and when
 * catching it begins.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.sprites.AnswerSprite;

public interface AnswerSpriteClickListener {

    void onAnswerClicked(AnswerSprite pPressedAnswer);

    void onAnswerAtThreshold(AnswerSprite pPressedAnswer);

    void onAnswerSpriteIsOffScreen(AnswerSprite pPressedAnswer);

    void onStartCatchingTheAnswer(AnswerSprite pAnswerSprite);
}
