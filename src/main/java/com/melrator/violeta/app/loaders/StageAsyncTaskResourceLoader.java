/*
 * Loads the textures a stage needs before play. Unless this is a retry, it starts one thread for
 * each city background file missing from the texture cache. In that case it also loads the city
 * summary image on the loader thread and starts ResourceManager's game resource threads. The
 * question list is then split with DataUtils.sublist using a size argument of 10, and each part
 * gets a started thread. That thread loads the six images of every ImageQuestion into the
 * character cache. All collected threads are joined before null is returned.
 */
package com.melrator.violeta.app.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.res.AssetManager;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.ImageQuestion;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.utils.DataUtils;
import com.melrator.violeta.app.utils.ThreadUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.opengl.texture.region.TextureRegion;

public class StageAsyncTaskResourceLoader extends AsyncTaskLoader<Void> {

    private static final String SLASH = "/";
    private static final String GFX_GAME_CHARACTERS = "gfx/game/characters";
    private static final String GFX_GAME_CITY_SUMMARY_BACKGROUNDS = "gfx/game/city_summary";
    private static final String GFX_GAME_CITY_BACKGROUNDS = "gfx/game/city_backgrounds";
    private final List<Question> mQuestionList;
    private final Stage mStage;
    /**
     * This prefix is prepended to each city background file name to form its texture cache key.
     */
    public static final String CITY_BG = "city_bg_";
    private final boolean isRetry;

    public StageAsyncTaskResourceLoader(Context context, Stage stage, List<Question> questionList, boolean mIsRetry) {
        super(context);
        mQuestionList = questionList;
        mStage = stage;
        isRetry = mIsRetry;
    }

    @Override
    public Void loadInBackground() {
        List<Thread> threadList = new ArrayList<Thread>();
        // A retry skips the city backgrounds, the summary image and the game resources; only
        // question images are loaded.
        if (!isRetry) {
            threadList.addAll(loadCityBackground());
            //Loading of other game resources
            Thread[] threads = ResourceManager.getInstance().loadGameResources();
            threadList.addAll(Arrays.asList(threads));
        }
        final List<List<Question>> questions = DataUtils.sublist(mQuestionList, 10);
        final int count = questions.size();
        for (int i = 0; i < count; i++) {
            // The anonymous thread needs a final copy of the loop index to pick its own group.
            final int helper = i;
            final Thread t = new Thread() {
                @Override
                public void run() {
                    final List<Question> questionSublist = questions.get(helper);
                    final int countSublist = questionSublist.size();
                    Question q;
                    for (int j = 0; j < countSublist; j++) {
                        q = questionSublist.get(j);
                        // Only ImageQuestion instances carry images here; other question types are
                        // passed over.
                        if (q instanceof ImageQuestion) {
                            loadImageQuestionResources((ImageQuestion) q);
                        }
                    }
                }
            };
            t.start();
            threadList.add(t);
        }
        ThreadUtil.joinThreads(threadList);
        return null;
    }

    /**
     * Loads six images for each question: correct, incorrect, two decoys and two incorrect decoys.
     * Each one goes through loadTexture, which skips images already cached.
     */
    private void loadImageQuestionResources(ImageQuestion q) {
        String correctImage = q.getAnswerImage();
        String incorrectImage = q.getIncorrectAnswerImage();
        loadTexture(correctImage);
        loadTexture(incorrectImage);
        loadTexture(q.getDecoyAnswer1());
        loadTexture(q.getDecoyAnswer2());
        loadTexture(q.getIncorrectDecoyAnswerImage1());
        loadTexture(q.getIncorrectDecoyAnswerImage2());
    }

    private List<Thread> loadCityBackground() {
        String cityBackground = mStage.getCity().getBackgroundImage();
        Logger.doLog("CITY BACKGROUND :" + cityBackground + " city " + mStage.getCity().toString());
        // Everything from the first '.' onward is cut off, so "city1.jpg" becomes the prefix
        // "city1"; a name with no '.' makes indexOf return -1 and substring throw.
        cityBackground = cityBackground.substring(0, cityBackground.indexOf('.'));
        List<String> cityBackgroundImageFiles = getCityBackgroundImageFiles(cityBackground);
        List<Thread> loadingThreads = new ArrayList<Thread>(cityBackgroundImageFiles.size());
        Thread thread;
        final List<String> backgrounds = cityBackgroundImageFiles;
        // getCityBackgroundImageFiles builds its list in reverse, so walking it backwards starts
        // the threads in the order the assets were listed.
        for (int i = cityBackgroundImageFiles.size() - 1; i >= 0; i--) {
            final String file = backgrounds.get(i);
            if (!ResourceManager.getInstance().containsTexture(file)) {
                thread = new Thread() {
                    @Override
                    public void run() {
                        TextureRegion tiledTextureRegion = ResourceManager.getInstance().getTextureRegion(GFX_GAME_CITY_BACKGROUNDS + SLASH, file);
                        // The image is read from "gfx/game/city_backgrounds/" and stored under
                        // CITY_BG plus the file name.
                        ResourceManager.getInstance().setTexture(CITY_BG + file, tiledTextureRegion);
                    }
                };
                thread.start();
                loadingThreads.add(thread);
            }
        }

        String summaryImage = mStage.getCity().getSummaryImage();

        // The summary is loaded synchronously on the loader thread. "x.jpg" is read as "x.png"
        // from gfx/game/city_summary but cached under "x.jpg".
        if (!ResourceManager.getInstance().containsTexture(summaryImage)) {
            TextureRegion textureRegion = ResourceManager.getInstance().getTextureRegion(GFX_GAME_CITY_SUMMARY_BACKGROUNDS + SLASH, summaryImage.replace(".jpg", ".png"));
            ResourceManager.getInstance().setTexture(summaryImage, textureRegion);
        }
        return loadingThreads;
    }

    private List<String> getCityBackgroundImageFiles(String cityBackground) {
        List<String> files;
        try {
            AssetManager assets = ResourceManager.getInstance().getContext().getAssets();
            String[] allFiles = assets.list(GFX_GAME_CITY_BACKGROUNDS);
            files = new ArrayList<String>();
            // Every asset whose name starts with the prefix is collected, from the last listed
            // entry to the first.
            for (int i = allFiles.length - 1; i >= 0; i--) {
                if (allFiles[i].startsWith(cityBackground)) {
                    files.add(allFiles[i]);
                }
            }
        } catch (IOException e) {
            Logger.doLogException(e);
            files = null;
        }
        return files;
    }

    private void loadTexture(String file) {
        // This is the same character cache and folder that GameAsyncTaskResourceLoader fills, so
        // an image loaded by either loader is skipped by the other.
        if (!ResourceManager.getInstance().containsCharacter(file)) {
            TextureRegion tiledTextureRegion = ResourceManager.getInstance().getTextureRegion(GFX_GAME_CHARACTERS + SLASH, file);
            ResourceManager.getInstance().setCharacterTexture(file, tiledTextureRegion);
        }
    }
}
