package com.melrator.violeta.app.tasks;

import android.content.Context;
import android.media.MediaPlayer;

import org.andengine.audio.sound.Sound;

/**
 * Plays the sounds SoundThread hands over. A Sound is already loaded when it is handed over, so it
 * counts as prepared as soon as it starts, and the player is busy only while starting it.
 */
public class SoundPlayer {

    private boolean mIsPlaying = false;

    public SoundPlayer(Context context) {
    }

    public synchronized boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * The listener gets no MediaPlayer, since the sound does not play through one.
     */
    public synchronized void play(Sound sound, MediaPlayer.OnPreparedListener onPreparedListener) {
        mIsPlaying = true;
        sound.play();
        onPreparedListener.onPrepared(null);
        mIsPlaying = false;
    }
}
