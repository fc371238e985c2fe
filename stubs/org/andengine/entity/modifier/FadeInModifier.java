// Stand-in for AndEngine GLES2's FadeInModifier: plain, no OpenGL.
package org.andengine.entity.modifier;

public class FadeInModifier extends AlphaModifier {
    public FadeInModifier(final float pDuration) {
        super(pDuration, 0, 1);
    }

    @Override
    public FadeInModifier deepCopy() {
        return new FadeInModifier(this.mDuration);
    }
}
