// Stand-in for AndEngine GLES2's BaseDurationModifier: plain, no OpenGL.
package org.andengine.util.modifier;

/** A modifier that runs for a fixed number of seconds. */
public abstract class BaseDurationModifier<T> extends BaseModifier<T> {
    protected final float mDuration;
    private float mSecondsElapsed;

    public BaseDurationModifier(final float pDuration) {
        this.mDuration = pDuration;
    }

    @Override
    public final float onUpdate(final float pSecondsElapsed, final T pItem) {
        if (this.mFinished) {
            return 0;
        }
        if (!this.mStarted) {
            this.mStarted = true;
            this.onManagedInitialize(pItem);
            this.onModifierStarted(pItem);
        }
        final float used = Math.max(0, Math.min(this.mDuration - this.mSecondsElapsed, pSecondsElapsed));
        this.mSecondsElapsed += used;
        this.onManagedUpdate(used, pItem);
        if (this.mSecondsElapsed >= this.mDuration) {
            this.mSecondsElapsed = this.mDuration;
            this.mFinished = true;
            this.onModifierFinished(pItem);
        }
        return used;
    }

    @Override
    public void reset() {
        super.reset();
        this.mSecondsElapsed = 0;
    }

    /** Share of the duration that has passed, 0..1 (1 for a zero duration). */
    protected float getPercentageDone() {
        return this.mDuration <= 0 ? 1 : this.mSecondsElapsed / this.mDuration;
    }

    protected abstract void onManagedInitialize(T pItem);

    protected abstract void onManagedUpdate(float pSecondsElapsed, T pItem);
}
