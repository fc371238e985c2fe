/*
 * Exact, case-sensitive match on String user data as an IMatcher, with a key that can be replaced
 * so one instance can serve successive lookups.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.entity.IEntity;
import org.andengine.util.IMatcher;

public class StringUserDataMatcher implements IMatcher<IEntity> {
    private String key;

    public StringUserDataMatcher(String key) {
        this.key = key;
    }

    @Override
    public boolean matches(IEntity pObject) {
        return pObject.getUserData() != null && pObject.getUserData() instanceof String && String.valueOf(pObject.getUserData()).equals(key);
    }

    /**
     * Changes the key that every later matches call compares against.
     */
    public void setStringConstraint(String constraint){
        key = constraint;
    }
}
