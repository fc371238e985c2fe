// Stand-in for AndEngine GLES2's SoundReleasedException: plain, unchecked.
package org.andengine.audio.sound.exception;

public class SoundReleasedException extends RuntimeException {
}
