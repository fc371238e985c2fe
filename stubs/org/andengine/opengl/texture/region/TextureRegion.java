// Stand-in for AndEngine GLES2's TextureRegion: plain, no OpenGL; a rectangle on its texture, of which only the size is read.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion {

    private final float mWidth;
    private final float mHeight;

    public TextureRegion(ITexture pTexture, float pX, float pY, float pWidth, float pHeight, boolean pRotated) {
        super(pTexture);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    @Override
    public float getWidth() {
        return mWidth;
    }

    @Override
    public float getHeight() {
        return mHeight;
    }
}
