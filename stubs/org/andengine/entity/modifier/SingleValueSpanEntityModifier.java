// Stand-in for AndEngine GLES2's SingleValueSpanEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Goes linearly from one value to another over the duration. */
public abstract class SingleValueSpanEntityModifier extends DurationEntityModifier {
    protected final float mFromValue;
    protected final float mToValue;

    public SingleValueSpanEntityModifier(final float pDuration, final float pFromValue, final float pToValue) {
        super(pDuration);
        this.mFromValue = pFromValue;
        this.mToValue = pToValue;
    }

    @Override
    protected void onManagedInitialize(final IEntity pEntity) {
        this.onSetValue(pEntity, this.mFromValue);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        // Always linear in this stub; AndEngine's version passes the elapsed share through an ease
        // function, linear by default.
        this.onSetValue(pEntity, this.mFromValue + (this.mToValue - this.mFromValue) * this.getPercentageDone());
    }

    protected abstract void onSetValue(IEntity pEntity, float pValue);
}
