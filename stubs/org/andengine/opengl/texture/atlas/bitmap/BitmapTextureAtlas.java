// Stand-in for AndEngine GLES2's BitmapTextureAtlas: plain, no OpenGL; it holds its size and whether it is loaded.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas implements ITexture {

    private final int mWidth;
    private final int mHeight;
    private volatile boolean mLoaded;

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, TextureOptions pTextureOptions) {
        this(pTextureManager, pWidth, pHeight, BitmapTextureFormat.RGBA_8888, pTextureOptions);
    }

    public BitmapTextureAtlas(TextureManager pTextureManager, int pWidth, int pHeight, BitmapTextureFormat pFormat, TextureOptions pTextureOptions) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /**
     * Nothing is drawn, so the source's pixels are not needed; its size was given to the constructor.
     */
    public void addTextureAtlasSource(IBitmapTextureAtlasSource pSource, int pX, int pY) {
    }

    public void load() {
        mLoaded = true;
    }

    /**
     * Unloading a texture that is not loaded does nothing.
     */
    @Override
    public void unload() {
        mLoaded = false;
    }

    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }
}
