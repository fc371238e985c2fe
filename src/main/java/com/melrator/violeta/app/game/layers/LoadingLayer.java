package com.melrator.violeta.app.game.layers;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.loaders.StageAsyncTaskResourceLoader;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;

import java.util.List;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;

/**
 * LoadingLayer Layer class.
 */
public class LoadingLayer extends ManagedLayer implements LoaderManager.LoaderCallbacks<Void> {

    float pX;
    float pY;

    private final List<Question> mQuestionList;
    private boolean mIsRetry = false;
    private GameScene mGameScene;

    private boolean loadingCanceled = false;

    private Stage mStage;

    private final int mStageId;

    /**
     * Instantiates a new Loading layer.
     *
     * @param gameScene    the game scene
     * @param stage        the stage
     * @param pX           the p x
     * @param pY           the p y
     * @param questionList the question list
     * @param isRetry      the is retry
     */
    public LoadingLayer(GameScene gameScene, Stage stage, float pX, float pY, List<Question> questionList, boolean isRetry) {
        super();

        mQuestionList = questionList;
        mIsRetry = isRetry;
        mStage = stage;
        mStageId = stage.getStageId();
        this.pX = pX;
        this.pY = pY;

        // Without an existing scene, a new one is built with retry false, whatever isRetry is. An
        // existing scene is reused and takes the new retry flag and questions.
        if (gameScene == null) {
            mGameScene = new GameScene(mStage, mQuestionList, false);
        } else {
            // Scene was already created
            mGameScene = gameScene;
            mGameScene.setIsRetry(isRetry);
            mGameScene.setQuestions(mQuestionList);
        }
    }

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();
        // Log loading screen view.
        AnalyticsManager.sendSceneView("Loading screen");

        // Transparent background.
        Rectangle whiteBackgroundLayer = new Rectangle(0, 0, ResourceManager.getInstance().mCameraWidth, ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        whiteBackgroundLayer.setAlpha(0.5f);

        AnimatedSprite waiPin = new AnimatedSprite(0, 0, ResourceManager.getInstance().mLoadingScreenPin, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        waiPin.setPosition(ResourceManager.getInstance().mCameraWidth / 2f - waiPin.getWidth() / 2, ResourceManager.getInstance().mCameraHeight / 2f - waiPin.getHeight() / 2);
        waiPin.animate(300, true);
        whiteBackgroundLayer.attachChild(waiPin);
        attachChild(whiteBackgroundLayer);

        // The id is shared with startLoader, so a restart targets the same loader.
        GameActivity.startLoader(Constants.STAGE_GAME_RESOURCE_LOADER_ID, this);

        System.gc();
    }

    @Override
    public void onShowLayer() {
    }

    @Override
    public void onHideLayer() {
    }

    /**
     * On create loader.
     *
     * @param id   the id
     * @param args the args
     * @return the loader
     *
     * Loader methods implementation.
     */

    @Override
    public Loader<Void> onCreateLoader(int id, Bundle args) {
        Logger.doLog("loader created");
        // The loader gets the same stage, question list and retry flag as the scene.
        return new StageAsyncTaskResourceLoader(ResourceManager.getInstance().getContext(), mStage, mQuestionList, mIsRetry);
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        Logger.doLog("loader finished is reset " + loader.isReset());

        if (!loadingCanceled) {
            // Scene changes are posted to the engine's update thread instead of running in the
            // loader callback.
            ResourceManager.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {

                    Scene scene = ResourceManager.getInstance().getEngine().getScene();
                    // A non-retry load while a GameScene is already current leaves that scene as
                    // it is. A retry always shows mGameScene again.
                    if (scene == null || !(scene instanceof GameScene) || mIsRetry) {
                        // Display the scene.
                        SceneManager.getInstance().showScene(mGameScene);
                    }
                }
            }, true);
        }
        loadingCanceled = false;
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {
        loadingCanceled = false;
        Logger.doLog("loader finished");

    }

    /**
     * Restores the current game scene, if one is shown, and starts the stage loader again.
     */
    public void startLoader() {
        Scene currentScene = SceneManager.getInstance().getCurrentScene();
        if (currentScene instanceof GameScene) {
            ((GameScene) currentScene).attemptToRestoreScene();
        }
        loadingCanceled = false;
        GameActivity.startLoader(Constants.STAGE_GAME_RESOURCE_LOADER_ID, this);
    }

    /**
     * Cancel loading.
     */
    public void cancelLoading() {
        // Cleared again by startLoader, onLoadFinished and onLoaderReset.
        loadingCanceled = true;
    }
}
