/*
 * Entity-modifier matcher whose matches returns true for every modifier passed in, null included.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

public class EmptyEntityModifierMatcher implements IEntityModifier.IEntityModifierMatcher {

	/**
	 * A single shared instance is enough because the matcher holds no state.
	 */
	public static final IEntityModifier.IEntityModifierMatcher EMPTY = new EmptyEntityModifierMatcher();

	@Override
	public boolean matches(final IModifier<IEntity> pObject) {
		/* Match all. */
		return true;
	}

}
