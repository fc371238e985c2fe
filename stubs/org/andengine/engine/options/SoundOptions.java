// Stand-in for AndEngine GLES2's SoundOptions: plain, no OpenGL.
package org.andengine.engine.options;

public class SoundOptions {
    private int mMaxSimultaneousStreams = 5;

    public SoundOptions setMaxSimultaneousStreams(final int pMaxSimultaneousStreams) {
        this.mMaxSimultaneousStreams = pMaxSimultaneousStreams;
        return this;
    }
}
