/*
 * Hosts the AndEngine game in a landscape Android activity. onCreate sets up logging, the API base
 * URL, a phone-state receiver and analytics, and the engine callbacks then build a camera whose
 * width follows the screen's aspect ratio, set up ResourceManager and show a SplashScene wrapped
 * around one reusable MenuScene. Back key, pause and resume all branch on the engine's current
 * scene type and on the layer SceneManager reports as shown. Login results are stored in fields by
 * onActivityResult and acted on in the following onResumeGame, while static helpers start and
 * destroy loaders on the Android UI thread through the activity held by ResourceManager.
 */
package com.melrator.violeta.app.activities;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.melrator.violeta.app.R;
import com.melrator.violeta.app.game.layers.LoadingLayer;
import com.melrator.violeta.app.game.layers.ManagedLayer;
import com.melrator.violeta.app.game.layers.PausedLayer;
import com.melrator.violeta.app.game.layers.SettingsLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.game.scenes.SplashScene;
import com.melrator.violeta.app.loaders.GameAsyncTaskResourceLoader;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.managers.StageSpriteManager;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.receivers.PhoneStateReceiver;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import com.melrator.violeta.app.utils.AndEngineHandler;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.MainThread;
import com.melrator.violeta.app.utils.ViewCompatHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Also serves as the LoaderCallbacks for resource loading: onCreateLoader hands back the same
 * loader type for every id, and the finish and reset callbacks do nothing.
 */
public class GameActivity extends TrackingGameActivity implements LoaderManager.LoaderCallbacks<Void> {

    /**
     * Both camera sizes are set in onCreateEngineOptions and read again in onCreateResources, so
     * they are only valid after the engine options have been built.
     */
    public float cameraHeight;
    public float cameraWidth;
    /**
     * Created once in onCreateScene and kept, so a repeated scene creation reuses the same menu
     * instead of building a new one.
     */
    private MenuScene mMenuScene;
    /**
     * The same camera instance is given to the engine options and later to ResourceManager.setup.
     */
    private SmoothCamera mBoundChaseCamera;

    /**
     * Registered in onCreate and unregistered in onDestroy through the overriding
     * unregisterReceiver, which logs failures instead of throwing them.
     */
    private PhoneStateReceiver mCallReceiver;
    private Intent mCallReceiverIntent;
    /**
     * Overlay above the render view; an alpha of 0 is what toggleLoadingView reads as hidden.
     */
    private View mLoadingView;
    private ImageView mImageView;
    private Drawable mLoadingBackgroundDrawable;
    /**
     * False until the first toggle has moved the overlay one width to the right, off the visible
     * area.
     */
    private boolean mLoadingViewInitialized;
    /**
     * User returned by the login screen; set in onActivityResult, consumed and cleared in the next
     * onResumeGame.
     */
    private User mUser;
    int measuredHeight;
    int measuredWidth;
    /**
     * Set when the login screen reports success, and cleared again once onResumeGame has passed
     * mUser to the menu.
     */
    private boolean mBackFromLogin = false;
    private GamePreferences mGamePreferences;
    /**
     * Set when the user cancels the login screen; the next onResumeGame then finishes the
     * activity.
     */
    private boolean mBackFromLoginCancel = false;
    /**
     * Starts as an empty list; getCurrentOperator searches it by the stored referral id.
     */
    private List<Operator> mOperators = new ArrayList<Operator>();

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        // The orientation is requested first, before super.onCreate runs.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Logger.initialize(this, false);

        // The base URL can be overridden with the violeta.api.url system property; otherwise the
        // built-in default is used.
        Constants.Api.BASE_URL = System.getProperty("violeta.api.url", "https://api.game.example/web/app");
        super.onCreate(pSavedInstanceState);
        mCallReceiver = new PhoneStateReceiver();
        IntentFilter mCallerFilter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mCallReceiverIntent = registerReceiver(mCallReceiver, mCallerFilter);

        // The analytics tracker is tagged with the user type derived from the stored user status
        // and with the stored site name.
        UserDbWrapper userDb = DatabaseManager.getCurrentUser(this);
        String userType = UserType.getUserType(userDb.getUserStatus()).toString();

        AnalyticsManager.initializeAnalyticsTracker(this, userType, userDb.getSiteName());

        mGamePreferences = new GamePreferences(this);
        // The first-launch event is sent once and then recorded in preferences, so later launches
        // skip it.
        if (mGamePreferences.isFirstLaunch()) {
            AnalyticsManager.sendEvent("First Launch", "", "", 0);
            mGamePreferences.markFirstLaunch();
        }
    }

    @Override
    public EngineOptions onCreateEngineOptions() {

        // Subclass that only delegates to FillResolutionPolicy, so the render view fills the
        // available space.
        IResolutionPolicy resolutionMeasureSpecStrategy = new FillResolutionPolicy() {
            @Override
            public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
                super.onMeasure(pRenderSurfaceView, pWidthMeasureSpec, pHeightMeasureSpec);
            }
        };

        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Screen width divided by height; for example 1920 by 1080 pixels gives about 1.778.
        float displayAspectRatio = (float) screenWidth / screenHeight;

        // Fixed camera height; the width follows the display aspect ratio
        cameraHeight = 542.0f;
        // With that ratio the camera is 542 units high and about 963.6 units wide, so the visible
        // height is the same on every device and only the width varies.
        cameraWidth = cameraHeight * displayAspectRatio;

        // The camera starts at the origin and spans exactly the computed camera size.
        mBoundChaseCamera = new SmoothCamera(0, 0, cameraWidth, cameraHeight, 1000, 0, 0);

        // The first argument requests fullscreen, and the orientation is fixed to landscape to
        // match the request made in onCreate.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, resolutionMeasureSpecStrategy,
                mBoundChaseCamera);

        engineOptions.getAudioOptions().setNeedsSound(true);
        engineOptions.getAudioOptions().setNeedsMusic(true);
        // Allows up to 50 sound streams to play at the same time.
        engineOptions.getAudioOptions().getSoundOptions().setMaxSimultaneousStreams(50);
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        engineOptions.getRenderOptions().setDithering(true);
        // Keeps the screen on while the engine runs.
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);

        return engineOptions;
    }

    /**
     * Swallows any exception from the platform, such as the one thrown for a receiver that is not
     * registered, and only logs it, so onDestroy cannot crash here.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            Logger.doLog(e);
        }
    }

    @Override
    public Engine onCreateEngine(final EngineOptions pEngineOptions) {
        // The engine's updates are capped at 60 per second.
        return new LimitedFPSEngine(pEngineOptions, 60);
    }

    @Override
    public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws IOException {
        // ResourceManager receives the engine, this activity, the camera and the sizes computed in
        // onCreateEngineOptions; the callback then lets AndEngine continue to scene creation.
        ResourceManager.getInstance().setup(this.getEngine(), this, mBoundChaseCamera, cameraWidth, cameraHeight);
        pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    @Override
    public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws IOException {
        // The stage data manager is obtained with the application context before any scene is
        // built.
        StageDataManager.getInstanceAndConsume(getApplicationContext());

        if (mMenuScene == null) {
            mMenuScene = new MenuScene();
            mMenuScene.setMoveVioletaPin(false);
        }

        // Start the FPS Logger inside of the engine
        mEngine.registerUpdateHandler(new FPSLogger());

        // call menu scene setup with a splash scene object
        // sending in the engine in this way lets us show a singular
        // instance of menuScene that can be used again and
        // again

        SceneManager.getInstance().showScene(new SplashScene(mMenuScene));

        // AndEngine is given whatever scene SceneManager has just set on the engine, the splash
        // scene here.
        pOnCreateSceneCallback.onCreateSceneFinished(this.mEngine.getScene());
    }

    @Override
    public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException {
        // Nothing needs populating, so AndEngine is told at once that population is finished.
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    /**
     * Only the back key is handled: it is routed to onBackPressed and reported as consumed, and
     * every other key returns false without calling the superclass.
     */
    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
        boolean result = false;
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Scene currentScene = this.mEngine.getScene();

        if (currentScene != null) {
            SceneManager sm = SceneManager.getInstance();
            ManagedLayer currentLayer = sm.getCurrentLayer();
            if (currentScene instanceof GameScene) {
                if (sm.isLayerShown()) {
                    if (currentLayer instanceof PausedLayer) {
                        // Resume the game.
                        ((GameScene) currentScene).resumeGame();
                    } else {
                        // A fresh MenuScene is shown, and the pin flag is then cleared on the menu
                        // scene that SceneManager reports after the switch.
                        SceneManager.getInstance().showScene(new MenuScene());
                        SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
                        SFXManager.getInstance().stopMusic();
                    }
                } else {
                    ((GameScene) currentScene).pauseGame();
                }
            } else if (currentScene instanceof MenuScene) {
                if (sm.isLayerShown()) {
                    if (currentLayer instanceof SettingsLayer) {
                        // Go back to the regular menu.
                        sm.hideLayer();
                    } else if (currentLayer instanceof LoadingLayer) {
                        // Do nothing, let the user wait until
                        // the loading finishes
                    }
                } else {
                    // Ask the user if he REALLY wants to exit.
                    MainThread.runOnAndroidUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showConfirmExitDialog();
                        }
                    });
                }
            } else if (currentScene instanceof SplashScene) {
            } else {
                finish();
            }
        }
    }

    /**
     * Builds the exit prompt from string resources read through ResourceManager's activity; the
     * positive button finishes this activity and the negative one only dismisses the dialog.
     */
    private void showConfirmExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
        builder.setMessage(ResourceManager.getInstance().getContext().getString(R.string.t_002))
                .setPositiveButton(
                        ResourceManager.getInstance().getContext().getString(R.string.t_003),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // User clicked OK button
                                GameActivity.this.finish();
                            }
                        }
                ).setNegativeButton(
                ResourceManager.getInstance().getContext().getString(R.string.t_004),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }
        );

        builder.create().show();
    }

    @Override
    protected void onSetContentView() {
        final LayoutInflater inflater = getLayoutInflater();
        final View frameLayout = inflater.inflate(R.layout.layout_game, null);

        mRenderSurfaceView = ButterKnife.findById(frameLayout, R.id.render_view);

        mRenderSurfaceView.setRenderer(mEngine, this);

        mLoadingView = ButterKnife.findById(frameLayout, R.id.loading_view_holder);
        mImageView = ButterKnife.findById(frameLayout, R.id.image_view_splash);

        handleSplash();

        // The white background is kept in a field so toggleLoadingView can change its alpha
        // separately from the overlay's own alpha.
        mLoadingBackgroundDrawable = new ColorDrawable(Color.WHITE);

        ViewCompatHelper.setBackground(mLoadingView, mLoadingBackgroundDrawable);

        this.setContentView(frameLayout);
    }

    /**
     * Skipped entirely when the launching intent carries the BACK extra as true. Otherwise the
     * splash image is shown: a remote image loaded with Glide when the stored user status names
     * one, or the bundled asset when it does not or the remote load fails.
     */
    private void handleSplash() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null || !bundle.getBoolean("com.melrator.violeta.BACK")) {
            UserStatus userStatus = DatabaseManager.getUserStatus(this);
            // True only when a user status exists and its splash screen value is neither null nor
            // empty.
            boolean isMSISDN = userStatus != null && userStatus.getSplashScreen() != null
                    && !userStatus.getSplashScreen().equals("");
            mImageView.setVisibility(View.VISIBLE);
            String uri = userStatus != null ? userStatus.getSplashScreen() : null;

            AssetManager assetManager = getAssets();
            InputStream is = null;
            try {
                is = assetManager.open("gfx/splash/splashScreen_small.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Built before the branch so that both the plain path and Glide's failure callback can
            // reuse the same bundled image.
            final Drawable drawable = Drawable.createFromStream(is, null);
            if (isMSISDN) {
                // The remote image is requested as a bitmap and cached on disk in all forms, so
                // later launches can reuse it.
                Glide.with(this).load(uri).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        new BitmapImageViewTarget(mImageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                super.setResource(resource);
                                mImageView.setImageBitmap(resource);
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                mImageView.setImageDrawable(drawable);
                            }
                        }
                );
            } else {
                mImageView.setImageDrawable(drawable);
            }
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    @Override
    public synchronized void onPauseGame() {
        // Pausing work runs only after the game has loaded. A GameScene is paused only when no
        // layer is already shown, so an open pause or other layer is not stacked again, and the
        // scene is then told the activity paused.
        if (isGameLoaded()) {
            Scene currentScene = this.mEngine.getScene();
            if (currentScene != null) {
                if (currentScene instanceof GameScene) {
                    // Pause the game.
                    if (!SceneManager.getInstance().isLayerShown()) {
                        GameScene gameScene = (GameScene) currentScene;
                        gameScene.pauseGame();
                        gameScene.onActivityPaused(this);
                    }
                }
            }

            // Pause the menu music.
            SFXManager.getInstance().pauseMenuMusic();
            SFXManager.getInstance().pauseMusic();

            // A stage resource load still running is destroyed, since resumeLoadingLayer starts
            // the loader again on resume.
            this.killStageGameResourcesLoader();
        }

        super.onPauseGame();

        // When the activity is finishing, the engine's scene is cleared first and then the scenes,
        // sounds and stage singletons are released one after another.
        if (this.isFinishing()) {
            ResourceManager.getInstance().getEngine().setScene(null);

            SceneManager.getInstance().releaseScenes();

            SFXManager.getInstance().releaseSounds();
            SFXManager.releaseInstance();

            MapHelperLoader.releaseInstances();
            StageSpriteManager.releaseInstance();
            StageDataManager.releaseInstance();
        }
    }

    /**
     * Destroys the loader with this id only if the LoaderManager still holds one; the next two
     * methods follow the same pattern with other ids.
     */
    private void killGameResourcesLoader() {
        Loader<Object> loader = ResourceManager.getInstance().getContext().getLoaderManager().
                getLoader(com.melrator.violeta.app.cons.Constants.LOADER_GAME_RESOURCE_LOADER_ID);
        if (loader != null) {
            ResourceManager.getInstance().getContext().getLoaderManager().
                    destroyLoader(com.melrator.violeta.app.cons.Constants.LOADER_GAME_RESOURCE_LOADER_ID);
        }
    }

    private void killMenuResourcesLoader() {
        Loader<Object> loader = ResourceManager.getInstance().getContext().getLoaderManager().
                getLoader(com.melrator.violeta.app.cons.Constants.LOAD_MENU_RESOURCES_LOADER_ID);
        if (loader != null) {
            ResourceManager.getInstance().getContext().getLoaderManager().
                    destroyLoader(com.melrator.violeta.app.cons.Constants.LOAD_MENU_RESOURCES_LOADER_ID);
        }
    }

    private void killStageGameResourcesLoader() {
        Loader<Object> loader = ResourceManager.getInstance().getContext().getLoaderManager().
                getLoader(com.melrator.violeta.app.cons.Constants.STAGE_GAME_RESOURCE_LOADER_ID);
        if (loader != null) {
            ResourceManager.getInstance().getContext().getLoaderManager().
                    destroyLoader(com.melrator.violeta.app.cons.Constants.STAGE_GAME_RESOURCE_LOADER_ID);
        }
    }

    @Override
    public synchronized void onResumeGame() {
        // A cancelled login ends the activity here.
        if (mBackFromLoginCancel) {
            finish();
        }
        Engine engine = ResourceManager.getInstance().getContext().getEngine();
        SettingsManager settingsManager = new SettingsManager(ResourceManager.getInstance().getContext());
        // The locale is reapplied from the stored language each time the game resumes.
        settingsManager.updateLocale(mGamePreferences.getLanguage());

        // With an engine present the superclass resume and the loading restart run at once;
        // otherwise both are posted to the update thread.
        if (engine != null) {
            super.onResumeGame();
            this.resumeLoadingLayer();
        } else {
            ResourceManager.getInstance().getContext().runOnUpdateThread(new Runnable() {
                @Override
                public void run() {
                    GameActivity.super.onResumeGame();
                    GameActivity.this.resumeLoadingLayer();
                }
            });
        }

        // The loading overlay is made fully transparent, so the next toggleLoadingView treats it
        // as hidden and slides it in.
        AndEngineHandler.getInstance().runOnAndroidUiThread(new Runnable() {
            @Override
            public void run() {
                GameActivity.this.mLoadingView.setAlpha(0.0f);
            }
        });

        // Read once here, before the login branch may show a new scene, so the music check below
        // still sees this scene.
        Scene currentScene = this.mEngine.getScene();

        // After a successful login the user is passed to the menu's purchase check; from a
        // non-menu scene the check runs on SceneManager's menu scene and a new MenuScene is then
        // shown. The flag and user are then cleared so this happens only once.
        if (mBackFromLogin) {
            if (currentScene instanceof MenuScene) {
                ((MenuScene) currentScene).checkLoginPurchase(mUser, false);
            } else {
                SceneManager.getInstance().getMenuScene().checkLoginPurchase(mUser, false);
                SceneManager.getInstance().showScene(new MenuScene());

            }
            mBackFromLogin = false;
            mUser = null;
        }

        if (currentScene != null) {
            if (currentScene instanceof MenuScene) {
                ((MenuScene) currentScene).resumeMenuMusic();
            }
        }
    }

    /**
     * Restarts the loader only when the current layer is a LoadingLayer, the scene is not a
     * GameScene and the activity is not returning from login.
     */
    private void resumeLoadingLayer() {
        final ManagedLayer loadingLayer = SceneManager.getInstance().getCurrentLayer();
        final Scene currentScene = ResourceManager.getInstance().getEngine().getScene();
        if (loadingLayer != null) {
            if (loadingLayer instanceof LoadingLayer && !(currentScene instanceof GameScene) && !mBackFromLogin) {
                // Resume the loading stage process.
                ((LoadingLayer) loadingLayer).startLoader();
            }
        }
    }

    @Override
    public synchronized void onGameCreated() {
        super.onGameCreated();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the superclass teardown.
        unregisterReceiver(mCallReceiver);
        super.onDestroy();

        // Once the game has loaded, the whole process is ended with System.exit(0), so no static
        // state survives into the next launch.
        if (isGameLoaded()) {
            System.exit(0);
        }
    }

    /**
     * Instantiate and return a new Loader for the given ID.
     *
     * @param id   The ID whose loader is to be created.
     * @param args Any arguments supplied by the caller.
     * @return Return a new Loader instance that is ready to start loading.
     */
    @Override
    public Loader<Void> onCreateLoader(final int id, final Bundle args) {
        // The id and arguments are ignored: every request gets a new GameAsyncTaskResourceLoader
        // built on ResourceManager's activity.
        return new GameAsyncTaskResourceLoader(ResourceManager.getInstance().getContext());
    }

    /**
     * Called when a previously created loader has finished its load.
     *
     * @param loader The Loader that has finished.
     * @param data   The data generated by the Loader.
     */
    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        // Do nothing.
    }

    /**
     * Called when a previously created loader is being reset, thus
     * making its data unavailable.
     *
     * @param loader The Loader that is being reset.
     */
    @Override
    public void onLoaderReset(Loader<Void> loader) {
        // Do nothing.
    }

    /**
     * Slides the loading overlay in or out on the UI thread, using its alpha to tell which way to
     * go. For an 800-pixel-wide overlay the first call moves it to x 800; being hidden, it then
     * moves by -800 into view and ends with alpha 1 and a background alpha of 200. The next call
     * sees alpha 1, moves it by +800 back out, and ends with both alphas at 0.
     */
    public void toggleLoadingView() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GameActivity.this.mLoadingView != null) {
                    if (!GameActivity.this.mLoadingViewInitialized) {
                        GameActivity.this.mLoadingView.setTranslationX(GameActivity.this.mLoadingView.getWidth());
                        GameActivity.this.mLoadingViewInitialized = true;
                    }
                    // A negative dX means the overlay is sliding in, and onAnimationEnd uses the
                    // same sign to choose the final alphas.
                    final float dX = GameActivity.this.mLoadingView.getAlpha() == 0 ? -GameActivity.this.mLoadingView.getWidth() : GameActivity.this.mLoadingView.getWidth();
                    ViewCompat.animate(GameActivity.this.mLoadingView).translationXBy(dX).setDuration(300).setListener(
                            new ViewPropertyAnimatorListener() {
                                @Override
                                public void onAnimationStart(final View view) {
                                    // The overlay is made opaque when the animation starts, so it
                                    // stays visible while it slides out as well as in.
                                    GameActivity.this.mLoadingView.setAlpha(1.0f);
                                    GameActivity.this.mLoadingBackgroundDrawable.setAlpha(200);
                                }

                                @Override
                                public void onAnimationEnd(final View view) {
                                    GameActivity.this.mLoadingView.setAlpha(dX < 0 ? 1.0f : 0.0f);
                                    GameActivity.this.mLoadingBackgroundDrawable.setAlpha(dX < 0 ? 200 : 0);
                                }

                                @Override
                                public void onAnimationCancel(final View pView) {
                                }
                            }
                    ).start();
                }
            }
        });
    }

    /**
     * Posted to the Android UI thread. restartLoader replaces any existing loader with this id,
     * and forceLoad starts it at once with the given callbacks.
     */
    public static void startLoader(final int id, LoaderManager.LoaderCallbacks<Void> callback) {
        AndEngineHandler.getInstance().runOnAndroidUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceManager.getInstance().getContext().getLoaderManager().restartLoader(id, null, callback)
                        .forceLoad();
            }
        });
    }

    /**
     * Also posted to the Android UI thread, so the loader is removed on the same thread that
     * startLoader uses.
     */
    public static void destroyLoader(final int loaderId) {
        AndEngineHandler.getInstance().runOnAndroidUiThread(new Runnable() {
            @Override
            public void run() {
                ResourceManager.getInstance().getContext().getLoaderManager().destroyLoader(loaderId);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the login request, a success result sets the return flag and keeps any user sent
        // back; a cancel result sets the flag that makes onResumeGame finish the activity.
        if (requestCode == Constants.LOGIN_PURCHASE) {
            // If login activity successfully finished
            if (resultCode == Constants.RESULT_LOGIN) {
                // Set backFromLogin to true
                mBackFromLogin = true;
                if (data != null) {

                    mUser = data.getParcelableExtra("user");
                }
            } else if (resultCode == Constants.RESULT_USER_CANCELED) {
                mBackFromLoginCancel = true;
            }
        }
        // The current layer is read once and then used both for the account result and for the
        // final hide below.
        final ManagedLayer settingsLayer = SceneManager.getInstance().getCurrentLayer();
        switch (requestCode) {
            // An account picked on the accounts screen is given to the settings layer, but only
            // while that layer is shown.
            case com.melrator.violeta.app.cons.Constants.REQUEST_CODE_ACCOUNTS:
                if (data != null) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (SceneManager.getInstance().isLayerShown()) {
                        if (settingsLayer instanceof SettingsLayer) {
                            ((SettingsLayer) settingsLayer).setAccountName(accountName);
                        }
                    }
                }
                break;
        }
        // Whatever the request code, a shown SettingsLayer is told it is being hidden.
        if (SceneManager.getInstance().isLayerShown()) {
            if (settingsLayer instanceof SettingsLayer) {
                ((SettingsLayer) settingsLayer).onHideLayer();
            }
        }
    }

    public void setOperators(List<Operator> operators) {
        mOperators = operators;
    }

    public List<Operator> getOperators() {
        return mOperators;
    }

    /**
     * Returns null when the stored referral id is -1 or the operator list is null or empty;
     * otherwise the match is looked up with Utils.getOperator.
     */
    public Operator getCurrentOperator() {
        int id = mGamePreferences.getReferalId();
        if (id != -1 && mOperators != null && !mOperators.isEmpty()) {
            return Utils.getOperator(mOperators, id);
        }
        return null;
    }
}
