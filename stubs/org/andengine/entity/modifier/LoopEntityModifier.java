// Stand-in for AndEngine GLES2's LoopEntityModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.BaseModifier;

/** Repeats its modifier forever; it never finishes. */
public class LoopEntityModifier extends BaseModifier<IEntity> implements IEntityModifier {
    private final IEntityModifier mModifier;

    public LoopEntityModifier(final IEntityModifier pModifier) {
        this.mModifier = pModifier;
    }

    @Override
    public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (!this.mStarted) {
            this.mStarted = true;
            this.onModifierStarted(pItem);
        }
        float used = 0;
        while (used < pSecondsElapsed) {
            final float step = this.mModifier.onUpdate(pSecondsElapsed - used, pItem);
            used += step;
            if (!this.mModifier.isFinished()) {
                break;
            }
            this.mModifier.reset();
            if (step <= 0) {
                break;
            }
        }
        return pSecondsElapsed;
    }

    @Override
    public void reset() {
        super.reset();
        this.mModifier.reset();
    }

    @Override
    public LoopEntityModifier deepCopy() {
        return new LoopEntityModifier(this.mModifier.deepCopy());
    }
}
