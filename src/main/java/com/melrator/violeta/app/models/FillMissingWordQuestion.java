/*
 * A fill-in question built from a spreadsheet row. The superclass constructor reads the shared
 * leading cells, then this one takes the question text from cell 3 and the correct and two decoy
 * answers from cells 7 to 9. The answer getters and setters are overridden to use this class's own
 * fields instead of the ones Question declares.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class FillMissingWordQuestion extends Question implements IQuestion{
	
	private String targetQuestion;
	
	public static void log(String string) {
		System.out.println(string);
	}

	public FillMissingWordQuestion() { }
	
	public FillMissingWordQuestion(Object[] params)
	{
		super(params);
		// Prints the whole row to standard output each time an instance is built.
		log("FillmissingWords: " + Arrays.toString(params));
		targetQuestion = (String) params[3];
		correct = (String) params[7];
		decoy1 = (String) params[8];
		decoy2 = (String) params[9];
	}
	
	/**
	 * These fields are separate from Question's answer fields, which Gson maps under other keys.
	 * The overridden accessors below read and write only these.
	 */
	@SerializedName("correctAnswer")
	private String correct;
	
	@SerializedName("decoyAnswer1")
	private String decoy1;
	
	@SerializedName("decoyAnswer2")
	private String decoy2;
	
	@Override
	public boolean hasDecoyAnswers() {
		return true;
	}
	
	@Override
	public String getQuestionText() {
		return getTargetQuestion();
	}
	
	@Override
	public Object getQuestionCorrectAnswer() {
		return getCorrectAnswer();
	}
	
	@Override
	public String getCorrectAnswer() {
		return correct;
	}
	
	@Override
	public void setCorrectAnswer(String correctAnswer) {
		this.correct = correctAnswer;
	}
	
	@Override
	public String getDecoyAnswer1() {
		return decoy1;
	}
	
	@Override
	public void setDecoyAnswer1(String decoyAnswer1) {
		this.decoy1 = decoyAnswer1;
	}
	
	@Override
	public String getDecoyAnswer2() {
		return decoy2;
	}
	
	@Override
	public void setDecoyAnswer2(String decoyAnswer2) {
		this.decoy2 = decoyAnswer2;
	}
	
	@Override
	public String toString() {
		
		return toString(FillMissingWordQuestion.this);
	}
	
	public String getTargetQuestion() {
		return targetQuestion;
	}
	
	public void setTargetQuestion(String targetQuestion) {
		this.targetQuestion = targetQuestion;
	}
}
