/*
 * An image question built from a spreadsheet row. Question reads cells 0 and 1, then this
 * constructor takes the audio, question text and answer image from cells 2 to 4. The three
 * incorrect-image fields are set only through their setters or by Gson. getQuestionCorrectAnswer
 * is not overridden here, so it returns Question's null.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

public class ImageQuestion extends Question implements IQuestion {
	
	@SerializedName("incorrectAnswerImage")
	private String incorrectAnswerImage;

	private String incorrectDecoyAnswerImage1;
	
	private String incorrectDecoyAnswerImage2;
	
	private String targetAudio;
	
	private String targetQuestion;
	
	private String answerImage;
	
	public ImageQuestion() {
		super();
	}
	
	public ImageQuestion(Object[] params) 
	{
		super(params);
		
		// Cells 2 to 4 must be String or null; any other type throws ClassCastException.
		targetAudio = (String) params[2];
		targetQuestion = (String) params[3];
		answerImage = (String) params[4];
	}
	
	@Override
	public boolean hasDecoyAnswers() {
		// Always reports no decoys, even when the incorrect-image fields are set.
		return false;
	}
	
	@Override
	public String getQuestionText() {
		return getTargetQuestion();
	}
	
	@Override
	public String toString() {
		return toString(ImageQuestion.this);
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
	
	public String getAnswerImage() {
		return answerImage;
	}
	
	public void setAnswerImage(String answerImage) {
		this.answerImage = answerImage;
	}
	
	public String getIncorrectAnswerImage() {
		return incorrectAnswerImage;
	}
	
	public void setIncorrectAnswerImage(String incorrectAnswerImage) {
		this.incorrectAnswerImage = incorrectAnswerImage;
	}
	
	public String getIncorrectDecoyAnswerImage1() {
		return incorrectDecoyAnswerImage1;
	}
	
	public void setIncorrectDecoyAnswerImage1(String incorrectDecoyAnswerImage1) {
		this.incorrectDecoyAnswerImage1 = incorrectDecoyAnswerImage1;
	}
	
	public String getIncorrectDecoyAnswerImage2() {
		return incorrectDecoyAnswerImage2;
	}
	
	public void setIncorrectDecoyAnswerImage2(String incorrectDecoyAnswerImage2) {
		this.incorrectDecoyAnswerImage2 = incorrectDecoyAnswerImage2;
	}
}
