package com.melrator.violeta.app.utils;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Texture atlas source made from a bitmap already in memory; its size is the bitmap's.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

    private final Bitmap mBitmap;

    public BitmapTextureAtlasSource(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getTextureWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getTextureHeight() {
        return mBitmap.getHeight();
    }
}
