// Stand-in for AndEngine GLES2's DurationEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseDurationModifier;

public abstract class DurationEntityModifier extends BaseDurationModifier<IEntity> implements IEntityModifier {
    public DurationEntityModifier(final float pDuration) {
        super(pDuration);
    }
}
