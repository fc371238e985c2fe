// Stand-in for AndEngine GLES2's Music: plain, nothing is heard; it keeps its playing state and settings and fails once released.
package org.andengine.audio.music;

import org.andengine.audio.music.exception.MusicReleasedException;

public class Music {

    private boolean mPlaying;
    private int mPosition;
    private boolean mLooping;
    private float mVolume = 1.0f;
    private boolean mReleased;

    private void assertNotReleased() {
        if (mReleased) {
            throw new MusicReleasedException();
        }
    }

    public synchronized void play() {
        assertNotReleased();
        mPlaying = true;
    }

    public synchronized void pause() {
        assertNotReleased();
        mPlaying = false;
    }

    public synchronized void resume() {
        assertNotReleased();
        mPlaying = true;
    }

    public synchronized void stop() {
        assertNotReleased();
        mPlaying = false;
    }

    public synchronized void seekTo(int pMilliseconds) {
        assertNotReleased();
        mPosition = pMilliseconds;
    }

    /**
     * Nothing here notices the end of a piece, so a non-looping one reports playing until pause,
     * stop or release, whereas AndEngine asks its MediaPlayer, which stops reporting playing when
     * the track ends.
     */
    public synchronized boolean isPlaying() {
        assertNotReleased();
        return mPlaying;
    }

    public synchronized void setLooping(boolean pLooping) {
        assertNotReleased();
        mLooping = pLooping;
    }

    public synchronized void setVolume(float pVolume) {
        assertNotReleased();
        mVolume = pVolume;
    }

    public synchronized float getVolume() {
        assertNotReleased();
        return mVolume;
    }

    public synchronized boolean isReleased() {
        return mReleased;
    }

    public synchronized void release() {
        assertNotReleased();
        mPlaying = false;
        mReleased = true;
    }
}
