// Stand-in for AndEngine GLES2's ScaleModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends SingleValueSpanEntityModifier {
    public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
        super(pDuration, pFromScale, pToScale);
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pScale) {
        pEntity.setScale(pScale);
    }

    @Override
    public ScaleModifier deepCopy() {
        return new ScaleModifier(this.mDuration, this.mFromValue, this.mToValue);
    }
}
