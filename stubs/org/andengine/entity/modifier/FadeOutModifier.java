// Stand-in for AndEngine GLES2's FadeOutModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

public class FadeOutModifier extends AlphaModifier {
    public FadeOutModifier(final float pDuration) {
        super(pDuration, 1, 0);
    }

    @Override
    public FadeOutModifier deepCopy() {
        return new FadeOutModifier(this.mDuration);
    }
}
