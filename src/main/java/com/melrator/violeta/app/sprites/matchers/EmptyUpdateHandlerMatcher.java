/*
 * Update-handler matcher that returns true for any handler, null included; EMPTY is one shared
 * instance since it holds no state.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.engine.handler.IUpdateHandler;

public class EmptyUpdateHandlerMatcher implements IUpdateHandler.IUpdateHandlerMatcher {

	public static final IUpdateHandler.IUpdateHandlerMatcher EMPTY = new EmptyUpdateHandlerMatcher();

	@Override
	public boolean matches(final IUpdateHandler pObject) {
		/* Match all. */
		return true;
	}

}
