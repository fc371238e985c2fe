/*
 * Acts as a loader version of MenuResourcesAsyncTask, taking its map range from a constructor
 * instead of execute params. loadInBackground first sets the language from the device country when
 * no language or referral id is stored. It then fetches the engine's TextureManager and the
 * MapHelperLoader for the scene, and turns -1/-1 into the first half of the map list. Next it
 * starts one thread for map textures and one for other map textures over the same sublist, and
 * joins both. Menu resources are also loaded when the range starts at 0.
 */
package com.melrator.violeta.app.loaders;

import android.content.Context;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.utils.CountryResolver;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.ThreadUtil;

import java.util.List;

import org.andengine.opengl.texture.TextureManager;

public class MenuResourcesAsyncTaskLoader extends PartitioningResourceAsyncTaskLoader<Void> {
    private ManagedScene mScene;
    private int mMapIndexStart;
    private int mMapIndexEnd;
    private MapHelperLoader mMapHelperLoader;
    private TextureManager mTextureManager;

    public MenuResourcesAsyncTaskLoader(Context context, ManagedScene scene, int mapIndexStart, int mapIndexEnd) {
        super(context);
        mMapIndexStart = mapIndexStart;
        mMapIndexEnd = mapIndexEnd;
        mScene = scene;
    }

    public MenuResourcesAsyncTaskLoader(Context context, ManagedScene scene) {
        super(context);
        mScene = scene;
        mMapIndexStart = -1;
        mMapIndexEnd = -1;
    }

    @Override
    public Void loadInBackground() {
        // This runs before any texture work, so the stored language is set before menu resources
        // are loaded.
        resolveCountry();
        // The texture manager must be set before the threads start, because they read this field.
        mTextureManager = ResourceManager.getInstance().getEngine().getTextureManager();
        mMapHelperLoader = MapHelperLoader.getInstance(mScene);
        List<String> fileList = mMapHelperLoader.getMapListFiles();
        checkInvalidMapStartEnd();
        // An end at or past the last index becomes the list size, so with 6 files an end of 5
        // loads all six.
        if (mMapIndexEnd >= fileList.size() - 1) {
            mMapIndexEnd = fileList.size();
        }
        Thread mapThread = partitionLoading(fileList.subList(mMapIndexStart, mMapIndexEnd));
        Thread otherResourcesThread = partitionLoadingOtherResources(fileList.subList(mMapIndexStart, mMapIndexEnd));
        ThreadUtil.joinThread(mapThread);
        ThreadUtil.joinThread(otherResourcesThread);
        if (mMapIndexStart == 0) {
            //RESOURCES IS MENU, LOAD MENU EXTRA RESOURCES
            ResourceManager.getInstance().loadMenuResources();
        }
        return null;
    }

    private void resolveCountry() {
        GamePreferences gamePreferences = new GamePreferences(getContext());
        int languageIndex = gamePreferences.getLanguageIndex();
        // The country-based language is written only when no language is stored (negative index)
        // and the referral id is -1.
        if (languageIndex < 0 && gamePreferences.getReferalId() == -1) {
            CountryResolver countryResolver = new CountryResolver(getContext());
            resolveLanguage(gamePreferences, countryResolver);
        }
    }

    private void resolveLanguage(GamePreferences gamePreferences, CountryResolver countryResolver) {
        Language lang = countryResolver.getLanguage();
        gamePreferences.setLanguage(lang);
    }

    private void checkInvalidMapStartEnd() {
        List<String> fileList;
        if (mMapIndexStart == -1 && mMapIndexEnd == -1) {
            fileList = mMapHelperLoader.getMapListFiles();
            // With 9 map files, half is 4, so maps 0 to 3 are loaded.
            int halfSize = (int) Math.floor(fileList.size() / 2);
            mMapIndexStart = 0;
            mMapIndexEnd = halfSize;
        }
    }

    @Override
    protected Thread partitionLoading(final List<String> sublist) {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                int mapIndex;
                String s;
                int count = sublist.size();
                for (int i = 0; i < count; i++) {
                    s = sublist.get(i);
                    // The map index comes from the name's last character: "map7" gives 7, and a
                    // non-digit ending gives -1 or 10 or more.
                    mapIndex = Character.getNumericValue(s.charAt(s.length() - 1));
                    mMapHelperLoader.loadMapTexture(mTextureManager, mapIndex);
                }
                // The thread has no Runnable target, so super.run() is a no-op.
                super.run();
            }
        };
        thread.start();
        return thread;
    }

    private Thread partitionLoadingOtherResources(final List<String> sublist) {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                int mapIndex;
                String s;
                int count = sublist.size();
                for (int i = 0; i < count; i++) {
                    s = sublist.get(i);
                    mapIndex = Character.getNumericValue(s.charAt(s.length() - 1));
                    mMapHelperLoader.loadOtherMapTextures(mTextureManager, mapIndex);
                }
                super.run();
            }
        };
        thread.start();
        return thread;
    }

}
