// Stand-in for AndEngine GLES2's SequenceEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/** Runs its modifiers one after another; time left over by one goes to the next. */
public class SequenceEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private final IEntityModifier[] mModifiers;
    private int mCurrentIndex;

    /**
     * An empty list is accepted here and finishes on the first update, unlike AndEngine's
     * SequenceModifier, which throws IllegalArgumentException when given no modifiers.
     */
    public SequenceEntityModifier(final IEntityModifier... pModifiers) {
        this.mModifiers = pModifiers;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (this.mFinished) {
            return 0;
        }
        if (!this.mStarted) {
            this.mStarted = true;
            this.onModifierStarted(pItem);
        }
        float used = 0;
        while (this.mCurrentIndex < this.mModifiers.length) {
            final IEntityModifier modifier = this.mModifiers[this.mCurrentIndex];
            used += modifier.onUpdate(pSecondsElapsed - used, pItem);
            if (!modifier.isFinished()) {
                break;
            }
            this.mCurrentIndex++;
        }
        if (this.mCurrentIndex >= this.mModifiers.length) {
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        this.mCurrentIndex = 0;
        for (final IEntityModifier modifier : this.mModifiers) {
            modifier.reset();
        }
    }

    @Override
    public SequenceEntityModifier deepCopy() {
        final IEntityModifier[] copies = new IEntityModifier[this.mModifiers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = this.mModifiers[i].deepCopy();
        }
        return new SequenceEntityModifier(copies);
    }
}
