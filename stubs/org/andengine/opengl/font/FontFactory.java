// Stand-in for AndEngine GLES2's FontFactory: plain, no OpenGL.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;

import java.io.IOException;
import java.io.InputStream;

public class FontFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /**
     * The font file is looked up under the base path; a missing one fails, as there is no font to make.
     */
    public static Font createFromAsset(FontManager pFontManager, TextureManager pTextureManager, int pTextureWidth, int pTextureHeight,
                                       AssetManager pAssetManager, String pAssetPath, float pSize, boolean pAntiAlias, int pColorARGB) {
        String path = sAssetBasePath + pAssetPath;
        try (InputStream in = pAssetManager.open(path)) {
            return new Font(pSize);
        } catch (IOException e) {
            throw new RuntimeException("Font asset not found " + path, e);
        }
    }
}
