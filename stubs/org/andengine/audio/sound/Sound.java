// Stand-in for AndEngine GLES2's Sound: plain, nothing is heard; it keeps its settings and fails once released.
package org.andengine.audio.sound;

import org.andengine.audio.sound.exception.SoundReleasedException;

public class Sound {

    private float mLeftVolume = 1.0f;
    private float mRightVolume = 1.0f;
    private boolean mLooping;
    private float mRate = 1.0f;
    private boolean mReleased;

    private void assertNotReleased() {
        if (mReleased) {
            throw new SoundReleasedException();
        }
    }

    public synchronized void play() {
        assertNotReleased();
    }

    public void setVolume(float pVolume) {
        setVolume(pVolume, pVolume);
    }

    public synchronized void setVolume(float pLeftVolume, float pRightVolume) {
        assertNotReleased();
        mLeftVolume = pLeftVolume;
        mRightVolume = pRightVolume;
    }

    public synchronized void setLooping(boolean pLooping) {
        assertNotReleased();
        mLooping = pLooping;
    }

    public synchronized void setRate(float pRate) {
        assertNotReleased();
        mRate = pRate;
    }

    public synchronized boolean isReleased() {
        return mReleased;
    }

    /**
     * Releasing twice fails like any other use after release.
     */
    public synchronized void release() {
        assertNotReleased();
        mReleased = true;
    }
}
