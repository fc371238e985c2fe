// Stand-in for AndEngine GLES2's RotationByModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Turns the entity by a number of degrees, relative to its rotation, over the duration. */
public class RotationByModifier extends DurationEntityModifier {
    private final float mDeltaRotation;

    public RotationByModifier(final float pDuration, final float pDeltaRotation) {
        super(pDuration);
        this.mDeltaRotation = pDeltaRotation;
    }

    @Override
    protected void onManagedInitialize(final IEntity pEntity) {
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        final float share = this.mDuration <= 0 ? 1 : pSecondsElapsed / this.mDuration;
        pEntity.setRotation(pEntity.getRotation() + this.mDeltaRotation * share);
    }

    @Override
    public RotationByModifier deepCopy() {
        return new RotationByModifier(this.mDuration, this.mDeltaRotation);
    }
}
