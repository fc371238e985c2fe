// Stand-in for AndEngine GLES2's ParallelEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/** Runs its modifiers at the same time; finished when all are. */
public class ParallelEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private final IEntityModifier[] mModifiers;

    /**
     * An empty list is accepted here and finishes on the first update, unlike AndEngine's
     * ParallelModifier, which throws IllegalArgumentException when given no modifiers.
     */
    public ParallelEntityModifier(final IEntityModifier... pModifiers) {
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
        boolean allFinished = true;
        for (final IEntityModifier modifier : this.mModifiers) {
            if (!modifier.isFinished()) {
                used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
            }
            allFinished &= modifier.isFinished();
        }
        if (allFinished) {
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        for (final IEntityModifier modifier : this.mModifiers) {
            modifier.reset();
        }
    }

    @Override
    public ParallelEntityModifier deepCopy() {
        final IEntityModifier[] copies = new IEntityModifier[this.mModifiers.length];
        for (int i = 0; i < copies.length; i++) {
            copies[i] = this.mModifiers[i].deepCopy();
        }
        return new ParallelEntityModifier(copies);
    }
}
