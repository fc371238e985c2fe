/*
 * Matches an update handler when the given class equals its runtime class or extends it.
 */
package com.melrator.violeta.app.game.scenes;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.util.IMatcher;

public class TypedUpdateHandlerMather implements IMatcher<IUpdateHandler> {

    private final Class<?> mClass;

    public TypedUpdateHandlerMather(Class<?> clazz) {
        mClass = clazz;
    }

    @Override
    public boolean matches(IUpdateHandler pObject) {
        // Null handlers never match.
        return pObject != null && pObject.getClass().isAssignableFrom(mClass);
    }
}
