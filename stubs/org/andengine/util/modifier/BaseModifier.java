// Stand-in for AndEngine GLES2's BaseModifier: plain, no OpenGL.
package org.andengine.util.modifier;

import java.util.ArrayList;

/** Listeners and the finished state; started/finished are reported once per run. */
public abstract class BaseModifier<T> implements IModifier<T> {
    protected boolean mFinished;
    protected boolean mStarted;
    private boolean mAutoUnregisterWhenFinished = true;
    private final ArrayList<IModifierListener<T>> mModifierListeners = new ArrayList<IModifierListener<T>>();

    @Override
    public boolean isFinished() {
        return this.mFinished;
    }

    @Override
    public boolean isAutoUnregisterWhenFinished() {
        return this.mAutoUnregisterWhenFinished;
    }

    @Override
    public void setAutoUnregisterWhenFinished(final boolean pAutoUnregisterWhenFinished) {
        this.mAutoUnregisterWhenFinished = pAutoUnregisterWhenFinished;
    }

    /**
     * There is no removeModifierListener here, unlike AndEngine, so a listener once added stays
     * for the modifier's whole life.
     */
    @Override
    public void addModifierListener(final IModifierListener<T> pModifierListener) {
        if (pModifierListener != null) {
            this.mModifierListeners.add(pModifierListener);
        }
    }

    @Override
    public void reset() {
        this.mFinished = false;
        this.mStarted = false;
    }

    protected void onModifierStarted(final T pItem) {
        for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
            listener.onModifierStarted(this, pItem);
        }
    }

    protected void onModifierFinished(final T pItem) {
        for (final IModifierListener<T> listener : new ArrayList<IModifierListener<T>>(this.mModifierListeners)) {
            listener.onModifierFinished(this, pItem);
        }
    }
}
