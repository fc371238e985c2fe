/*
 * Loads and plays the game's audio through AndEngine: two looping background music tracks, a fixed
 * set of effect sounds and a per-question sound cache, all held by one lazily created shared
 * instance. The constructor loads every asset from the sfx asset folders and reads the saved mute
 * flag. Effects and game music are played through a cached thread pool, and the caller waits for
 * each task. Muting sets the shared flag, zeroes or restores effect volumes and stores the flag in
 * GamePreferences. initializeAudiosForStage fills the question cache, which releaseSounds later
 * releases and sets to null.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.models.ImageQuestion;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.TextQuestion;
import com.melrator.violeta.app.tasks.SoundPlayer;
import com.melrator.violeta.app.utils.GamePreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.music.exception.MusicReleasedException;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.exception.SoundReleasedException;
import org.andengine.util.debug.Debug;

public class SFXManager {
    // ===========================================================
    // Fields
    // ===========================================================

    private static SFXManager INSTANCE;
    /**
     * Per-question sound cache keyed by Question, filled only by initializeAudiosForStage and read
     * by playContentQuestionSound. A question that is neither text nor image, or whose audio
     * failed to load, maps to mChangeQuestion, so that shared sound can appear here as a value.
     */
    private HashMap<Question, Sound> mQuestionsAudios = new HashMap<>();
    /**
     * Set once the menu track has been started with play(); after that playMenuMusic and
     * resumeMenuMusic call resume() instead. Nothing in this class clears it again.
     */
    private boolean menuMusicStarted = false;
    /* Musics */
    private Music mBackgroundGameMusic;
    private Music mBackgroundMenuMusic;

    /* UI Sounds */
    public Sound mCorrectAnswer;
    public Sound mWrongAnswer;
    /**
     * Loaded from the same file as mWrongAnswer but set to zero volume and looping in the
     * constructor. It is left out of setVolumeForAllSoundsInternal, so a mute toggle never makes
     * it audible, but it is released with the others.
     */
    private Sound mMutedSound;
    public Sound mChangeQuestion;

    /* PowerUp Sounds */
    public Sound mIncommingPowerUp;
    public Sound mCollectedFreezePowerUp;
    public Sound mCollectedFreezePowerUpx2;
    public Sound mCollectedUmbrellaPowerUp;
    public Sound mCollectedUmbrellaPowerUpx2;
    public Sound mCollectedStarPowerUp;
    public Sound mCollectedStarPowerUpx2;
    public Sound mCollectedHintPowerUp;
    public Sound mCollectedTurtlePowerUp;
    public Sound mPowerUpCompleted;

    /* Transition Sounds */
    public Sound mStageSummary;
    public Sound mCitySummary;

    /**
     * Stores the mute flag: read once in the constructor and written by toggleAllMediaSoundMuted.
     */
    GamePreferences mGamePreferences;
    /**
     * Current mute state; every mute check reads it through getInstance(), so the singleton's
     * value is the one that counts.
     */
    public boolean mSoundsMuted;
    SoundPlayer mContentSoundPlayer;

    /**
     * Used by playGameMusic and playSound; each submit is followed by get(), so the calling thread
     * blocks until the play call has returned.
     */
    private ExecutorService mThreadExecutorService;

    /**
     * Logs a SoundReleasedException from the volume update instead of letting it reach
     * toggleAllMediaSoundMuted.
     */
    private void setVolumeForAllSounds(float pVolume) {
        try {
            setVolumeForAllSoundsInternal(pVolume);
        } catch (SoundReleasedException sre) {
            Logger.doLogException(sre);
        }

    }

    /**
     * All or nothing: if any one listed effect or cached question sound reports released, the
     * method returns before touching any volume, while the caller still changes the mute flag.
     */
    private void setVolumeForAllSoundsInternal(float pVolume) {
        // If any of these sounds is released we wont attempt to change the volume
        if (areSoundsReleased(mCorrectAnswer, mWrongAnswer, mChangeQuestion, mIncommingPowerUp, mCollectedFreezePowerUp, mCollectedFreezePowerUpx2, mCollectedUmbrellaPowerUp,
                mCollectedUmbrellaPowerUpx2, mCollectedStarPowerUp, mCollectedStarPowerUpx2, mCollectedHintPowerUp, mCollectedTurtlePowerUp,
                mStageSummary, mCitySummary, mPowerUpCompleted) ||
                areSoundsReleased(mQuestionsAudios)) {
            return;
        }

        // Volume 0 silences and 1 restores. mMutedSound is not in this list, so its volume stays
        // at 0.
        mCorrectAnswer.setVolume(pVolume);
        mWrongAnswer.setVolume(pVolume);
        mChangeQuestion.setVolume(pVolume);
        mIncommingPowerUp.setVolume(pVolume);
        mCollectedFreezePowerUp.setVolume(pVolume);
        mCollectedFreezePowerUpx2.setVolume(pVolume);
        mCollectedUmbrellaPowerUp.setVolume(pVolume);
        mCollectedUmbrellaPowerUpx2.setVolume(pVolume);
        mCollectedStarPowerUp.setVolume(pVolume);
        mCollectedStarPowerUpx2.setVolume(pVolume);
        mCollectedTurtlePowerUp.setVolume(pVolume);
        mCollectedHintPowerUp.setVolume(pVolume);
        mStageSummary.setVolume(pVolume);
        mCitySummary.setVolume(pVolume);
        mPowerUpCompleted.setVolume(pVolume);
        // Cached question sounds follow the same value, although playContentQuestionSound sets 1.0
        // again before it plays one.
        for (Sound s : mQuestionsAudios.values()) {
            s.setVolume(pVolume);
        }
    }

    /**
     * True as soon as one non-null argument is released. Null entries, left by assets that failed
     * to load, are skipped, and an empty argument list gives false.
     */
    private boolean areSoundsReleased(Sound... sounds) {
        for (Sound s : sounds) {
            if (s != null && s.isReleased()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same check over the cache's values; an empty cache gives false.
     */
    private boolean areSoundsReleased(HashMap<Question, Sound> sounds) {
        for (Sound s : sounds.values()) {
            if (s != null && s.isReleased()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gets the context from ResourceManager, so that must be ready before the first getInstance().
     * Each factory's base path is set before its assets are created, because the asset names are
     * resolved against that path.
     */
    public SFXManager() {

        //Setup Music Assets path
        MusicFactory.setAssetBasePath("sfx/music/");

        // One IOException ends this block: if the game track fails, the menu track is never
        // created, and both fields stay null.
        try {
            // 1 - Create the Game Background Music
            mBackgroundGameMusic = MusicFactory.createMusicFromAsset(ResourceManager.getInstance()
                    .getContext().getMusicManager(), ResourceManager.getInstance().getContext(), "BK_Music.mp3");

            mBackgroundGameMusic.setLooping(true);
            // Both tracks start at volume 0.2, while effects play at 1.0.
            mBackgroundGameMusic.setVolume(0.2f);

            // 2 - Create the Menu Background Music
            mBackgroundMenuMusic = MusicFactory.createMusicFromAsset(ResourceManager.getInstance()
                    .getContext().getMusicManager(), ResourceManager.getInstance().getContext(), "BK_Music_Map.mp3");

            mBackgroundMenuMusic.setLooping(true);
            mBackgroundMenuMusic.setVolume(0.2f);

        } catch (IOException e) {
            Debug.e(e);
        }

        //Setup Sound assets path
        SoundFactory.setAssetBasePath("sfx/sounds/");

        // As with the music, the first asset that fails leaves it and every later sound in this
        // block null.
        try {
            // 1 - Create our Sounds, and in this case call each one the same as their file name
            mCorrectAnswer = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Correct.mp3");

            mWrongAnswer = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Incorrect.mp3");

            mMutedSound = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Incorrect.mp3");

            mChangeQuestion = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "New_Question.mp3");

            mIncommingPowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Power_up_Appear.mp3");

            mCollectedFreezePowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Freeze_used.mp3");

            mCollectedFreezePowerUpx2 = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Double_Freeze_used.mp3");

            mCollectedUmbrellaPowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Shield_used.mp3");

            mCollectedUmbrellaPowerUpx2 = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Double_Shield_used.mp3");

            mCollectedStarPowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Double_pts_used.mp3");

            mCollectedStarPowerUpx2 = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Tripple_pts_used.mp3");

            mCollectedHintPowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Hint_Used.mp3");

            mCollectedTurtlePowerUp = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Time_Warp_used.mp3");

            mPowerUpCompleted = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Power_up_completed.mp3");

            mStageSummary = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "Stage_Summay.mp3");

            mCitySummary = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                    .getContext().getSoundManager(), ResourceManager.getInstance().getContext(), "City_Summay.mp3");
        } catch (IOException e) {
            Debug.e(e);
        }

        // The mute state comes from preferences before any playback, so a saved mute applies from
        // the first call.
        mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());
        mSoundsMuted = mGamePreferences.isSoundMuted();
        mContentSoundPlayer = new SoundPlayer(ResourceManager.getInstance().getContext());

        mThreadExecutorService = Executors.newCachedThreadPool();

        // A silent looping sound that keeps playing in the background
        mMutedSound.setVolume(0f, 0f);
        mMutedSound.setLooping(true);
        mMutedSound.play();
    }

    /**
     * Created on first call; after releaseInstance the next call builds a new manager and loads
     * every asset again.
     */
    public static SFXManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SFXManager();
        }

        return INSTANCE;
    }
    // ===========================================================
    // Methods
    // ===========================================================

    public boolean isSoundMuted() {
        // Reads the flag from the singleton rather than from this object, so every instance gives
        // the same answer as getInstance().
        return getInstance().mSoundsMuted;
    }

    /**
     * Starts the game track only when unmuted; when muted it does nothing and pauses nothing.
     */
    public void prepareAndPlayGameMusic() {
        if (!isSoundMuted()) {
            playGameMusic();
        }
    }

    /**
     * Unlike the game variant, a muted state pauses the menu track, so toggleAllMediaSoundMuted
     * applies mute and unmute to the menu music straight away.
     */
    public void prepareAndPlayMenuMusic() {
        if (isSoundMuted()) {
            pauseMenuMusic();
        } else {
            playMenuMusic();
        }
    }

    /**
     * Order: flag first, then volumes from the flag, then the stored value, then the menu music.
     * Example: toggleAllMediaSoundMuted(true) sets every effect to 0.0, stores 1 and pauses the
     * menu track; false sets 1.0, stores 0 and plays or resumes it.
     */
    public void toggleAllMediaSoundMuted(boolean pMuted) {
        getInstance().mSoundsMuted = pMuted;
        setVolumeForAllSounds(getInstance().mSoundsMuted ? 0.0f : 1.0f);
        mGamePreferences.setSoundMuted(getInstance().mSoundsMuted ? 1 : 0);
        prepareAndPlayMenuMusic();
    }

    /**
     * Music has no mute of its own; this returns the same flag as isSoundMuted.
     */
    public boolean isMusicMuted() {
        return getInstance().isSoundMuted();
    }

    /**
     * Does not check the mute flag; prepareAndPlayGameMusic adds that check. An exception thrown
     * by play() inside the task reaches this method wrapped in ExecutionException.
     */
    public void playGameMusic() {
        try {
            if (mBackgroundGameMusic != null) {
                mThreadExecutorService.submit(new Runnable() {

                    @Override
                    public void run() {
                        mBackgroundGameMusic.play();
                    }
                }).get();
            }
        } catch (MusicReleasedException e) {
            Logger.doLogException(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the calling thread, not on the pool. The first call uses play(); later calls use
     * resume(), so playing after pauseMenuMusic continues the track.
     */
    public void playMenuMusic() {
        try {
            if (mBackgroundMenuMusic != null && menuMusicStarted == false) {
                mBackgroundMenuMusic.play();
                menuMusicStarted = true;
            } else if (mBackgroundMenuMusic != null && menuMusicStarted == true) {
                mBackgroundMenuMusic.resume();
            }
        } catch (MusicReleasedException e) {
            Logger.doLogException(e);
        }
    }

    /**
     * Pauses the game track only if it exists, is not released and is playing, so a repeated call
     * has no further effect.
     */
    public void pauseMusic() {
        try {
            if (mBackgroundGameMusic != null) {
                if (!mBackgroundGameMusic.isReleased()) {
                    if (mBackgroundGameMusic.isPlaying()) {
                        mBackgroundGameMusic.pause();
                    }
                }
            }
        } catch (MusicReleasedException e) {
            Logger.doLogException(e);
        }
    }

    /**
     * Same guarded pause for the menu track; prepareAndPlayMenuMusic uses it when muted.
     */
    public void pauseMenuMusic() {
        try {
            if (mBackgroundMenuMusic != null) {
                if (!mBackgroundMenuMusic.isReleased()) {
                    if (mBackgroundMenuMusic.isPlaying()) {
                        mBackgroundMenuMusic.pause();
                    }
                }
            }
        } catch (MusicReleasedException e) {
            Logger.doLogException(e);
        }
    }

    /**
     * Stops at most one track. The game track is rewound and stopped whenever it exists and is not
     * released, playing or not. The menu track is handled only when the game track is null or
     * released.
     */
    public void stopMusic() {
        try {
            if (mBackgroundGameMusic != null && !mBackgroundGameMusic.isReleased()) {
                mBackgroundGameMusic.seekTo(0);
                mBackgroundGameMusic.stop();
            } else if (mBackgroundMenuMusic != null && !mBackgroundMenuMusic.isReleased()) {
                mBackgroundMenuMusic.seekTo(0);
                mBackgroundMenuMusic.stop();
            }
        } catch (MusicReleasedException e) {
            Logger.doLogException(e);
        }
    }

    /**
     * Resumes the game track, never the menu track, and only when unmuted and not already playing.
     */
    public void resumeMusic(boolean isBackgroundMenuMusic) {
        if (!isMusicMuted()) {
            if (!mBackgroundGameMusic.isPlaying()) {
                mBackgroundGameMusic.resume();
            }
        }
    }

    /**
     * Acts only after playMenuMusic has started the track once; before that it does nothing, so
     * the first start must come from playMenuMusic.
     */
    public void resumeMenuMusic() {
        if (!isSoundMuted()) {
            if (mBackgroundMenuMusic != null) {
                if (!mBackgroundMenuMusic.isPlaying()) {
                    if (menuMusicStarted == true) {
                        mBackgroundMenuMusic.resume();
                    }
                }
            }
        }
    }

    /**
     * Game track only; the menu track keeps its own volume of 0.2.
     */
    public float getMusicVolume() {
        return mBackgroundGameMusic.getVolume();
    }

    public void setMusicVolume(float pVolume) {
        mBackgroundGameMusic.setVolume(pVolume);
    }

    /**
     * Pauses the game track if it is playing, otherwise the menu track if that one is; it never
     * pauses both, and it neither stops nor rewinds.
     */
    private void stopMainMusicIfPlaying() {
        if (mBackgroundGameMusic.isPlaying()) {
            mBackgroundGameMusic.pause();
        } else if (mBackgroundMenuMusic.isPlaying()) {
            mBackgroundMenuMusic.pause();
        }
    }

    /**
     * Every one of these wrappers goes through playSoundEffect, so each stays silent while muted.
     */
    public void playCorrectAnswerSound() {
        playSoundEffect(mCorrectAnswer);
    }

    public void playWrongAnswerSound() {
        playSoundEffect(mWrongAnswer);
    }

    public void playIncommingPowerUpSound() {
        playSoundEffect(mIncommingPowerUp);
    }

    public void playStageSummarySoundSound() {
        playSoundEffect(mStageSummary);
    }

    public void playCitySummarySoundSound() {
        playSoundEffect(mCitySummary);
    }

    /**
     * Plays the same sound as playCitySummarySoundSound.
     */
    public void playGameSummarySoundSound() {
        playSoundEffect(mCitySummary);
    }

    public void playPowerUpCompleted() {
        playSoundEffect(mPowerUpCompleted);
    }

    /**
     * The mute check is made here, not in playSound, so content sounds can play while muted.
     */
    public void playSoundEffect(final Sound pSound) {
        if (!getInstance().isSoundMuted()) {
            playSound(pSound, 1.0f);
        }
    }

    /**
     * Plays whatever the mute state; playSound sets volume 1.0 just before playing.
     */
    public void playContentSound(final Sound pSound) {
        playSound(pSound, 1.0f);
    }

    /**
     * Falls back to mChangeQuestion when the question has no cached sound, either because its
     * stage was not initialized or because its audio failed to load. The volume is set to 1.0
     * first, so a sound zeroed by a mute toggle plays at full volume and the mute flag is ignored.
     */
    public void playContentQuestionSound(Question question) {
        Sound sound = mQuestionsAudios.get(question);

        if (sound == null) {
            sound = mChangeQuestion;
        }

        sound.setVolume(1.0f);
        playSound(sound, 1.0f);
    }

    /**
     * The rate is reset to 1.0 and the volume applied inside the task just before play(), so each
     * call sets its own values. get() blocks until play() returns; an interrupt or an exception
     * from the task is printed and the method returns normally.
     */
    private void playSound(final Sound pSound, final float pVolume) {
        try {

            mThreadExecutorService.submit(new Runnable() {
                @Override
                public void run() {
                    pSound.setRate(1.0f);
                    pSound.setVolume(pVolume);
                    pSound.play();
                }
            }).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only drops the reference; releaseSounds is what frees the sounds and the music.
     */
    public static void releaseInstance() {
        INSTANCE = null;
    }

    /**
     * Releases the sounds and both music players. mQuestionsAudios becomes null after this, so the
     * question methods of this instance cannot run afterwards.
     */
    public void releaseSounds() {
        // mMutedSound is released here, although volume changes leave it out.
        releaseSounds(mCorrectAnswer, mWrongAnswer, mChangeQuestion, mIncommingPowerUp, mCollectedFreezePowerUp, mCollectedFreezePowerUpx2, mCollectedUmbrellaPowerUp,
                mCollectedUmbrellaPowerUpx2, mCollectedStarPowerUp, mCollectedStarPowerUpx2, mCollectedHintPowerUp, mCollectedTurtlePowerUp, mStageSummary, mCitySummary,
                mPowerUpCompleted, mMutedSound);
        mBackgroundGameMusic.release();
        mBackgroundMenuMusic.release();

        // The cache is released after the fixed sounds, so a fallback entry that is
        // mChangeQuestion is already released and gets skipped.
        releaseSounds(mQuestionsAudios);
        mQuestionsAudios = null;
    }

    private void releaseSounds(Sound... sounds) {
        for (Sound s : sounds) {
            attemptToReleaseSound(s);
        }
    }

    private void releaseSounds(HashMap<Question, Sound> sounds) {
        for (Sound s : sounds.values()) {
            attemptToReleaseSound(s);
        }
    }

    /**
     * The isReleased check lets one Sound, such as mChangeQuestion, appear in several lists
     * without a second release. Null entries from failed loads are skipped.
     */
    private void attemptToReleaseSound(Sound s) {
        try {
            if (s != null && !s.isReleased()) {
                s.release();
            }
        } catch (SoundReleasedException ignore) {
            Logger.doLogException(ignore);
        }
    }

    /**
     * Leaves the shared SoundFactory base path on the questions folder; the constructor sets its
     * own path before loading.
     */
    public void initializeAudiosForStage(List<Question> questions) {
        SoundFactory.setAssetBasePath("sfx/sounds/questions/");

        for (Question question : questions) {
            // Default for a question that is neither TextQuestion nor ImageQuestion, and the
            // fallback after a failed load.
            Sound sound = mChangeQuestion;

            // Don't recreate the audio of a question that already exists
            if (!mQuestionsAudios.containsKey(question)) {
                try {
                    if (question instanceof TextQuestion) {
                        TextQuestion textQuestion = (TextQuestion) question;
                        // The file name is the question's target audio plus ".mp3". For example, a
                        // target audio of "x" loads sfx/sounds/questions/x.mp3.
                        sound = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                                .getContext().getSoundManager(), ResourceManager.getInstance()
                                .getContext(), textQuestion.getTargetAudio() + ".mp3");
                    } else if (question instanceof ImageQuestion) {
                        ImageQuestion imageQuestion = (ImageQuestion) question;
                        sound = SoundFactory.createSoundFromAsset(ResourceManager.getInstance()
                                .getContext().getSoundManager(), ResourceManager.getInstance()
                                .getContext(), imageQuestion.getTargetAudio() + ".mp3");
                    }

                } catch (IOException e) {
                    Debug.e(e);
                    sound = mChangeQuestion;
                }

                // A new sound takes the current mute state, 0.0 if muted and 1.0 if not. For a
                // fallback this sets mChangeQuestion's own volume as well.
                sound.setVolume(getInstance().mSoundsMuted ? 0.0f : 1.0f);

                // The key relies on Question's equals and hashCode, so equal questions share one
                // entry and are loaded once.
                mQuestionsAudios.put(question, sound);
            }
        }
    }

    /**
     * Flips the menu track between paused and playing without checking the mute flag or
     * menuMusicStarted.
     */
    public void toggleBackgroundMenuMusic() {
        if (mBackgroundMenuMusic.isPlaying()) {
            mBackgroundMenuMusic.pause();
        } else {
            mBackgroundMenuMusic.resume();
        }
    }

    /**
     * Pausing always happens; resuming is skipped while muted.
     */
    public void toggleBackgroundMusic() {
        if (mBackgroundGameMusic.isPlaying()) {
            mBackgroundGameMusic.pause();
        } else {
            if (!isSoundMuted()) {
                mBackgroundGameMusic.resume();
            }
        }
    }
}
