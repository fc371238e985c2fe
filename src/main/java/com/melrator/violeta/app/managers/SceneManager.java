/*
 * Keeps one managed scene active on the engine and at most one overlay layer on the camera's HUD,
 * through a lazily created shared instance. showScene hides any layer, resets the camera, hides
 * and unloads the old scene, then loads and shows the new one. The first MenuScene shown is kept
 * and later reused with only its show step. showLayer adds a HUD and a blank modal child scene
 * when needed, and hideLayer removes exactly those additions. releaseScenes frees all resources
 * and clears both singletons.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.game.layers.ManagedLayer;
import com.melrator.violeta.app.game.scenes.ManagedScene;
import com.melrator.violeta.app.game.scenes.MenuScene;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.scene.Scene;

public class SceneManager {

    private static SceneManager INSTANCE;

    private Engine mEngine;
    private ManagedScene mCurrentScene;
    private ManagedLayer mCurrentLayer;
    /**
     * Set from the first MenuScene shown; any later MenuScene argument is ignored in favour of
     * this one.
     */
    private MenuScene mMenuScene;

    /**
     * Empty scene without a background, set as the current scene's child to apply the layer's
     * suspend flags to that scene; created once and reused.
     */
    private Scene mPlaceholderModalScene;
    private boolean mIsLayerShown;
    /**
     * Records whether the HUD existed before showLayer, so hideLayer removes only a HUD it added
     * itself.
     */
    private boolean mCameraHadHud = false;

    private SceneManager() {
        this.mIsLayerShown = false;
        this.mEngine = ResourceManager.getInstance().getEngine();
    }

    public static SceneManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SceneManager();
        }

        return INSTANCE;
    }

    public void showScene(ManagedScene pManagedScene) {
        if (mIsLayerShown) {
            hideLayer();
        }

        mEngine.getCamera().set(0, 0, ResourceManager.getInstance().mCameraWidth,
                ResourceManager.getInstance().mCameraHeight);

        if (mCurrentScene != null) {
            mCurrentScene.onHideManagedScene();
            mCurrentScene.onUnloadManagedScene();
        }

        // A cached menu skips loading: only onShowManagedScene runs, after the old scene has been
        // hidden and unloaded above.
        if (pManagedScene instanceof MenuScene) {
            if (mMenuScene != null) {
                mMenuScene.onShowManagedScene();
                mEngine.setScene(mMenuScene);
                mCurrentScene = mMenuScene;
                return;
            } else {
                mMenuScene = (MenuScene) pManagedScene;
            }
        } else {
            // The cached menu is hidden whenever another scene is shown, even if it was not the
            // current one.
            if (mMenuScene != null) {
                mMenuScene.onHideManagedScene();
            }
        }

        // ManagedScene lifecycle
        mCurrentScene = pManagedScene;
        mEngine.setScene(mCurrentScene);
        mCurrentScene.onLoadManagedScene();
        mCurrentScene.onShowManagedScene();
    }

    public void showLayer(ManagedLayer pLayer, boolean pSuspendSceneDrawing, boolean pSuspendSceneUpdates, boolean pSuspendSceneTouchEvents) {
        // Was the Camera already assigned a HUD?
        if (mEngine.getCamera().hasHUD()) {
            mCameraHadHud = true;
        } else {
            mCameraHadHud = false; //...it was not
            HUD placeholderHud = new HUD();
            mEngine.getCamera().setHUD(placeholderHud);
        }

        // Show the layer as a modal child of the HUD if anything of the scene is to be suspended
        if (pSuspendSceneDrawing || pSuspendSceneUpdates || pSuspendSceneTouchEvents) {
            mEngine.getCamera().getHUD().setChildScene(pLayer, pSuspendSceneDrawing, pSuspendSceneUpdates, pSuspendSceneTouchEvents);

            // Enable to be able to register touch when HUD is displayed
            mEngine.getCamera().getHUD().setOnSceneTouchListenerBindingOnActionDownEnabled(true);

            // The Camera's HUD's child Scene will be set to modal with the parameters given above.
            // CurrentScene becomes modal with the same parameters through an empty placeholder child Scene.
            if (mPlaceholderModalScene == null) {
                mPlaceholderModalScene = new Scene();
                mPlaceholderModalScene.setBackgroundEnabled(false);
            }

            // Needs showScene to have run already, so that mCurrentScene is set.
            mCurrentScene.setChildScene(mPlaceholderModalScene, pSuspendSceneDrawing, pSuspendSceneUpdates, pSuspendSceneTouchEvents);
        } else {
            mEngine.getCamera().getHUD().setChildScene(pLayer);
        }

        // ManagedLayer lifecycle
        pLayer.setCamera(mEngine.getCamera());
        pLayer.onShowManagedLayer();
        mIsLayerShown = true;
        mCurrentLayer = pLayer;
    }

    public void hideLayer() {
        if (mIsLayerShown) {
            // ManagedLayer actions
            mEngine.getCamera().getHUD().clearChildScene();
            if (mCurrentScene.hasChildScene()) {
                // Cleared only when the child is the placeholder, so a child scene the scene set
                // itself stays attached.
                if (mCurrentScene.getChildScene() == mPlaceholderModalScene) {
                    mCurrentScene.clearChildScene();
                }
            }

            mCurrentLayer.detachChildren();
            mCurrentLayer.dispose();

            // The HUD is removed only if showLayer created it.
            if (!mCameraHadHud) {
                mEngine.getCamera().setHUD(null);
            }

            // ManagedLayer lifecycle
            mIsLayerShown = false;
            mCurrentLayer = null;
        }

    }

    public boolean isLayerShown() {
        return mIsLayerShown;
    }

    public ManagedLayer getCurrentLayer() {
        return mCurrentLayer;
    }

    /**
     * Frees every ResourceManager resource and drops its instance before releasing the current
     * scene, then clears this singleton so the next getInstance builds a new manager.
     */
    public void releaseScenes() {
        ResourceManager.getInstance().releaseAllResources();
        ResourceManager.releaseInstance();

        mCurrentScene.releaseResources();
        mCurrentScene = null;
        INSTANCE = null;
    }

    public Scene getCurrentScene() {
        // Reads the scene the engine holds, and gives null when there is no engine.
        return (ResourceManager.getInstance().getEngine() != null) ? ResourceManager.getInstance().getEngine().getScene() : null;
    }

    public MenuScene getMenuScene() {
        return mMenuScene;
    }

}
