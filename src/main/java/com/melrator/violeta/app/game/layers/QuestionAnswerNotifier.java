/*
 * Callbacks reporting whether a question was answered correctly or wrongly.
 */
package com.melrator.violeta.app.game.layers;

public interface QuestionAnswerNotifier {

    void onQuestionAnsweredCorrect();

    void onQuestionAnsweredWrong();
}
