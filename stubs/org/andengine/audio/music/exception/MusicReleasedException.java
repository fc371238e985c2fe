// Stand-in for AndEngine GLES2's MusicReleasedException: plain, unchecked.
package org.andengine.audio.music.exception;

public class MusicReleasedException extends RuntimeException {
}
