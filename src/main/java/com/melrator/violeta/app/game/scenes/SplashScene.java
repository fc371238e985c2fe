/*
 * Splash or loading scene that runs two chains at once and moves on only when both have finished.
 * One chain is the remote initialization request, followed by the user status check. The other is
 * the asynchronous menu resource loader, plus a short delay when returning from login. Each chain
 * ends by setting its flag under a lock on this scene, and whichever finishes second calls
 * showNextScene. That method either reopens LoginActivity after a cancellation or shows the menu
 * scene.
 */
package com.melrator.violeta.app.game.scenes;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.listeners.OnUserStatusCheckListener;
import com.melrator.violeta.app.loaders.MenuResourcesAsyncTaskLoader;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.IabHelper;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import com.melrator.violeta.app.utils.AndEngineHandler;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.LoginAndPurchaseHelper;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.modifier.IModifier;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScene extends ManagedScene implements LoaderManager.LoaderCallbacks<Void>,
        IModifier.IModifierListener<IEntity> {
    /**
     * Each animation module has this duration
     */
    private static final float EACH_ANIMATION_DURATION = 0.25f;

    // ===========================================================
    // Fields
    // ===========================================================

    private final DelayModifier mFadeOutEntityModifier;
    /**
     * The scene whose resources the menu loader prepares and that is shown afterwards.
     * showNextScene casts it to MenuScene.
     */
    private ManagedScene mMenuScene;
    private String mCustomerId = "";
    private String mUserStatusString = "";
    private Sprite mSplashSprite;
    private IabHelper mIabHelper;
    /**
     * Created in checkUserStatus. showNextScene is reached only after the status listener has
     * fired, so by then this field is set.
     */
    private LoginAndPurchaseHelper mLoginAndPurchaseHelper;
    private int mSiteId = 0;
    private boolean mIsCancelled = false;
    /**
     * Boolean handshake flags. Both are read and written only inside synchronized blocks on this
     * scene.
     */
    private Boolean mLoadingFinished = false;
    private Boolean mStatusCheckFinished = false;
    private GamePreferences mGamePreferences;
    /**
     * True when the scene was opened without the BACK extra. It only controls whether a splash
     * screen view is sent to analytics.
     */
    private boolean mIsSpashScreen;
    /**
     * Created only on the return-from-login path, together with mBackFromLogin.
     */
    private AnimatedSprite mLoadingSprite;
    private boolean mBackFromLogin = false;

    // ===========================================================
    // Constructors
    // ===========================================================

    public SplashScene(ManagedScene gameScene) {
        // This modifier changes nothing; it just waits 0.25 s. Its finish reaches
        // onModifierFinished only after onLoadScene adds this scene as a listener, which happens
        // on the back path.
        mFadeOutEntityModifier = new DelayModifier(EACH_ANIMATION_DURATION);
        setBackground(new Background(0, 0, 0));
        this.mMenuScene = gameScene;

        /* Disable touch binding for scene touch events. */
        this.setOnSceneTouchListenerBindingOnActionDownEnabled(false);
        // Touch binding is turned off for touch areas as well, on both action down and action
        // move.
        this.setTouchAreaBindingOnActionDownEnabled(false);
        this.setTouchAreaBindingOnActionMoveEnabled(false);
    }


    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    private Callback<List<Operator>> mInitializationCallback = new Callback<List<Operator>>() {
        // Stores the operator list on GameActivity. Only when a referral id is stored (not -1) is
        // the game locale derived from it. The status check runs afterwards in either case.
        @Override
        public void success(List<Operator> operators, Response response) {
            ((GameActivity) ResourceManager.getInstance().getContext()).setOperators(operators);
            if (mGamePreferences.getReferalId() != -1) {
                setLocaleOnGame();
            }

            checkUserStatus();
        }

        @Override
        public void failure(RetrofitError error) {
            // A failed request still continues to the status check, just without operators, so the
            // handshake can still complete.
            checkUserStatus();
        }
    };

    /**
     * Acts only when no language has been chosen yet (index below 0). It takes the current
     * operator's locale in lower case, stores the matching Language and applies it through
     * SettingsManager. A null or empty locale leaves everything unchanged.
     */
    private void setLocaleOnGame() {
        if (mGamePreferences.getLanguageIndex() < 0) {
            Operator currentOperator = ((GameActivity) ResourceManager.getInstance().getContext())
                    .getCurrentOperator();

            String locale = currentOperator.getLocale();
            if (!TextUtils.isEmpty(locale)) {
                Language language = Language.getLanguageFromLocale(locale.toLowerCase());
                mGamePreferences.setLanguage(language);

                new SettingsManager(ResourceManager.getInstance().getContext()).updateLocale(language);
            }
        }
    }

    /**
     * Returns null because this scene has no loading screen. The implicit super() call reaches
     * ManagedScene(0), which sets minLoadingScreenTime to 0 and hasLoadingScreen to false.
     */
    @Override
    public Scene onLoadingScreenLoadAndShown() {
        return null;
    }

    @Override
    public void onLoadingScreenUnloadAndHidden() {

    }

    private OnUserStatusCheckListener mOnUserStatusCheckListener = new OnUserStatusCheckListener() {

        // The loginError argument is not read. The result is taken from the user status stored in
        // DatabaseManager.
        @Override
        public void onCheckFinished(boolean loginError) {
            boolean result = true;

            UserStatus mUserStatus = DatabaseManager.getUserStatus(
                    ResourceManager.getInstance().getContext());

            Operator currentOperator = ((GameActivity) ResourceManager.getInstance().getContext())
                    .getCurrentOperator();

            // Analytics dimensions are updated on every check, but the splash view event is sent
            // only when this is the splash screen.
            AnalyticsManager.updateAnalyticsDimensions(mUserStatus, currentOperator, mGamePreferences
                    .getReferalId(), mGamePreferences.isPurchased());

            if (mIsSpashScreen) {
                AnalyticsManager.sendSceneView("Splash screen");
            }

            // True only when the stored splash screen URL is neither null nor empty. In that case
            // the image is preloaded into Glide's disk cache, so a later screen can show it
            // without waiting on the network.
            result = !(mUserStatus.getSplashScreen() == null || mUserStatus.getSplashScreen().equals(""));

            if (result) {
                String url = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext())
                        .getSplashScreen();

                Glide.with(ResourceManager.getInstance().getContext())
                        .load(url)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .preload();
            }

            // Handshake with onLoadFinished and onModifierFinished. Whichever side finishes second
            // calls showNextScene; the first only sets its flag. Both are set and read under one
            // lock, so exactly one side sees the other finished.
            boolean loadingFinished;
            synchronized (SplashScene.this) {
                mStatusCheckFinished = true;
                loadingFinished = mLoadingFinished;
            }
            if (loadingFinished) {
                showNextScene();
            }
        }
    };

    @Override
    public void onLoadScene() {
        // Built first because both the network callback and the status listener read
        // mGamePreferences.
        mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());

        Intent intent = ResourceManager.getInstance().getContext().getIntent();
        Bundle b = intent.getExtras();
        boolean back = false;
        if (b != null) {
            // A missing bundle or a missing key both leave back false, which selects the splash
            // screen path.
            back = b.getBoolean("com.melrator.violeta.BACK");
        }

        if (back) {
            AnalyticsManager.sendSceneView("Loading screen");
            mBackFromLogin = true;
            // The progress bar texture is cut into 5 columns and 1 row.
            mLoadingSprite = new AnimatedSprite(0, 0, ResourceManager.getInstance().getTiledTextureRegion(
                    "gfx/menu/", "progressBarSprite.png", 5, 1, TextureOptions.BILINEAR), ResourceManager
                    .getInstance()
                    .getEngine().getVertexBufferObjectManager());

            // Centres the bar on the camera: x = width / 2 - spriteWidth / 2. For example, a
            // camera 800 wide and a sprite 200 wide give x = 300.
            mLoadingSprite.setPosition(ResourceManager.getInstance().mCameraWidth / 2f - (mLoadingSprite
                    .getWidth() / 2), ResourceManager.getInstance().mCameraHeight / 2f - (mLoadingSprite
                    .getHeight() / 2));

            // Shows each of the 5 frames for 500 ms and loops.
            mLoadingSprite.animate(500, true);

            this.attachChild(mLoadingSprite);

            // Only the back path registers this listener, so on that path the resource side of the
            // handshake is completed by onModifierFinished.
            mFadeOutEntityModifier.addModifierListener(this);
        }
        else {
            mIsSpashScreen = true;
        }

        // Starts the initialization → status check chain. It runs alongside the loader started
        // next.
        LoginApi.getInstance().getInitialization(mInitializationCallback);

        // The menu resource loader id is matched in onCreateLoader and onLoadFinished.
        GameActivity.startLoader(Constants.LOAD_MENU_RESOURCES_LOADER_ID, this);
    }

    @Override
    public void onShowScene() {
        Logger.doLog("Splash scene onShowScene()");
    }

    /*
     * This should be executed when the scene is hidden but not yet unloaded.
     * You might need that for disposing sprites or other scene resources.
     */
    @Override
    public void onHideScene() {
        Logger.doLog("Splash scene onHideScene()");
    }

    @Override
    public void onUnloadScene() {
        Logger.doLog("Splash scene onUnloadScene()");

        // Nulling the helper after disposing makes a second unload skip the dispose.
        if (mIabHelper != null) mIabHelper.dispose();
        mIabHelper = null;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    @Override
    public void releaseResources() {

    }

    @Override
    public void onFirstTimeDrawn() {

    }

    @Override
    public Loader<Void> onCreateLoader(int loaderId, Bundle mLoaderArguments) {
        Loader<Void> loader;

        if (loaderId == Constants.LOAD_MENU_RESOURCES_LOADER_ID) {
            loader = new MenuResourcesAsyncTaskLoader(ResourceManager.getInstance()
                    .getContext(), mMenuScene);
        }
        else {
            loader = null;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Void> loader, Void data) {
        if (loader.getId() == Constants.LOAD_MENU_RESOURCES_LOADER_ID) {
            // On failed validation the menu loader is started again and mLoadingFinished is not
            // set, so this finish can never lead to showNextScene.
            if (!validateResources()) {
                Logger.doLog("MISSING RESOURCES");
                GameActivity.startLoader(Constants.LOAD_MENU_RESOURCES_LOADER_ID, this);
            }
            else if (mBackFromLogin) {
                // On the back path the resource side counts as done only after the 0.25 s delay
                // finishes on the progress bar.
                mLoadingSprite.registerEntityModifier(mFadeOutEntityModifier);
            }
            else {
                boolean statusCheckFinished;
                // Same handshake as the status listener, seen from the resource side.
                synchronized (this) {
                    mLoadingFinished = true;
                    statusCheckFinished = mStatusCheckFinished;
                }
                if (statusCheckFinished) {
                    showNextScene();
                }
            }
        }
        else if (loader.getId() == Constants.LOADER_GAME_RESOURCE_LOADER_ID) {
            // This loader is discarded as soon as it finishes.
            ResourceManager.getInstance().getContext().getLoaderManager().destroyLoader(Constants.LOADER_GAME_RESOURCE_LOADER_ID);
        }
    }

    private void disposeSplashResources() {
        // Only the back path created mLoadingSprite. Its texture is unloaded once the menu is
        // shown.
        if (mBackFromLogin) {
            mLoadingSprite.getTextureRegion().getTexture().unload();
        }
    }

    @Override
    public void onLoaderReset(Loader<Void> loader) {

    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
        Logger.doLog("Loader started / Modifier started");
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        Logger.doLog("Modifier finished");
        boolean statusCheckFinished;
        synchronized (this) {
            mLoadingFinished = true;
            statusCheckFinished = mStatusCheckFinished;
        }
        if (statusCheckFinished) {
            showNextScene();
        }
    }

    /**
     * For each of map folders 1 to 3, lists the asset file names and checks that each one is a
     * texture already loaded in ResourceManager. The first missing name in a folder makes the
     * result false and ends that folder's scan, but the later folders are still checked and
     * logged. For example, with files a.png and b.png in map2, b.png is checked first.
     */
    private boolean validateResources() {
        boolean result = true;
        String[] list = null;

        for (int i = 1; i <= 3; i++) {
            try {
                list = getContext().getAssets().list(MapHelperLoader.GFX_MAP + MapHelperLoader.MAP + i);
                for (int j = list.length - 1; j >= 0; j--) {
                    String str = list[j];
                    if (ResourceManager.getInstance().getTexture(str) == null) {
                        result = false;
                        Logger.doLog("VALIDATOR MISSING map" + i + " : " + str);
                        break;
                    }
                    else {
                        Logger.doLog("VALIDATOR has map" + i + " : " + str);
                    }
                }

                Logger.doLog("VALIDATOR " + Arrays.toString(list));

            } catch (IOException e) {
                e.printStackTrace();
                result = true;
                break;
            }
        }

        return result;
    }

    private void showNextScene() {
        // A cancelled login or purchase reopens LoginActivity with LOGIN_PURCHASE. Otherwise the
        // menu is shown, and mMenuScene must be a MenuScene.
        if (mLoginAndPurchaseHelper.isCancelled()) {
            Intent intent = new Intent(ResourceManager.getInstance().getContext(), LoginActivity.class);
            intent.putExtra("debug_mode_field", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("userCanceled", "");
            ResourceManager.getInstance().getContext().startActivityForResult(intent, com.melrator.violeta.app.loginmudule.login.cons.Constants.LOGIN_PURCHASE);
        }
        else {
            ((MenuScene) mMenuScene).setScheduledPopUp(true);
            SceneManager.getInstance().showScene(mMenuScene);
            disposeSplashResources();
        }

        // Runs on both branches. GameActivity's image view is hidden on the Android UI thread
        // because views may only be changed there.
        AndEngineHandler.getInstance().runOnAndroidUiThread(new Runnable() {

            @Override
            public void run() {
                ((GameActivity) ResourceManager.getInstance().getContext())
                        .getImageView().setVisibility(View.INVISIBLE);
            }
        });
    }

    private void checkUserStatus() {
        // Replaces any earlier helper. The outcome arrives through
        // mOnUserStatusCheckListener.onCheckFinished.
        mLoginAndPurchaseHelper = new LoginAndPurchaseHelper(ResourceManager.getInstance().getContext(),
                mOnUserStatusCheckListener, false, false);

        mLoginAndPurchaseHelper.checkUserStatus(null);
    }

}
