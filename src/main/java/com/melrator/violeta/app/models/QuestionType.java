/*
 * Links each question kind to its model class and its answer sprite class. of parses a kind from a
 * spreadsheet name, and QuestionInstance uses the model class to build questions.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;
import com.melrator.violeta.app.sprites.FillInMissingWordsAnswerSprite;
import com.melrator.violeta.app.sprites.ImageAnswerSprite;
import com.melrator.violeta.app.sprites.TextAnswerSprite;

public enum QuestionType {

	/**
	 * These names apply when Gson reads or writes the enum. FILL_MISSING_WORD is written as
	 * FILLING_MISSING_WORD.
	 */
	@SerializedName("TEXT")
	TEXT(TextQuestion.class, TextAnswerSprite.class),
	@SerializedName("IMAGE")
	IMAGE(ImageQuestion.class, ImageAnswerSprite.class),
	@SerializedName("FILLING_MISSING_WORD")
	FILL_MISSING_WORD(FillMissingWordQuestion.class, FillInMissingWordsAnswerSprite.class);

	private final Class<?> mTypeClass;
	private final Class<?> mSpriteClass;

	QuestionType(Class<?> typeClass, Class<?> spriteClass){
		this.mTypeClass = typeClass;
		this.mSpriteClass = spriteClass;
	}

	public Class<?> getQuestionTypeClass() {
		return mTypeClass;
	}

	public Class<?> getQuestionSpriteClass() { return mSpriteClass; }

	public static QuestionType of(String src){
		
		// FILL_MISSING_WORD is the fallback, so "text" or "TEXT" gives TEXT, "image" gives IMAGE,
		// and anything else, typos included, gives FILL_MISSING_WORD. A null src throws
		// NullPointerException.
		QuestionType type = FILL_MISSING_WORD;
		
		switch (src.toLowerCase()) {
		case "text":
			type = TEXT;
			break;
		case "image":
			type = IMAGE;
			break;
		}
		
		return type;
	}
}
