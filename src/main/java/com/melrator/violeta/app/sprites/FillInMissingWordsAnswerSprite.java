/*
 * Answer sprite built from a Question that keeps the base behaviour but turns the attach hook and
 * accelerate step into no-ops.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.models.Question;

public class FillInMissingWordsAnswerSprite extends AnswerSprite{

	@Override
	public void onAttachQuestionSpriteChild() {
		// no implement
	}
	
	public FillInMissingWordsAnswerSprite(Question question) {
		super(question);
	}
	
	@Override
	public void accelerate() {
		// no implement
	}
}
