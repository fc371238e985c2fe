// Stand-in for AndEngine GLES2's BitmapTextureAtlasTextureRegionFactory: plain, no OpenGL; only the asset base path.
package org.andengine.opengl.texture.atlas.bitmap;

public class BitmapTextureAtlasTextureRegionFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static String getAssetBasePath() {
        return sAssetBasePath;
    }
}
