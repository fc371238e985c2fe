/*
 * Runs the scrolling world-map menu, where each stage is a button sprite laid over map sprites,
 * and sends a tap either into a stage, to the login activity, or to a dialog or locked-stage
 * layer. The choice depends on the purchase flag in GamePreferences and the user status read from
 * DatabaseManager. onShowScene builds maps 0 to 3 and their stages on the first show, and on later
 * shows only rebinds the existing sprites. It then attaches the pin, registers the camera helper
 * and the lazy loader, and scrolls to the current stage. onRefresh loads the next batch of maps in
 * the background and then adds their stages on the engine update thread. mPopupShown stops dialogs
 * from stacking, and scheduleScrollingToStage holds back a scroll until the target stage's sprite
 * exists.
 */
package com.melrator.violeta.app.game.scenes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.game.layers.BaseLoadingLayer;
import com.melrator.violeta.app.game.layers.LoadingLayer;
import com.melrator.violeta.app.game.layers.LockedStageForUserLayer;
import com.melrator.violeta.app.game.layers.MenuSceneHUDLayer;
import com.melrator.violeta.app.game.maps.MainSceneTexturesLoader;
import com.melrator.violeta.app.listeners.LazyLoadingCameraScrollListener;
import com.melrator.violeta.app.listeners.LazyLoadingListener;
import com.melrator.violeta.app.listeners.OnSceneTouchCameraMovement;
import com.melrator.violeta.app.listeners.OnStageClickListener;
import com.melrator.violeta.app.listeners.OnUserStatusCheckListener;
import com.melrator.violeta.app.loaders.MenuResourcesAsyncTask;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.managers.StageSpriteManager;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.CityNameSprite;
import com.melrator.violeta.app.sprites.MapHelperLoader;
import com.melrator.violeta.app.sprites.StageSprite;
import com.melrator.violeta.app.sprites.VioletaPinSprite;
import com.melrator.violeta.app.sprites.matchers.ContainsStringEntityMatcher;
import com.melrator.violeta.app.utils.GamePreferences;
import com.melrator.violeta.app.utils.LoginAndPurchaseHelper;
import com.melrator.violeta.app.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

/**
 * Taps on stages arrive through onStageSpriteClick, and map batches through onRefresh. The
 * modifier callback only clears the pin-move flag when a modifier finishes.
 */
public class MenuScene extends ManagedScene implements OnStageClickListener, LazyLoadingListener, IModifier.IModifierListener<IEntity> {
    private GamePreferences mGamePreferences;
    private List<Stage> mStages;
    private StageDataManager mStageDataManager;
    /**
     * When true and a previous stage exists, scrollCameraToStage also hands that earlier sprite to
     * the pin; onModifierFinished clears it.
     */
    private boolean mMoveVioletaPin;
    private OnSceneTouchCameraMovement mCameraMovementHelper;
    private MenuSceneHUDLayer mMenuSceneHUDLayer;
    private LoginAndPurchaseHelper mLoginAndPurchaseHelper;
    private int mCurrentUserStatus;
    private Stage mCurrentStage;
    /**
     * Set by handlePopUpDialog and cleared by the dialog's neutral button, by dialog dismissal, or
     * by the default cancel of the locked layer; while true, further popups are skipped.
     */
    boolean mPopupShown = false;

    // map
    private List<Integer> mMapCoordinates = new ArrayList<>();
    private VioletaPinSprite mVioletaPin;
    private MapHelperLoader mMapHelperLoader;

    // camera movement
    private boolean scheduleScrollingToStage = false;
    /**
     * The stage order that could not be reached when a scroll was deferred.
     */
    private int mScheduledStageIndex;

    // Lazy loading
    private LazyLoadingCameraScrollListener mLazyLoader;
    /**
     * X of the sprite whose stage number equals the stage count; it stays 0 until that sprite has
     * been built.
     */
    private float mLastMapXLocation;

    // show the disabled-user dialog on the next onShowScene
    private boolean mScheduledPopUp = false;

    @Override
    public void onLoadScene() {
        mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());
        mStages = StageDataManager.getInstance().getStages();
        mStageDataManager = StageDataManager.getInstance();
        mMenuSceneHUDLayer = new MenuSceneHUDLayer();
        // Must come after mGamePreferences is assigned, because handleDisabledUser reads the
        // purchase flag from it.
        handleDisabledUser();
    }

    @Override
    public void onShowScene() {
        // The HUD is attached on every show and cleared in onHideScene, so the points HUD exists
        // only while the menu is visible.
        ResourceManager.getInstance().getEngine().getCamera().setHUD(mMenuSceneHUDLayer);
        mMenuSceneHUDLayer.setPoints(mStageDataManager.getTotalScore());
        SFXManager.getInstance().prepareAndPlayMenuMusic();
        final UserStatus userStatus = DatabaseManager.getUserStatus(getContext());
        int currentUserStatus = userStatus.getUserStatus();
        UserStatus mUserStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext());
        Operator currentOperator = ((GameActivity) ResourceManager.getInstance().getContext()).getCurrentOperator();
        // Analytics receives the stored user status, the operator from GameActivity, the referral
        // id and the purchase flag; the cast assumes the ResourceManager context is a
        // GameActivity.
        AnalyticsManager.updateAnalyticsDimensions(mUserStatus, currentOperator , mGamePreferences.getReferalId(), mGamePreferences.isPurchased());

        // The flag is cleared only when the dialog is actually shown, so a scheduled popup for a
        // user who is not DISABLED stays pending for later shows.
        if (!mGamePreferences.isPurchased() && mScheduledPopUp) {
            if (currentUserStatus == UserType.DISABLED.getIntValue()) {
                // AlertDialog is built on the Android UI thread via MainThread rather than on the
                // thread running this callback.
                MainThread.runOnAndroidUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String msg = getContext().getString(R.string.t_047);
                        showStageDisabledDialog("", msg, null);
                    }
                });
                mScheduledPopUp = false;
            }
        }
        new SettingsManager(ResourceManager.getInstance().getContext()).updateLocale(mGamePreferences.getLanguage());
        Logger.doLog("Menu scene on Show Scene ()");
        // first time map creation and population, otherwise only restore the stage sprites
        if (mMapHelperLoader == null) {
            mMapHelperLoader = MapHelperLoader.getInstance(this);
            mMapHelperLoader.populateMaps(0, 3);
            populateStages(0, 3);
        } else {
            restoreStageSpritesData();
        }
        // camera movement helper. We want to keep track of when camera starts and let it go

        if (mCameraMovementHelper == null) {
            mCameraMovementHelper = new OnSceneTouchCameraMovement(ResourceManager.getInstance().getCamera());
        }
        // The old pin is removed first so only one pin sprite stays attached after each show.
        if (mVioletaPin != null) {
            detachChild(mVioletaPin);
        }
        attachViolettaPin();
        setOnSceneTouchListener(mCameraMovementHelper);
        // The same helper handles touch input and per-frame camera updates; handlePopUpDialog sets
        // it again as the touch listener.
        registerUpdateHandler(mCameraMovementHelper);
        AnalyticsManager.sendSceneView("Main map");
        //lazy loading for map
        if (mLazyLoader == null) {
            // The loader is created once from the current last map; on later shows the camera
            // helper is told about newly loaded maps instead. onRefresh unregisters it, and it is
            // registered again here.
            mLazyLoader = new LazyLoadingCameraScrollListener(mCameraMovementHelper.getLastMap(this), this);
        } else {
            mCameraMovementHelper.notifyNewMapLoaded(this);
        }
        registerUpdateHandler(mLazyLoader);

        // This runs last because it needs the pin, the camera helper and the stage sprites to be
        // in place.
        scrollCameraToStage();
    }

    private void attachViolettaPin() {
        mVioletaPin = new VioletaPinSprite();
        attachChild(mVioletaPin);
    }

    // Level sprites
    private void populateStages(int fromMapIndex, int toMapIndex) {
        // need to get the last map, and its X coordinate, to put stage relatively to it

        List<IEntity> maps;
        Sprite lastMapSprite;
        int x = 0;
        // The first batch starts at x 0; later batches take their base x from the map child at
        // fromMapIndex among children matched with "map", so those maps must already be attached.
        if (fromMapIndex != 0) {
            maps = findChildrenByMatcher(new ContainsStringEntityMatcher("map"));
            lastMapSprite = (Sprite) maps.get(fromMapIndex);
            x = (int) lastMapSprite.getX();
        }
        // The loader gets the base x and the map range, and returns one scene x coordinate per map
        // in the batch.
        MainSceneTexturesLoader loader = new MainSceneTexturesLoader(this, x, fromMapIndex, toMapIndex);
        List<Integer> mapSceneXCoordinates = loader.getMapSceneXCoordinates();
        mMapCoordinates.addAll(mapSceneXCoordinates);

        // Covers stages up to the end of map toMapIndex, capped at the stage list size, so a short
        // final map yields only the stages that exist.
        int stagesCount = ((toMapIndex + 1) * Constants.MAX_STAGES_PER_MAP);
        if (stagesCount > mStages.size())
            stagesCount = mStages.size();

        String previousCityName = null;
        for (int stageIndex = fromMapIndex * Constants.MAX_STAGES_PER_MAP; stageIndex < stagesCount; stageIndex++) {

            Stage stage = mStages.get(stageIndex);
            // The location string splits on "|" or ","; part 0 is an x offset from the map's left
            // edge and part 1 is an absolute y. Integer.parseInt throws NumberFormatException on a
            // malformed part.
            String[] stageLocation = stage.getIconXYLocation().split("(\\||,)");
            // 10 stages per the map, 4 maps. Each 10 stages we need to have 0 base for position
            int mapX = mapSceneXCoordinates.get((stageIndex / 10) % 4);

            // show city name
            if (previousCityName == null || previousCityName != null
                    && !previousCityName.equals(stage.getCity().getTargetName()) && !TextUtils.isEmpty(stage.getCity().getTargetName())) {
                String[] cityNameLocation = stage.getCity().getCityNameLocation().split("(\\||,)");
                int cityNameX = mapX + Integer.parseInt(cityNameLocation[0]);
                int cityNameY = Integer.parseInt(cityNameLocation[1]);
                CityNameSprite cityNameSprite = new CityNameSprite(cityNameX, cityNameY,
                        Color.parseColor(stage.getCity().getCityNameColor()));
                cityNameSprite.setCityName(stage.getCity().getTargetName());
                attachChild(cityNameSprite);
                previousCityName = stage.getCity().getTargetName();
            }


            int xLocation = mapX + Integer.parseInt(stageLocation[0]);
            int yLocation = Integer.parseInt(stageLocation[1]);
            // Lifts the button by a quarter of its texture height using integer division; a
            // 128-pixel texture moves it up by 32.
            yLocation -=  ResourceManager.getInstance().mStageButton.getTexture().getHeight() / 4;
            // The label text is the 1-based stage number, one more than the list index.
            StageSprite stageSprite = new StageSprite(xLocation, yLocation, String.valueOf(stageIndex + 1),
                    ResourceManager.getInstance().mStageButton,
                    ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
            // Only the sprite whose stage number equals the stage count records its x, which
            // scrollCameraToStage uses as a far edge.
            if (stageSprite.getStageNumber() == mStages.size()) {
                mLastMapXLocation = stageSprite.getX();
            }

            stageSprite.setUserData(stage);
            // The tag is STAGE_SPRITE_TAG plus the 0-based stage index.
            stageSprite.setTag(Constants.STAGE_SPRITE_TAG + stageIndex);

            boolean isStageEnabled = isStageEnabled(stageIndex);

            stageSprite.setStageEnabled(isStageEnabled);

            // Diamonds are shown only on enabled stages; locked sprites keep none.
            if (isStageEnabled)
                stageSprite.setStageDiamonds(stage.getNumberOfDiamonds());

            stageSprite.setOnStageClickListener(this);
            // The sortChildren call after the loop applies this z-index, so buttons draw above
            // children with a lower z-index.
            stageSprite.setZIndex(1000);
            // Sprites are added in creation order, so while batches load in order a sprite's
            // position in the manager equals its stage index. restoreStageSpritesData and
            // scrollCameraToStage both look sprites up by that position.
            StageSpriteManager.getInstance().addStageSprite(stageSprite);
            // Without a registered touch area the sprite would not receive taps.
            registerTouchArea(stageSprite);

            attachChild(stageSprite);
        }
        sortChildren();
    }

    private void scrollCameraToStage() {
        // Defaults to the last sprite; only the branch for users who are not guests replaces it
        // with a 1-based stage order.
        int lastPlayedIndex = StageSpriteManager.getInstance().getAll().size() - 1;
        StageSprite currentStage;
        StageSprite lastPlayed = null;
        Context context = getContext();
        int userStatus = DatabaseManager.getUserStatus(context).getUserStatus();
        // A guest without a purchase always focuses stage 1, and no previous sprite is passed to
        // the pin.
        if (userStatus == UserType.GUEST.getIntValue() && !mGamePreferences.isPurchased()) {
            currentStage = StageSpriteManager.getInstance().get(0);
        }
        else {
            if (userStatus == UserType.DISABLED.getIntValue()) {
                // A DISABLED user focuses on the last open stage, and others on the last played
                // stage; both orders are 1-based, hence the -1.
                currentStage = StageSpriteManager.getInstance().get(mStageDataManager.getLastOpenStageOrder() - 1);
            } else
                currentStage = StageSpriteManager.getInstance().get(mStageDataManager.getLastPlayedStageOrder() - 1);
            // A previous sprite exists only when the last played order is at least 2, and it is
            // passed only while mMoveVioletaPin is set.
            if (mStageDataManager.getLastPlayedStageOrder() - 2 >= 0) {
                if (mMoveVioletaPin) {
                    lastPlayed = StageSpriteManager.getInstance().get(mStageDataManager.getLastPlayedStageOrder() - 2);
                }
            }
            lastPlayedIndex = mStageDataManager.getLastPlayedStageOrder();
        }
        // The far edge is the larger of the last stage's x and the last map's x.
        float biggerNumber = mLastMapXLocation;
        float lastMapX = mCameraMovementHelper.getLastMap(this).getX();
        if (lastMapX > mLastMapXLocation) {
            biggerNumber = lastMapX;
        }

        // Worked number: with 40 sprites and last played order 45, 45 > 40, so the scroll is
        // deferred; onRefresh retries it once more maps and stages exist.
        if (lastPlayedIndex > StageSpriteManager.getInstance().getAll().size() || (currentStage != null && currentStage.getX() > biggerNumber)) {
            // we need to load new maps
            scheduleScrollingToStage = true;
            mScheduledStageIndex = lastPlayedIndex;
            lastPlayedIndex = StageSpriteManager.getInstance().getAll().size() - 1;
            // On the deferred path the camera moves to the second-to-last sprite and the pin is
            // not placed.
            moveCameraToStage(lastPlayedIndex, StageSpriteManager.getInstance().get(StageSpriteManager.getInstance().getAll().size() - 2));
        } else {
            moveCameraToStage(lastPlayedIndex, currentStage);
            // The pin is placed on the current stage, with the previous sprite when one was
            // chosen.
            mVioletaPin.setPinAtStage(currentStage, lastPlayed);
        }

    }

    private void moveCameraToStage(int lastPlayedIndex, StageSprite lastPlayed) {
        // Only the sprite's x is used; the helper does the centering.
        mCameraMovementHelper.updateCameraDirect(this, lastPlayed.getX());
    }

    @Override
    public void onHideScene() {
        ResourceManager.getInstance().getEngine().getCamera().setHUD(null);
        // Only the menu music is paused on hide; onShowScene restarts it.
        SFXManager.getInstance().pauseMenuMusic();
        Logger.doLog("Menu scene onHideScene()");
    }

    @Override
    public void onUnloadScene() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onFirstTimeDrawn() {

    }

    @Override
    public int onRefresh() {

        // The load starts at the map right after the last map child currently attached.
        int loadFromIndex = findLastChildIndexByMatcher(new ContainsStringEntityMatcher("map")) + 1;

        // The lazy loader stays unregistered until the next onShowScene, so no second load can
        // start during this one.
        unregisterUpdateHandler(mLazyLoader);

        ((GameActivity) ResourceManager.getInstance().getContext()).toggleLoadingView();

        MenuResourcesAsyncTask mrat = new MenuResourcesAsyncTask(this) {
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Worked number: with 10 map files and loadFromIndex 6, 6 + 4 = 10 >= 9, so to =
                // 9. With loadFromIndex 4, 8 < 9, so to = 8.
                int to = loadFromIndex + 4 >= mMapHelperLoader.getMapListFiles().size() - 1
                        ? mMapHelperLoader.getMapListFiles().size() - 1 : loadFromIndex + 4;
                ResourceManager.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing both flags lets the lazy loader request the next batch later.
                        mLazyLoader.setRefreshing(false);
                        mLazyLoader.setNeedRefreshing(false);
                        // Maps must be attached before populateStages, which reads the map at
                        // loadFromIndex for its base x; the camera helper is told about the new
                        // maps first.
                        mMapHelperLoader.populateMaps(MenuScene.this, loadFromIndex, to);

                        mCameraMovementHelper.notifyNewMapLoaded(MenuScene.this);

                        populateStages(loadFromIndex, to);
                        ((GameActivity) ResourceManager.getInstance().getContext()).toggleLoadingView();
                        // The deferred scroll is retried once, and it may defer again if the
                        // target stage is still beyond the loaded maps.
                        if (scheduleScrollingToStage) {
                            scheduleScrollingToStage = false;
                            scrollCameraToStage();
                        }
                    }
                }, true);
            }
        };
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        mrat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadFromIndex, loadFromIndex + 4);
        return 0;
    }

    @Override
    public boolean onStageSpriteClick(final StageSprite stageSprite) {
        // The camera is stopped before any check, so a tap always halts scrolling even when it is
        // then ignored.
        stopCameraScrolling();
        Context context = getContext();
        // Preferences are rebuilt on every tap so a purchase made meanwhile is seen.
        mGamePreferences = new GamePreferences(context);
        final UserStatus userStatus = DatabaseManager.getUserStatus(context);

        // While any layer is shown the tap is ignored and reported as not handled.
        if (SceneManager.getInstance().isLayerShown()) {
            return false;
        }

        // For an enabled stage: a purchase goes straight to the stage, otherwise the user status
        // decides, and a missing status opens login. The tap is reported as handled.
        if (stageSprite.isEnabled()) {
            // pause menu music before leaving the map
            SFXManager.getInstance().pauseMenuMusic();
            // if purchased
            if (mGamePreferences.isPurchased()) {
                showScene(stageSprite);
            } else {
                // otherwise it's depending on the userStatus.
                if (userStatus != null) {
                    checkUserStatus(context, userStatus.getUserStatus(), stageSprite);
                } else {
                    goToLoginScreen(context, false);
                }
            }
            return true;
        }
        // For a locked stage a guest is sent to login, and every other status gets a popup; the
        // tap is reported as not handled.
        if (userStatus.getUserStatus() == UserType.GUEST.getIntValue()) {
            goToLoginScreen(context, false);
        } else
            handlePopUpDialog(context, userStatus);

        return false;
    }

    private void handlePopUpDialog(Context context, UserStatus userStatus) {
        // dialog is shown, so we avoid double pop-up
        if (!mPopupShown) {
            // Purchased users see the locked-stage layer with the default cancel listener,
            // whatever their status.
            if (mGamePreferences.isPurchased()) {
                showStageDisabledPopUp(context.getString(R.string.t_026_1), context.getString(R.string.t_026), null);
            } else {
                if (userStatus.getUserStatus() == UserType.DISABLED.getIntValue()) {
                    showDisabledUserDialog(context);
                } else if (userStatus.getUserStatus() == UserType.CANCELED.getIntValue()) {
                    // For CANCELED users the dialog gets an extra button that opens login with the
                    // canceled flag set.
                    final Context context1 = context;
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goToLoginScreen(context1, true);
                        }
                    };
                    MainThread.runOnAndroidUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = context1.getString(R.string.t_007_1);
                            showStageDisabledDialog("", msg, listener);
                        }
                    });
                } else {
                    showStageDisabledPopUp(context.getString(R.string.t_026_1), context.getString(R.string.t_026), null);
                }
            }
            // The flag is set at once, before the posted dialog appears, so a quick second tap
            // cannot queue another popup.
            mPopupShown = true;
            // restore touch events for scene
            setOnSceneTouchListener(mCameraMovementHelper);
        }
    }

    /**
     * Posts the DISABLED-user message to the UI thread as a dialog with only the neutral button.
     */
    private void showDisabledUserDialog(Context context) {
        final Context context1 = context;
        MainThread.runOnAndroidUiThread(new Runnable() {
            @Override
            public void run() {
                String msg = context1.getString(R.string.t_047);
                showStageDisabledDialog("", msg, null);
            }
        });
    }

    private void showScene(StageSprite stageSprite) {

        // The stage comes from the sprite's user data, which populateStages and
        // restoreStageSpritesData set.
        mCurrentStage = (Stage) stageSprite.getUserData();
        List<Question> questionsToPlay = StageDataManager.getInstance().getSortedQuestionsForStage(mCurrentStage);
        // The loading layer receives the stage and its questions as sorted by StageDataManager.
        LoadingLayer currentLayer = new LoadingLayer(null, mCurrentStage, 0, 2, questionsToPlay, false);

        // hide music for loading sounds
        SceneManager.getInstance().showLayer(currentLayer, false, true, true);
        // For an enabled stage the menu music was already paused by onStageSpriteClick; this
        // pauses the general music too.
        SFXManager.getInstance().pauseMusic();
    }

    private void stopCameraScrolling() {
        SmoothCamera smoothCamera = ResourceManager.getInstance().getCamera();
        // Setting the SmoothCamera target to its current center stops any movement still in
        // progress.
        smoothCamera.setCenter(smoothCamera.getCenterX(), smoothCamera.getCenterY());
    }

    public void setMoveVioletaPin(boolean moveVioletaPin) {
        mMoveVioletaPin = moveVioletaPin;
    }

    /**
     * Request code LOGIN_PURCHASE and the extras are what LoginActivity receives. NO_ANIMATION
     * together with overridePendingTransition(0, 0) suppresses both transitions.
     */
    private void goToLoginScreen(Context context, boolean canceled) {
        Intent intent = new Intent(context, LoginActivity.class);
        Operator operator = ((GameActivity) ResourceManager.getInstance().getContext()).getCurrentOperator();
        if (operator != null) {
            // The operator is passed only when GameActivity has one.
            intent.putExtra("com.melrator.violeta.INITIALIZATION", operator);
        }
        if (canceled) {
            // Only the presence of the key matters; its value is empty.
            intent.putExtra("userCanceled", "");
        }
        intent.putExtra("debug_mode_field", false);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ResourceManager.getInstance().getContext().startActivityForResult(intent, com.melrator.violeta.app.loginmudule.login.cons.Constants.LOGIN_PURCHASE);
        ResourceManager.getInstance().getContext().overridePendingTransition(0, 0);
    }

    /**
     * A guest may play only stage number 1, a CANCELED user goes to login, and a DISABLED user may
     * play only the last open stage. Any other status plays. Worked number: a DISABLED user with
     * last open order 5 plays stage 5, while tapping stage 3 shows the dialog.
     */
    private void checkUserStatus(Context context, int userType, StageSprite stageSprite) {
        if (userType == UserType.GUEST.getIntValue()) {
            if (stageSprite.getStageNumber() == 1) {
                showScene(stageSprite);
            } else {
                goToLoginScreen(context, false);
            }
        } else if (userType == UserType.CANCELED.getIntValue()) {
            goToLoginScreen(context, true);
        } else if (userType == UserType.DISABLED.getIntValue()) {
            if (stageSprite.getStageNumber() != mStageDataManager.getLastOpenStageOrder()) {
                showDisabledUserDialog(context);
            } else {
                showScene(stageSprite);
            }
        } else {
            showScene(stageSprite);
        }
    }

    private void showStageDisabledDialog(String title, String message, DialogInterface.OnClickListener negativeButtonListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setMessage(message)
                .setNeutralButton(getContext().getString(R.string.t_029), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mPopupShown = false;
                        resumeMenuMusic();
                    }
                });
        if (negativeButtonListener != null) {
            // The given listener is attached as the positive button, which appears only when a
            // listener is passed.
            builder.setPositiveButton(getContext().getString(R.string.t_030), negativeButtonListener);
        }
        // However the dialog goes (either button or back), a later popup may show again.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mPopupShown = false;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a LockedStageForUserLayer; without a listener, the cancel stops the camera and clears
     * mPopupShown.
     */
    private void showStageDisabledPopUp(String title, String message, LockedStageForUserLayer.OnCancelClickListener cancelClickListener) {
        LockedStageForUserLayer.OnCancelClickListener listener = cancelClickListener;
        if (listener == null) {
            listener = new LockedStageForUserLayer.OnCancelClickListener() {
                @Override
                public boolean onClick() {
                    stopCameraScrolling();
                    mPopupShown = false;
                    return false;
                }
            };
        }
        LockedStageForUserLayer lockedStageForUserLayer = new LockedStageForUserLayer(title, message, getContext().getString(R.string.t_029), listener);

        SceneManager.getInstance().showLayer(lockedStageForUserLayer, false, true, true);
    }

    public void resumeMenuMusic() {
        SFXManager.getInstance().resumeMenuMusic();
    }

    /**
     * A loading layer covers the scene while LoginAndPurchaseHelper checks the user;
     * mOnUserStatusCheckListener hides it when the check finishes.
     */
    public void checkLoginPurchase(User user, boolean moveVioletaPin) {
        BaseLoadingLayer loading = new BaseLoadingLayer();
        SceneManager sceneManager = SceneManager.getInstance();
        sceneManager.showLayer(loading, false, true, true);
        mLoginAndPurchaseHelper = new LoginAndPurchaseHelper(getContext(), mOnUserStatusCheckListener, false, moveVioletaPin);
        mLoginAndPurchaseHelper.checkUserStatus(user);
    }

    /**
     * Once the check ends it syncs stage data with the database and sets the pin flag on the menu
     * scene that SceneManager holds. It then shows a new MenuScene and hides the loading layer
     * only if it is still the current layer.
     */
    private OnUserStatusCheckListener mOnUserStatusCheckListener = new OnUserStatusCheckListener() {
        @Override
        public void onCheckFinished(boolean moveVioletaPin) {

            StageDataManager.getInstance().syncDataWithDb();

            SceneManager sceneManager = SceneManager.getInstance();
            SceneManager.getInstance().getMenuScene().setMoveVioletaPin(moveVioletaPin);
            sceneManager.showScene(new MenuScene());
            if (sceneManager.getCurrentLayer() instanceof BaseLoadingLayer) {
                sceneManager.hideLayer();
            }
        }
    };


    private boolean isLoggedOut() {
        // Preferences are created on demand in case this runs before onLoadScene.
        if (mGamePreferences == null)
            mGamePreferences = new GamePreferences(getContext());
        int userStatus = DatabaseManager.getUserStatus(getContext()).getUserStatus();
        // Counts as logged out only for a guest without a purchase.
        return !mGamePreferences.isPurchased() && userStatus == UserType.GUEST.getIntValue();
    }

    /**
     * Read by onShowScene, which shows the DISABLED-user dialog once for users without a purchase.
     */
    public void setScheduledPopUp(boolean scheduledPopUp) {
        mScheduledPopUp = scheduledPopUp;
    }

    private void handleDisabledUser() {
        Context context = getContext();
        final UserStatus userStatus = DatabaseManager.getUserStatus(context);
        int currentUserStatus = userStatus.getUserStatus();

        // Only logs the purchase state or the user type; no scene state changes.
        if (mGamePreferences.isPurchased()) {
            Logger.doLog("User InApp");
        } else {
            Logger.doLog("User " + UserType.getUserType(currentUserStatus));
        }
    }

    @Override
    public Scene onLoadingScreenLoadAndShown() {
        // Returns null, so no loading-screen scene is supplied.
        return null;
    }

    @Override
    public void onLoadingScreenUnloadAndHidden() {

    }

    /**
     * Pairs each existing sprite with the stage at the same index, so mStages must be at least as
     * long as the sprite list. The touch areas registered in populateStages are not registered
     * again here.
     */
    private synchronized void restoreStageSpritesData() {
        int stagesCount = StageSpriteManager.getInstance().getAll().size();

        for (int stageIndex = 0; stageIndex < stagesCount; stageIndex++) {
            StageSprite stageSprite = StageSpriteManager.getInstance().get(stageIndex);
            Stage stage = mStages.get(stageIndex);
            stageSprite.setUserData(stage);
            stageSprite.setTag(Constants.STAGE_SPRITE_TAG + stageIndex);
            boolean isStageEnabled = isStageEnabled(stageIndex);

            stageSprite.setStageEnabled(isStageEnabled);

            if (isStageEnabled)
                stageSprite.setStageDiamonds(stage.getNumberOfDiamonds());

            stageSprite.setOnStageClickListener(this);
            stageSprite.setZIndex(1000);
        }
        // Re-sorting applies the z-index reset above.
        sortChildren();
    }

    public void resetMenuSceneAfterLogout() {
        // call this if stages are reset and need to restore their indexes
        restoreStageSpritesData();
        // After rebinding, the camera and pin are re-centered for the new user status.
        scrollCameraToStage();
    }

    /**
     * The status is read from the database on each call, so once per sprite while populating or
     * restoring.
     */
    private synchronized boolean isStageEnabled(int stageIndex) {
        boolean isStageEnabled = true;
        int userStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext()).getUserStatus();
        boolean isGuest = !mGamePreferences.isPurchased() && userStatus == UserType.GUEST.getIntValue();
        boolean isDisabled = !mGamePreferences.isPurchased() && userStatus == UserType.DISABLED.getIntValue();
        // A guest without a purchase gets index 0 only.
        if (isGuest) {
            if (stageIndex != 0) {
                isStageEnabled = false;
            }
        } else if (isDisabled) {
            // Worked number: a DISABLED user without a purchase and last open order 5 gets indices
            // 0 to 4.
            if (stageIndex > mStageDataManager.getLastOpenStageOrder() - 1 && stageIndex != 0) {
                isStageEnabled = false;
            }
        } else {
            // Purchased users and other statuses get indices up to max played order - 1; with max
            // played order 0 only index 0 stays enabled.
            if (stageIndex != 0 && stageIndex > mStageDataManager.getMaxPlayedStageOrder() - 1) {
                isStageEnabled = false;
            }
        }
        return isStageEnabled;
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // Clearing the flag means later scrolls no longer pass a previous sprite to the pin.
        setMoveVioletaPin(false);
    }
}
