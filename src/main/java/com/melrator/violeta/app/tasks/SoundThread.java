/*
 * Background thread that keeps polling for a pending Sound and passes it to the SoundPlayer
 * whenever that player is not playing. Clearing the pending slot in the prepared callback stops
 * the same sound from being started again on the next pass. The loop ends once mIsRunning turns
 * false or the thread is interrupted.
 */
package com.melrator.violeta.app.tasks;

import android.media.MediaPlayer;

import org.andengine.audio.sound.Sound;

public class SoundThread extends Thread {

	volatile Sound sound = null;
	private boolean isWorking = false;
	private volatile boolean mIsRunning = true;
	SoundPlayer soundPlayer;

	public SoundThread(SoundPlayer soundPlayer) {
		this.soundPlayer = soundPlayer;
	}

	@Override
	public void run() {
		while (mIsRunning) {
			if (sound != null && !soundPlayer.isPlaying()) {
				soundPlayer.play(sound, new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						sound = null;
					}
				});
			}
			if (interrupted()) {
				break;
			}
		}
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void setIsRunning(boolean isRunning) {
		mIsRunning = isRunning;
	}

	public void stopSound() {
		mIsRunning = false;
	}

}
