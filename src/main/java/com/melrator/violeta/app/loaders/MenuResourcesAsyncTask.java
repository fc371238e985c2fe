/*
 * Runs as an AsyncTask that loads map textures for a range of the map files listed by
 * MapHelperLoader. doInBackground takes the start and end indexes from its two Integer params,
 * which replace any values given to a constructor. A start and end of -1 each are turned into the
 * first half of the list. Two started threads then walk the same sublist: one loads each map's
 * texture and the other its remaining textures. Both are joined, and when the range begins at 0
 * the menu resources are loaded too.
 */
package com.melrator.violeta.app.loaders;

import android.os.AsyncTask;
import android.os.Process;

import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import com.melrator.violeta.app.utils.ThreadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class MenuResourcesAsyncTask extends AsyncTask<Integer, Integer, Void> {
    private ManagedScene mScene;
    private int mMapIndexStart;
    private int mMapIndexEnd;
    private boolean shouldPrioritize = false;
    private MapHelperLoader mMapHelperLoader;
    private Map<String, List<ITexture>> mLoadedTextures = new HashMap<String, List<ITexture>>();
    private TextureManager mTextureManager;

    public MenuResourcesAsyncTask(ManagedScene scene) {
        mScene = scene;
        mMapIndexStart = -1;
        mMapIndexEnd = -1;
    }

    public MenuResourcesAsyncTask(ManagedScene scene, int mapIndexStart, int mapIndexEnd) {
        mMapIndexStart = mapIndexStart;
        mMapIndexEnd = mapIndexEnd;
        mScene = scene;

        shouldPrioritize = mapIndexStart > 0;
    }


    public MenuResourcesAsyncTask(MenuScene menuScene) {
        mScene = menuScene;
        // Only this constructor sets mTextureManager; the threads pass this field to
        // MapHelperLoader.
        mTextureManager = ResourceManager.getInstance().getEngine().getTextureManager();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // execute must be given at least two Integers, otherwise these reads throw.
        mMapIndexStart = params[0];
        mMapIndexEnd = params[1];
        mMapHelperLoader = MapHelperLoader.getInstance(mScene);
        List<String> fileList = mMapHelperLoader.getMapListFiles();
        checkInvalidMapStartEnd();
        // An end at or past the last index is widened to the list size so the last file is
        // included; with 6 files, an end of 5 becomes 6 and subList(0, 6) covers all of them,
        // while an end of 4 covers files 0 to 3.
        if (mMapIndexEnd >= fileList.size() - 1) {
            mMapIndexEnd = fileList.size();
        }
        Thread mapThread = partitionLoading(fileList.subList(mMapIndexStart, mMapIndexEnd));
        Thread otherResourcesThread = partitionLoadingOtherResources(fileList.subList(mMapIndexStart, mMapIndexEnd));
        ThreadUtil.joinThread(mapThread);
        ThreadUtil.joinThread(otherResourcesThread);
        // A range starting at 0 is treated as the menu range.
        if (mMapIndexStart == 0) {
            //RESOURCES IS MENU, LOAD MENU EXTRA RESOURCES
            ResourceManager.getInstance().loadMenuResources();
        }
        return null;
    }

    private void checkInvalidMapStartEnd() {
        List<String> fileList;
        if (mMapIndexStart == -1 && mMapIndexEnd == -1) {
            fileList = mMapHelperLoader.getMapListFiles();
            // Integer division already rounds down: 7 files give 3, so files 0 to 2 are loaded.
            int halfSize = (int) Math.floor(fileList.size() / 2);
            mMapIndexStart = 0;
            mMapIndexEnd = halfSize;
        }
    }

    protected Thread partitionLoading(final List<String> sublist) {
        final Thread thread = new Thread() {
            @Override
            public void run() {
                int mapIndex;
                String s;
                int count = sublist.size();
                for (int i = 0; i < count; i++) {
                    s = sublist.get(i);
                    // The map index is the numeric value of the name's last character, so "map3"
                    // gives 3; a name ending in a non-digit gives -1 or a value of 10 or more.
                    mapIndex = Character.getNumericValue(s.charAt(s.length() - 1));
                    mMapHelperLoader.loadMapTexture(mTextureManager, mapIndex);
                }
                // No Runnable was passed to this Thread, so super.run() does nothing.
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
