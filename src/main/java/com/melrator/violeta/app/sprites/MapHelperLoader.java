/*
 * Builds the scrolling map background from asset folders under gfx/menu/maps named mapN. A
 * singleton bound to the current scene lists those folders once. loadMapTexture and
 * loadOtherMapTextures put each folder's images into ResourceManager's cache by file name. The
 * populateMaps variants then read the map and stages images back from that cache and attach map
 * sprites to the scene side by side. The loaders take 1-based folder numbers, while
 * populateMapWithIndex takes a 0-based index and adds one, so textures must be loaded before
 * populating.
 */
package com.melrator.violeta.app.sprites;

import android.content.res.AssetManager;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.listeners.OnCameraScrollListener;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.BaseTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.util.GLState;

/**
 * @description This class manages maps. It finds maps, adds them to the scene, and maps are also stored at resource manager.
 */
public class MapHelperLoader {

    public static String GFX_MAP = "gfx/menu/maps/";
    private static String STAGES = "stages";
    public static String MAP = "map";
    public static String SLASH = "/";
    private static String PNG_EXTENSION = ".png";

    private static MapHelperLoader mInstance;
    private List<String> mMapList;
    private ManagedScene mScene;

    private MapHelperLoader(ManagedScene scene) {
        mScene = scene;
    }

    /**
     * The first call creates the instance. Later calls with a different scene rebind it, so
     * sprites go to the latest scene while the cached folder list is kept. releaseInstances drops
     * everything.
     */
    public static MapHelperLoader getInstance(ManagedScene scene) {
        if (mInstance == null) {
            mInstance = new MapHelperLoader(scene);
        } else if (mInstance != null && !mInstance.getScene().equals(scene)) {
            mInstance.setScene(scene);
        }
        return mInstance;
    }

    /**
     * Lists the folder once and caches the result. The list is created before AssetManager.list
     * runs, so an IOException logs and leaves an empty list that later calls return without
     * retrying.
     */
    public List<String> getMapListFiles() {
        try {
            if (mMapList == null) {
                AssetManager mManager = ResourceManager.getInstance().getContext().getAssets();
                mMapList = new ArrayList<String>();
                // Each entry is named by its map folder: a host may list the folder recursively
                // ("map1/map1.png") where a phone lists "map1".
                for (String entry : mManager.list("gfx/menu/maps")) {
                    String folder = entry.split("/")[0];
                    if (!mMapList.contains(folder)) {
                        mMapList.add(folder);
                    }
                }
            }

        } catch (IOException e) {
            Logger.doLogException(e);
        }
        return mMapList;
    }

    /**
     * Populate all maps
     */
    public void populateMaps() {
        // Checks for folder map<index+1> and draws it, because populateMapWithIndex adds one. Each
        // map is placed right after the previous one's right edge.
        int x = 0;
        // Example: with folders map1 and map2, index 0 draws map1 at x 0 and index 1 draws map2 at
        // map1's right edge. The loop stops because map3 is not listed.
        int index = 0;
        while (pathExists(MAP + String.valueOf(index + 1))) {
            Sprite sprite = populateMapWithIndex(index, x);
            x = (int) (sprite.getX() + sprite.getWidth());
            index++;
        }
    }

    /**
     * Indexes are 0-based and end is inclusive: start 0, end 2 draws map1 to map3 from x 0. No
     * existence check is made, so every texture in the range must already be cached.
     */
    public void populateMaps(int start, int end) {
        int x = 0;
        for (int i = start; i <= end; i++) {
            Sprite sprite = populateMapWithIndex(i, x);
            sprite.setCullingEnabled(true);
            sprite.setIgnoreUpdate(true);
            x = (int) (sprite.getX() + sprite.getWidth());

        }
    }


    /**
     * Populate a given scene and map index, continuing after the last map tile when start is above 0
     */
    public void populateMaps(ManagedScene scene, int start, int end) {
        int x = 0;
        if (start > 0) {
            // When continuing a range, placement starts at the right edge of the scene's last map
            // tile instead of x 0.
            x = getLastX(scene);
        }
        for (int i = start; i <= end; i++) {
            Sprite sprite = populateMapWithIndex(i, x);
            sprite.setCullingEnabled(true);
            sprite.setIgnoreUpdate(true);
            x = (int) (sprite.getX() + sprite.getWidth());

        }
    }

    // query for last map x position
    private int getLastX(ManagedScene scene) {
        // Depends on the scene already holding at least one map tile.
        Sprite lastSprite = OnCameraScrollListener.findLastMapTile(scene);
        return (int) (lastSprite.getWidth() + lastSprite.getX());
    }

    public Scene getScene() {
        return mScene;
    }

    /**
     * Verify if the path given exists.
     */

    private boolean pathExists(String path) {

        // Matches whole folder names such as "map1", so a file name inside a folder never matches.
        return getMapListFiles().contains(path);
    }

    /**
     * Load map textures from assets
     */
    public void loadMapTexture(TextureManager manager, int index) {
        // Here index is the folder number itself. The map image is loaded every call and cached as
        // "mapN.png", while "stagesN.png" is loaded only when not already cached.
        String MAP_NAME = MAP + index;
        // This sets the base path on the static BitmapTextureAtlasTextureRegionFactory, so it
        // affects any later factory load.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(GFX_MAP.concat(MAP_NAME).concat(SLASH));
        final BaseTextureRegion region = ResourceManager.getInstance().getTextureRegion(manager, GFX_MAP.concat(MAP_NAME).concat(SLASH), MAP_NAME.concat(PNG_EXTENSION));
        ResourceManager.getInstance().setTexture(MAP_NAME + PNG_EXTENSION, region);

        BaseTextureRegion stagesTexture = ResourceManager.getInstance().getTexture(STAGES + index + PNG_EXTENSION);
        if (stagesTexture == null) {
            stagesTexture = ResourceManager.getInstance().getTextureRegion(manager, GFX_MAP.concat(MAP_NAME).concat(SLASH), STAGES + index + PNG_EXTENSION);
            ResourceManager.getInstance().setTexture(STAGES + index + PNG_EXTENSION, stagesTexture);
        }
    }

    /**
     * Populate map and its children with its index
     */
    private Sprite populateMapWithIndex(int index, int lastX) {
        // Converts the 0-based index to the folder number, so index 0 reads map1.png and
        // stages1.png from the cache.
        String MAP_NAME = MAP + (index + 1);
        BaseTextureRegion region = ResourceManager.getInstance().getTexture(MAP_NAME + PNG_EXTENSION);
        // Dithering is enabled just before each draw, for both the map and its stages overlay.
        Sprite map = new Sprite(lastX, 0, region, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                pGLState.enableDither();
                super.preDraw(pGLState, pCamera);
            }
        };

        map.setIgnoreUpdate(true);
        map.setUserData(MAP_NAME);
        map.setCullingEnabled(true);
        // Attached as a child at 0,0, so the stages path stays aligned with its map.
        Sprite stagesPath = new Sprite(0, 0, ResourceManager.getInstance().getTexture(STAGES + (index + 1) + PNG_EXTENSION), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                pGLState.enableDither();
                super.preDraw(pGLState, pCamera);
            }
        };
        stagesPath.setCullingEnabled(true);
        stagesPath.setIgnoreUpdate(true);
        map.setX(lastX);
        map.attachChild(stagesPath);
        mScene.attachChild(map);
        // Registering the map as a touch area lets the scene deliver touches on it.
        mScene.registerTouchArea(map);

        return map;
    }

    /**
     * Load the other textures of the map folder, skipping files whose name contains "map" and textures already loaded
     */
    public void loadOtherMapTextures(TextureManager textureManager, int index) {
        // Scans one map folder, so index is the folder number, as in loadMapTexture.
        String MAP_NAME = MAP + index;
        String fileName;
        String path = GFX_MAP + MAP_NAME + SLASH;


        AssetManager mManager = ResourceManager.getInstance().getContext().getAssets();

        try {
            String[] files = mManager.list(GFX_MAP + MAP_NAME);
            int length = files.length;
            for (int i = 0; i < length; i++) {
                fileName = files[i];

                if (fileName.contains("map")) {
                    continue;
                }

                // The cache is keyed by bare file name, so the same name in two folders is loaded
                // only once.
                if (ResourceManager.getInstance().getTexture(fileName) != null) {
                    continue;
                }

                if (!fileName.contains("anim")) {
                    // simple texture
                    TextureRegion region = ResourceManager.getInstance().getTextureRegion(textureManager, path, fileName);
                    ResourceManager.getInstance().setTexture(fileName, region);


                } else {
                    // process anim: rows and columns are the last two numbers of the file name
                    String[] splatted = fileName.split("\\D+(?:\\.\\D+)?");
                    int rows = Integer.parseInt(splatted[splatted.length - 2]);
                    int columns = Integer.parseInt(splatted[splatted.length - 1]);

                    // The factory takes columns before rows, which is the reverse of the file
                    // name's order.
                    TiledTextureRegion tiledTextureRegion = ResourceManager.getInstance().getTiledTextureRegion(textureManager, path, fileName, columns, rows, null);
                    ResourceManager.getInstance().setTexture(fileName, tiledTextureRegion);
                }
            }
        } catch (IOException e) {
            Logger.doLogException(e);
        }

    }

    public void setScene(ManagedScene scene) {
        mScene = scene;
    }

    public static void releaseInstances() {
        mInstance = null;
    }
}
