// Stand-in for AndEngine GLES2's MusicManager: plain, no audio device; music needs no manager here.
package org.andengine.audio.music;

public class MusicManager {

    public MusicManager() {
    }
}
