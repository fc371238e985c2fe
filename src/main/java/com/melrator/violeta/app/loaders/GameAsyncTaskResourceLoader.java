/*
 * Loads character textures and other game resources in the background for an Android loader.
 * loadInBackground first starts the thread array that ResourceManager.loadGameResources returns.
 * It then lists the image names under gfx/game/characters and splits them with DataUtils.sublist
 * using a size argument of 10. Each resulting group gets its own started thread, which puts its
 * images into the shared ResourceManager character cache. All of these threads are joined before
 * null is returned.
 */
package com.melrator.violeta.app.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.res.AssetManager;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.utils.DataUtils;
import com.melrator.violeta.app.utils.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

public class GameAsyncTaskResourceLoader extends AsyncTaskLoader<Void> {

    private static final String SLASH = "/";
    private static final String GFX_GAME_CHARACTERS = "gfx/game/characters";

    public GameAsyncTaskResourceLoader(Context context) {
        super(context);
    }

    @Override
    public Void loadInBackground() {
        //Loading of other game resources
        Thread[] threads = ResourceManager.getInstance().loadGameResources();
        // The asset threads are already running when this returns, so they overlap with the
        // ResourceManager threads; joining the combined list means the loader only completes once
        // every thread has finished.
        List<Thread> threadList = getGameResourcesFromAssets();
        threadList.addAll(Arrays.asList(threads));
        ThreadUtil.joinThreads(threadList);
        return null;
    }

    private List<Thread> getGameResourcesFromAssets() {
        AssetManager assets = getContext().getAssets();
        List<Thread> partitionedThreads = null;
        try {
            String[] charactersResources = assets.list(GFX_GAME_CHARACTERS);

            List<List<String>> sublist = DataUtils.sublist(Arrays.asList(charactersResources), 10);
            long time = System.nanoTime();
            partitionedThreads = new ArrayList<Thread>();
            Thread thread = null;
            for (int i = 0; i < sublist.size(); i++) {
                thread = partitionLoading(sublist.get(i));
                partitionedThreads.add(thread);
            }
            // No thread is joined here, so the logged delta covers only listing and starting the
            // threads, not the loading itself.
            Logger.doLog("Delta : " + (System.nanoTime() - time));

        } catch (IOException e) {
            Logger.doLogException(e);
            // On IOException no character threads run, but the caller still gets a list it can
            // extend and join alongside the ResourceManager threads.
            partitionedThreads = new ArrayList<Thread>();
        }
        return partitionedThreads;
    }

    private Thread partitionLoading(final List<String> files) {
        Thread resourceLoadingThread = null;
        resourceLoadingThread = new Thread() {
            @Override
            public void run() {
                TextureRegion tiledTextureRegion = null;
                String file = null;
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    file = files.get(i);
                    // Files already in the character cache are skipped; images are read from
                    // "gfx/game/characters/" and cached under the bare file name.
                    if (!ResourceManager.getInstance().containsCharacter(file)) {
                        tiledTextureRegion = ResourceManager.getInstance().getTextureRegion(GFX_GAME_CHARACTERS + SLASH, file);
                        ResourceManager.getInstance().setCharacterTexture(file, tiledTextureRegion);
                    }
                }
            }
        };
        // The thread is started here, so callers must only join it and not start it again.
        resourceLoadingThread.start();
        return resourceLoadingThread;
    }

    @Override
    protected boolean onCancelLoad() {
        return super.onCancelLoad();
    }
}
