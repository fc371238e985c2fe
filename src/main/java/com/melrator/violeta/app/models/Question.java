/*
 * Base question record shared by the typed subclasses. The array constructor reads only the stage
 * order from cell 0 (truncated to int) and the type name from cell 1; subclasses read the other
 * cells. The type stays a raw string and is mapped through QuestionType.of on each getType call.
 * Its IQuestion defaults give no decoys and null text and answer.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

public class Question extends XLSParsable implements IQuestion{

	@SerializedName("availableFromStageOrder")
	private int availableFromStageOrder;
	
	@SerializedName("questionType")
	private String type;
	
	/**
	 * Gson maps the answer fields under the dummy keys, unlike the answer keys used in
	 * FillMissingWordQuestion.
	 */
	@SerializedName("dummy1")
	private String correctAnswer;
	
	@SerializedName("dummy2")
	protected String decoyAnswer1;

	@SerializedName("dummy3")
	protected String decoyAnswer2;
	
	/**
	 * Used to contain a pool index for the recap window.
	 */
	private float recapPoolIndex;
	
	public Question() { }
	
	public Question(Object[] params)
	{
		super(params);
		// A null cell 0 throws NullPointerException when unboxed. A non-Double cell throws
		// ClassCastException.
		availableFromStageOrder = (int) ((Double)params[0]).doubleValue();
		type = (String)params[1];
	}
	
	public int getAvailableFromStageOrder() {
		return availableFromStageOrder;
	}
	
	public void setAvailableFromStageOrder(int availableFromStageOrder) {
		this.availableFromStageOrder = availableFromStageOrder;
	}
	
	/**
	 * For example, "Image" gives IMAGE. Any unmatched string falls back to FILL_MISSING_WORD, and
	 * a null type throws NullPointerException.
	 */
	public QuestionType getType() {
		return QuestionType.of(type);
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getCorrectAnswer() {
		return correctAnswer;
	}
	
	public void setCorrectAnswer(String correctAnswer) {
		this.correctAnswer = correctAnswer;
	}
	
	public String getDecoyAnswer1() {
		return decoyAnswer1;
	}
	
	public void setDecoyAnswer1(String decoyAnswer1) {
		this.decoyAnswer1 = decoyAnswer1;
	}
	
	public String getDecoyAnswer2() {
		return decoyAnswer2;
	}

	public void setDecoyAnswer2(String decoyAnswer2) {
		this.decoyAnswer2 = decoyAnswer2;
	}
	
	@Override
	public boolean hasDecoyAnswers() {
		return false;
	}
	
	@Override
	public String getQuestionText() {
		return null;
	}
	
	@Override
	public Object getQuestionCorrectAnswer() {
		return null;
	}

	public float getRecapPoolIndex() {
		return recapPoolIndex;
	}
	
	public void setRecapPoolIndex(float recapPoolIndex) {
		this.recapPoolIndex = recapPoolIndex;
	}
}
