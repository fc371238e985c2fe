/*
 * Builds the concrete Question subclass for a row. It reads the type name from cell 1, resolves
 * the model class through QuestionType, and calls that class's public Object[] constructor by
 * reflection. An empty array or a reflection failure leaves getQuestion returning null.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class QuestionInstance {

	private Question mQuestion;
	private Object[] params;

	public Question getQuestion() {
		return mQuestion;
	}

	public QuestionInstance(Object[] params){

		if(params.length > 0)
		{
			// A one-element array throws ArrayIndexOutOfBoundsException here, outside the try
			// block.
			final String questionType = (String) params[1];
			final Class <?> klazz = QuestionType.of(questionType).getQuestionTypeClass();
			provideObject(klazz, params);
		}
	}
	
	private void provideObject(Class <?> klazz, Object[] params){
		
		try {
		
			if(params.length > 0){
				Constructor<?> constructor = klazz.getConstructor(Object[].class);
				// Wraps params in an outer array so newInstance passes it as the constructor's
				// single Object[] argument, rather than spreading its cells as separate arguments.
				mQuestion = (Question) constructor.newInstance(new Object[]{params});
			}
			
		} catch (NoSuchMethodException e) {
			Logger.doLogException(e);
		} catch (InvocationTargetException e) {
			Logger.doLogException(e);
		} catch (InstantiationException e) {
			Logger.doLogException(e);
		} catch (IllegalAccessException e) {
			Logger.doLogException(e);
		}
	}
}
