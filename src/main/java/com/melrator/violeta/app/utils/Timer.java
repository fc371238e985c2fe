/*
 * Calls a callback repeatedly at a fixed interval by adding up frame times from the AndEngine
 * update loop.
 */
package com.melrator.violeta.app.utils;

import org.andengine.engine.handler.IUpdateHandler;

public class Timer implements IUpdateHandler {

    private float mInterval;
    private float mSecondsElapsed;

    private ITimerCallback mCallback;

    /**
     * @param pInterval in seconds
     */
    public Timer(float pInterval, ITimerCallback pCallback) {
        this.mInterval = pInterval;
        this.mCallback = pCallback;
    }

    /**
     * Set the interval in seconds
     */
    public void setInterval(float pInterval) {
        this.mInterval = pInterval;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        this.mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= mInterval) {
            // Subtracting keeps the overshoot: with interval 1.0 and a total of 1.2, it ticks once
            // and 0.2 carries over. It ticks at most once per update, even after a long frame.
            this.mSecondsElapsed -= mInterval;
            this.mCallback.onTick();
        }
    }

    @Override
    public void reset() {
        // Restarts the count toward the next tick without calling the callback.
        this.mSecondsElapsed = 0;
    }

    public interface ITimerCallback {
        public void onTick();
    }

}
