// Stand-in for AndEngine GLES2's SoundManager: plain, no audio device; sounds need no pool here.
package org.andengine.audio.sound;

public class SoundManager {

    public SoundManager() {
    }
}
