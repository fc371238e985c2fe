/*
 * Models a question whose prompt is a target text with an audio clip and whose answers come in
 * Spanish and Portuguese. Through the IQuestion methods it reports no decoy answers and offers its
 * target text as the question text.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

public class TextQuestion extends Question implements IQuestion {

    @SerializedName("targetQuestion")
    private String targetQuestion;

    @SerializedName("targetAudio")
    private String targetAudio;

    @SerializedName("answerSpanish")
    private String answerSpanish;

    @SerializedName("answerPortuguese")
    private String answerPortuguese;

    public TextQuestion() {
        super();
    }

    /**
     * The parent constructor receives the same row first. This constructor then reads cell 3 as
     * the question, cell 2 as the audio, and cells 5 and 6 as the Spanish and Portuguese answers.
     * Each is cast straight to String, so a non-text cell throws ClassCastException.
     */
    public TextQuestion(Object[] textQuestionValues) {
        super(textQuestionValues);
        targetQuestion = (String) textQuestionValues[3];
        targetAudio = (String) textQuestionValues[2];

        answerSpanish = (String) textQuestionValues[5];
        answerPortuguese = (String) textQuestionValues[6];
    }

    @Override
    public boolean hasDecoyAnswers() {
        return false;
    }

    @Override
    public String getQuestionText() {
        return getTargetQuestion();
    }

    public String getTargetAudio() {
        return targetAudio;
    }

    public void setTargetAudio(String targetAudio) {
        this.targetAudio = targetAudio;
    }

    public String getTargetQuestion() {
        return targetQuestion;
    }

    public void setTargetQuestion(String targetQuestion) {
        this.targetQuestion = targetQuestion;
    }

    public String getAnswerSpanish() {
        return answerSpanish;
    }

    public void setAnswerSpanish(String answerSpanish) {
        this.answerSpanish = answerSpanish;
    }

    public String getAnswerPortuguese() {
        return answerPortuguese;
    }

    public void setAnswerPortuguese(String answerPortuguese) {
        this.answerPortuguese = answerPortuguese;
    }

    @Override
    public String toString() {
        return toString(this);
    }
}
