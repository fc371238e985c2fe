/*
 * Common view of a question: its text, its correct answer, and whether it offers decoys.
 */
package com.melrator.violeta.app.models;

public interface IQuestion {

	boolean hasDecoyAnswers();

	String getQuestionText();

	Object getQuestionCorrectAnswer();
	
}
