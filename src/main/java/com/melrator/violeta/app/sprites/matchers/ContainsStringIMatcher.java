/*
 * Runs the same substring test on String user data as an IMatcher over entities; the text is held
 * as a CharSequence, which String.contains accepts directly.
 */
package com.melrator.violeta.app.sprites.matchers;

import org.andengine.entity.IEntity;
import org.andengine.util.IMatcher;

public class ContainsStringIMatcher implements IMatcher<IEntity> {
    private CharSequence mText;

    public ContainsStringIMatcher(String text){
        mText = text;
    }

    @Override
    public boolean matches(IEntity pEntity) {
        return pEntity.getUserData() != null && pEntity.getUserData() instanceof String && ((String)pEntity.getUserData()).contains(mText);
    }
}
