// Stand-in for AndEngine GLES2's IEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.IMatcher;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {
    @Override
    IEntityModifier deepCopy();

    interface IEntityModifierMatcher extends IMatcher<IModifier<IEntity>> {
    }
}
