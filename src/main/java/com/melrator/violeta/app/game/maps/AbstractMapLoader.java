/*
 * Places a map's sprites on a scene in three steps, all run from the constructor. First the
 * subclass fills mMapTextures for the given map index range. Then loadSpritesForMaps turns each
 * entry into a static or an animated sprite, keeps it in mSpriteList and attaches it to the scene.
 * Last, the subclass can animate those sprites. The subclass steps run during construction, before
 * any subclass constructor body.
 */
package com.melrator.violeta.app.game.maps;

import android.graphics.Point;
import android.util.Pair;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.AnimatedMoveableSprite;
import com.melrator.violeta.app.sprites.MovableSprite;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.adt.list.SmartList;

public abstract class AbstractMapLoader {

    /**
     * Each entry pairs a texture path with an inner pair of (region class, Point position). The
     * path is the key used to look up the texture in ResourceManager.
     */
    protected List<Pair> mMapTextures = new ArrayList<>();
    protected int mFromMapIndex;
    protected int mToMapIndex;
    protected int mStartingMapPostionX;
    /**
     * Rebuilt on each call to loadSpritesForMaps. It holds only the sprites that were actually
     * created, in the order of mMapTextures.
     */
    protected SmartList<IEntity> mSpriteList;
    private final ManagedScene mScene;

    public AbstractMapLoader(ManagedScene scene, int startingMapPosition, int fromMapIndex, int toMapIndex) {
        mStartingMapPostionX = startingMapPosition;
        mScene = scene;
        mFromMapIndex = fromMapIndex;
        mToMapIndex = toMapIndex;
        // The order matters: loadSpritesForMaps reads mMapTextures, so that list must be filled
        // first. customAnimateSprites comes last so it can use the finished mSpriteList.
        loadSpritesLocaitonsInMaps(mFromMapIndex, mToMapIndex);
        loadSpritesForMaps();
        customAnimateSprites(mFromMapIndex, mToMapIndex);
    }

    /**
     * An entry whose texture is not in ResourceManager gets no sprite and is skipped. Sprites
     * attach in list order, so later entries are drawn over earlier ones.
     */
    protected void loadSpritesForMaps() {
        mSpriteList = new SmartList<>();
        Sprite sprite;

        for (int i = 0; i < mMapTextures.size(); i++) {

            Pair<String, Pair> mapTextureLocation = mMapTextures.get(i);
            sprite = null;

            Point point = (Point) mapTextureLocation.second.second;

            // Entries tagged TextureRegion.class become plain MovableSprites. Every other class
            // tag is handled as a tiled, animated region.
            if (mapTextureLocation.second.first == TextureRegion.class && ResourceManager.getInstance()
                    .containsTexture(mapTextureLocation.first)) {
                sprite = new MovableSprite(point.x, point.y, ResourceManager.getInstance()
                        .getTexture(mapTextureLocation.first), ResourceManager.getInstance().getContext()
                        .getEngine().getVertexBufferObjectManager());

                // Culling skips drawing while the sprite is off camera. Ignoring updates skips
                // per-frame work for a sprite that does not animate.
                sprite.setCullingEnabled(true);
                sprite.setIgnoreUpdate(true);
            }
            else if (ResourceManager.getInstance().containsTexture(mapTextureLocation.first)) {
                // A tag that is not TextureRegion.class is cast to ITiledTextureRegion. A null
                // region skips the entry.
                ITiledTextureRegion mTiledTextureRegion = (ITiledTextureRegion) ResourceManager.getInstance()
                        .getTexture(mapTextureLocation.first);

                if (mTiledTextureRegion == null) {
                    continue;
                }

                AnimatedMoveableSprite animatedSprite = new AnimatedMoveableSprite(point.x, point.y, mTiledTextureRegion,
                        ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
                // Each frame is shown for 100 ms.
                animatedSprite.animate(100);
                sprite = animatedSprite;
            }

            if (sprite != null) {
                // Storing the path as user data lets ManagedScene.findChildByUserData find the
                // sprite again by that same path.
                sprite.setUserData(mapTextureLocation.first); //to get pathName
                mSpriteList.add(sprite);
                mScene.attachChild(sprite);
            }
        }
    }

    protected abstract void loadSpritesLocaitonsInMaps(int fromMapIndex, int toMapIndex);
    protected abstract void customAnimateSprites(int fromMapIndex, int toMapIndex);

    public ManagedScene getScene() {
        return mScene;
    }
}
