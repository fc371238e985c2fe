// Stand-in for AndEngine GLES2's TextureRegionFactory: plain, no OpenGL.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class TextureRegionFactory {

    /**
     * A region the size of the source, placed at (x, y) on the atlas.
     */
    public static TextureRegion createFromSource(BitmapTextureAtlas pTextureAtlas, IBitmapTextureAtlasSource pSource, int pX, int pY) {
        return new TextureRegion(pTextureAtlas, pX, pY, pSource.getTextureWidth(), pSource.getTextureHeight(), false);
    }
}
