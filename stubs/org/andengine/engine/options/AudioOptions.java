// Stand-in for AndEngine GLES2's AudioOptions: plain, no OpenGL.
package org.andengine.engine.options;

public class AudioOptions {
    private final SoundOptions mSoundOptions = new SoundOptions();
    /**
     * Only stored; AndEngine's engine creates its audio managers from these.
     */
    private boolean mNeedsSound;
    private boolean mNeedsMusic;

    public SoundOptions getSoundOptions() {
        return this.mSoundOptions;
    }

    public AudioOptions setNeedsSound(final boolean pNeedsSound) {
        this.mNeedsSound = pNeedsSound;
        return this;
    }

    public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
        this.mNeedsMusic = pNeedsMusic;
        return this;
    }
}
