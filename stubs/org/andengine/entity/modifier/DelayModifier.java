// Stand-in for AndEngine GLES2's DelayModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Only waits for its duration. */
public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(final float pDuration) {
        super(pDuration);
    }

    @Override
    protected void onManagedInitialize(final IEntity pEntity) {
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
    }

    @Override
    public DelayModifier deepCopy() {
        return new DelayModifier(this.mDuration);
    }
}
