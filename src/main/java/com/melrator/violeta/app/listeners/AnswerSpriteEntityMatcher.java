/*
 * Entity matcher that accepts only AnswerSprite instances, subclasses included, for picking
 * answers out of a scene's children.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.sprites.AnswerSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;

public class AnswerSpriteEntityMatcher implements IEntityMatcher{

	@Override
	public boolean matches(IEntity pEntity) {
		return pEntity instanceof AnswerSprite;
	}

}
