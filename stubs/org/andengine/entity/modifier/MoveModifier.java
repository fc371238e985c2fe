// Stand-in for AndEngine GLES2's MoveModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/** Moves linearly from (fromX, fromY) to (toX, toY) over the duration. */
public class MoveModifier extends DurationEntityModifier {
    protected final float mFromX;
    protected final float mToX;
    protected final float mFromY;
    protected final float mToY;

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
        super(pDuration);
        this.mFromX = pFromX;
        this.mToX = pToX;
        this.mFromY = pFromY;
        this.mToY = pToY;
    }

    @Override
    protected void onManagedInitialize(final IEntity pEntity) {
        pEntity.setPosition(this.mFromX, this.mFromY);
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed, final IEntity pEntity) {
        final float percentage = this.getPercentageDone();
        // Always linear in this stub; AndEngine's MoveModifier can also take an ease function.
        pEntity.setPosition(this.mFromX + (this.mToX - this.mFromX) * percentage, this.mFromY + (this.mToY - this.mFromY) * percentage);
    }

    @Override
    public MoveModifier deepCopy() {
        return new MoveModifier(this.mDuration, this.mFromX, this.mToX, this.mFromY, this.mToY);
    }
}
