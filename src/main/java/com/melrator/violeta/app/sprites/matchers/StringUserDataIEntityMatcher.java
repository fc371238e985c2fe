/*
 * Accepts an entity only when its user data is a String exactly equal, case-sensitively, to the
 * constraint given at construction.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;

public class StringUserDataIEntityMatcher implements IEntityMatcher {
    private String mStringConstraint;

    public StringUserDataIEntityMatcher(String constraint){
        this.mStringConstraint = constraint;
    }
    @Override
    public boolean matches(IEntity pObject) {
        // The instanceof check already rules out null, and equals with a null constraint is false,
        // so a null constraint never matches.
        return pObject.getUserData() != null && pObject.getUserData() instanceof String && String.valueOf(pObject.getUserData()).equals(mStringConstraint);

    }
}
