// Stand-in for AndEngine GLES2's AlphaModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends SingleValueSpanEntityModifier {
    public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
        super(pDuration, pFromAlpha, pToAlpha);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pAlpha) {
        pEntity.setAlpha(pAlpha);
    }

    @Override
    public AlphaModifier deepCopy() {
        return new AlphaModifier(this.mDuration, this.mFromValue, this.mToValue);
    }
}
