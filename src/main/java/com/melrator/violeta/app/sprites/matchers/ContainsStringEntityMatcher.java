/*
 * Matches scene entities whose user data is a String containing the given text; entities with null
 * or non-String user data never match.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;

public class ContainsStringEntityMatcher implements IEntityMatcher{
    private final String mText;

    public ContainsStringEntityMatcher(String text){
        mText = text;
    }
    @Override
    public boolean matches(IEntity pEntity) {
        return pEntity.getUserData() != null && pEntity.getUserData() instanceof String && ((String)pEntity.getUserData()).contains(mText);
    }
}
