// Stand-in for AndEngine GLES2's AssetBitmapTextureAtlasSource: plain, no OpenGL; the size is read from the PNG header.
package org.andengine.opengl.texture.atlas.bitmap.source;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapTextureAtlasSource implements IBitmapTextureAtlasSource {

    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
    private static final int IHDR = 0x49484452;

    private final int mWidth;
    private final int mHeight;

    private AssetBitmapTextureAtlasSource(int pWidth, int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    /**
     * A PNG starts with its signature and then the IHDR chunk: length, type, width, height.
     * A missing or unreadable asset fails here, as there is no image to make a texture of.
     */
    public static AssetBitmapTextureAtlasSource create(AssetManager pAssetManager, String pAssetPath) {
        try (InputStream in = pAssetManager.open(pAssetPath)) {
            DataInputStream data = new DataInputStream(in);
            long signature = data.readLong();
            data.readInt();
            int chunkType = data.readInt();
            if (signature != PNG_SIGNATURE || chunkType != IHDR) {
                throw new IllegalArgumentException("Not a PNG image. AssetPath: " + pAssetPath);
            }
            return new AssetBitmapTextureAtlasSource(data.readInt(), data.readInt());
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading Bitmap. AssetPath: " + pAssetPath, e);
        }
    }

    @Override
    public int getTextureWidth() {
        return mWidth;
    }

    @Override
    public int getTextureHeight() {
        return mHeight;
    }
}
