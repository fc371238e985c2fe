/*
 * Owns the game's single cache of AndEngine textures and fonts. Each image asset is loaded into
 * its own bitmap atlas sized to that image, uploaded, and kept in a public field or in one of two
 * string-keyed maps. setup must run first, because every loader reads the stored activity and
 * engine. Menu and game loading share font creation, and most texture fields load only while null,
 * so repeated calls reuse what is already in memory. Game loading finishes on two background
 * threads that it hands back to the caller. Unloading game resources, and the reflective full
 * release, null each field they free, so a later load rebuilds it.
 */
package com.melrator.violeta.app.managers;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.models.PowerUp;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.models.VioletaAction;
import com.melrator.violeta.app.utils.BitmapTextureAtlasSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.BaseTextureRegion;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

/**
 * Handles different resources of the app
 */
public class ResourceManager {

    /*-Singleton-*/
    private static ResourceManager INSTANCE = new ResourceManager();

    /*-Common variables-*/
    private Engine mEngine;
    /**
     * Activity whose assets and texture manager back every loader. Set by setup and cleared first
     * by releaseAllResources, after which nothing can load until setup runs again on the current
     * singleton.
     */
    private BaseGameActivity mContext;
    /**
     * Stored by setup and handed out by getCamera; nothing else in this class reads it.
     */
    private SmoothCamera mCamera;
    /**
     * Stored by setup for callers. Being primitives, they are skipped by releaseAllResources and
     * keep their last values.
     */
    public float mCameraWidth;
    public float mCameraHeight;

    /**
     * Bilinear filtering, used as the default whenever a loader receives null options. Being
     * final, it is skipped by the reflective sweep in releaseAllResources and survives a full
     * release.
     */
    public final TextureOptions TRANSPARENT_TEXTURE_OPTION = TextureOptions.BILINEAR;

    /*-Menu Texture Regions: loaded by 'loadMenuTextures'-*/
    public TextureRegion mSettingsButton;
    public TextureRegion mPointsRegion;
    public TextureRegion mSettingsBackground;
    /**
     * Cut into five equal frames side by side. The other tiled menu sheets are also split along
     * one row: two frames for the switch, sound toggle, auth button and wave.
     */
    public ITiledTextureRegion mStageButton;
    public ITiledTextureRegion mNotificationSwitch;
    public ITiledTextureRegion mSoundOnOff;
    public TextureRegion mEmptySpace;
    public TextureRegion mGameFinishedTexture;
    public TextureRegion mActiveStar;
    public TextureRegion mAvatarRegion;
    public ITiledTextureRegion mAuthButton;
    public ITiledTextureRegion mWaveAnimation;
    public TextureRegion mVioletaPin;
    /**
     * Four frames in one row.
     */
    public ITiledTextureRegion mLoadingScreenPin;
    public TextureRegion mGameFinishedHomeButtonTexture;
    public TextureRegion mDiamonsForLockUserLayer;
    public TextureRegion mHeartsForLockUserLayer;


    /*-Shared Texture Regions: loaded by 'loadGameTextures'-*/
    public TextureRegion mAnswerBackground;
    public TextureRegion mAnswerBackgroundLeft;
    public TextureRegion mAnswerBackgroundRight;
    public TextureRegion mWrongAnswerBackground;
    public TextureRegion mWrongAnswerBackgroundLeft;
    public TextureRegion mWrongAnswerBackgroundRight;
    public TextureRegion mLifeBarBorder;
    public TextureRegion mQuestionPlaceholder;
    public TextureRegion mPause;
    public TextureRegion mHome;
    public TextureRegion mReload;
    public TextureRegion mPlay;
    public TextureRegion mNextLevel;


    /*-Game Texture Regions: loaded by 'loadGameTextures', partly released by 'unloadGameResources'-*/
    private SparseArray<TextureRegion> mPowerUpTexturesList;
    public TextureRegion mStageSummaryFlower;
    public TextureRegion mStageDiamond;
    public TextureRegion mStripWhite;
    public TextureRegion mStageFinished;
    public TextureRegion mCharacterStagePin;
    /**
     * Sixteen-frame walk sheets. They are created again on every loadGameTextures call and are
     * unloaded and nulled by unloadGameResources.
     */
    public TiledTextureRegion mVioletaActionWalk;
    public TiledTextureRegion mVioletaActionWalkGrabUp;
    public TiledTextureRegion mVioletaActionWalkGrabDown;
    public TiledTextureRegion mVioletaActionWalkGrabMiddle;
    public TextureRegion mCitySummaryHearts1;
    public TextureRegion mCitySummaryHearts2;
    /**
     * Of the power-up regions, only the active variants are unloaded between games. The normal and
     * upgraded ones stay loaded and stay referenced from mPowerUpTexturesList.
     */
    public TextureRegion mPowerUpFreezeRegion;
    public TextureRegion mPowerUpFreezeUpgradedRegion;
    public TextureRegion mPowerUpFreezeActiveRegion;
    public TextureRegion mPowerUpFreezeUpgradedActiveRegion;
    public TextureRegion mPowerUpShieldRegion;
    public TextureRegion mPowerUpShieldUpgradedRegion;
    public TextureRegion mPowerUpShieldActiveRegion;
    public TextureRegion mPowerUpShieldUpgradedActiveRegion;
    public TextureRegion mPowerUpDoublePointsRegion;
    public TextureRegion mPowerUpDoublePointsUpgradedRegion;
    public TextureRegion mPowerUpDoublePointsActiveRegion;
    public TextureRegion mPowerUpDoublePointsUpgradedActiveRegion;
    public TextureRegion mPowerUpTimeWarpRegion;
    public TextureRegion mPowerUpTimeWarpUpgradedRegion;
    public TextureRegion mPowerUpTimeWarpActiveRegion;
    public TextureRegion mPowerUpTimeWarpUpgradedActiveRegion;
    public TextureRegion mPowerUpHintRegion;
    public TextureRegion mPowerUpHintActiveRegion;

    /*-Fonts-*/
    public Font fontDefault;
    public Font fontScoreHud;
    public Font cityNameFont;
    public Font fontSettingsButton;
    public Font fontSettingsLabel;
    public Font fontGameFinishedSeeYouSoonLabel;
    public Font fontGameFinishedTopLabel;
    public Font fontGameFinishedBottomLabel;
    public Font fontLockedUserLayerRobotoRegular;
    public Font fontLockedUserLayerRobotoBold;
    public Font fontLockedUserLayerRobotoBoldTitle;

    //used to cache violeta images
    public Map<String, TextureRegion> characters = new HashMap<>();

    //new map to handle any kind of texture
    public Map<String, BaseTextureRegion> mTempTextures = new HashMap<>();

    /**
     * Private, so instances come only through the singleton. The texture fields start null, and
     * that null is what each load method tests to decide whether to load.
     */
    private ResourceManager() {
        mPowerUpTexturesList = new SparseArray<>();
    }

    /**
     * Looks up by the same enum ordinal the power-up thread used as key. It returns null for a
     * type with no entry, or for any type before that thread has run; powerUp itself must be
     * non-null.
     */
    public TextureRegion getPowerUpTexture(PowerUp powerUp) {
        return mPowerUpTexturesList.get(powerUp.getPowerUpType().ordinal());
    }

    /**
     * Builds a fresh instance when INSTANCE was cleared by releaseInstance or by the reflective
     * sweep in releaseAllResources. That new instance has no engine or context until setup is
     * called on it.
     */
    public static ResourceManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ResourceManager();
        }

        return INSTANCE;
    }

    /**
     * Must be called before any loader, because the getTextureRegion family reads mContext and
     * loadFonts reads mEngine. Calling it again only changes the targets for later loads; textures
     * already loaded are not touched.
     */
    public void setup(Engine engine, BaseGameActivity context, SmoothCamera camera, float cameraWidth, float cameraHeight) {
        mEngine = engine;
        mContext = context;
        mCamera = camera;
        mCameraWidth = cameraWidth;
        mCameraHeight = cameraHeight;
    }

    /**
     * Null before setup and after releaseAllResources.
     */
    public BaseGameActivity getContext() {
        return mContext;
    }

    public Engine getEngine() {
        return mEngine;
    }

    public SmoothCamera getCamera() {
        return mCamera;
    }

    /**
     * Menu textures load first and fonts second. Both steps skip whatever is already loaded, so
     * calling this after a game load only fills gaps.
     */
    public void loadMenuResources() {
        loadMenuTextures();
        loadSharedResources();
    }

    /**
     * Fonts load synchronously first. The returned array holds the two loader threads, already
     * started; a caller that needs power-up or summary regions must join them before using those
     * regions.
     */
    public Thread[] loadGameResources() {
        loadSharedResources();
        return loadGameTextures();
    }

    /**
     * Each field loads only when null. The game-finished pair shares one check, so the home button
     * is reloaded only when the summary texture is also null.
     */
    private void loadMenuTextures() {
        if (mGameFinishedTexture == null) {
            mGameFinishedTexture = getTextureRegion("gfx/menu/", "summaryGameScreen.png"
                    , TRANSPARENT_TEXTURE_OPTION);

            mGameFinishedHomeButtonTexture = getTextureRegion("gfx/menu/", "ic_home.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mSettingsButton == null) {
            mSettingsButton = getTextureRegion("gfx/menu/", "ic_settings.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mPointsRegion == null) {
            mPointsRegion = getTextureRegion("gfx/menu/", "img_points.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mSettingsBackground == null) {
            mSettingsBackground = getTextureRegion("gfx/menu/", "img_menu.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mStageButton == null) {
            mStageButton = getTiledTextureRegion("gfx/menu/", "img_stage.png", 5, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mEmptySpace == null) {
            // The game loader's power-up thread also fills this field from gfx/game/ when it is
            // still null, so whichever path runs first decides which file backs it.
            mEmptySpace = getTextureRegion("gfx/menu/", "emptySpace.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mNotificationSwitch == null) {
            mNotificationSwitch = getTiledTextureRegion("gfx/menu/", "notifications_switch.png", 2, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mSoundOnOff == null) {
            mSoundOnOff = getTiledTextureRegion("gfx/menu/", "sound_on_off.png", 2, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mActiveStar == null) {
            mActiveStar = getTextureRegion("gfx/menu/", "yellow_star.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mAvatarRegion == null) {
            mAvatarRegion = getTextureRegion("gfx/menu/", "avatar.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mAuthButton == null) {
            mAuthButton = getTiledTextureRegion("gfx/menu/", "img_btn.png", 2, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mWaveAnimation == null) {
            mWaveAnimation = getTiledTextureRegion("gfx/menu/", "img_wave.png", 2, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mVioletaPin == null) {
            mVioletaPin = getTextureRegion("gfx/menu/", "img_vilu.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mLoadingScreenPin == null) {
            // Four frames in one row.
            mLoadingScreenPin = getTiledTextureRegion("gfx/menu/", "progressBarSprite.png", 4, 1
                    , TRANSPARENT_TEXTURE_OPTION);
        }

        if (mDiamonsForLockUserLayer == null) {
            mDiamonsForLockUserLayer = getTextureRegion("gfx/menu/", "img_diamonds.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mHeartsForLockUserLayer == null) {
            mHeartsForLockUserLayer = getTextureRegion("gfx/menu/", "img_hearts.png", TRANSPARENT_TEXTURE_OPTION);
        }
    }

    /**
     * Works in three stages. Shared game regions load on the calling thread behind null checks,
     * the four walk sheets then load unconditionally, and finally two threads fill the remaining
     * regions. The walk sheets are assigned before the threads start, so they are ready when this
     * method returns.
     */
    private Thread[] loadGameTextures() {
        // Fields released by unloadGameResources fail their null check and load again here; the
        // others are reused from the earlier load.
        if (mAnswerBackground == null) {
            mAnswerBackground = getTextureRegion("gfx/game/", "answer_middle.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mAnswerBackgroundLeft == null) {
            mAnswerBackgroundLeft = getTextureRegion("gfx/game/", "answer_left.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mAnswerBackgroundRight == null) {
            mAnswerBackgroundRight = getTextureRegion("gfx/game/", "answer_right.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mWrongAnswerBackground == null) {
            mWrongAnswerBackground = getTextureRegion("gfx/game/", "wrong_answer_middle.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mWrongAnswerBackgroundLeft == null) {
            mWrongAnswerBackgroundLeft = getTextureRegion("gfx/game/", "wrong_answer_left.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mWrongAnswerBackgroundRight == null) {
            mWrongAnswerBackgroundRight = getTextureRegion("gfx/game/", "wrong_answer_right.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mLifeBarBorder == null) {
            mLifeBarBorder = getTextureRegion("gfx/game/", "lifebar_border.png"
                    , TRANSPARENT_TEXTURE_OPTION);
        }
        if (mQuestionPlaceholder == null) {
            mQuestionPlaceholder = getTextureRegion("gfx/game/", "question_placeholder.png",
                    TRANSPARENT_TEXTURE_OPTION);
        }
        if (mPause == null) {
            mPause = getTextureRegion("gfx/game/", "ic_pause.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mHome == null) {
            mHome = getTextureRegion("gfx/game/", "ic_home.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mReload == null) {
            mReload = getTextureRegion("gfx/game/", "ic_retry.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mPlay == null) {
            mPlay = getTextureRegion("gfx/game/", "ic_play.png", TRANSPARENT_TEXTURE_OPTION);
        }
        if (mNextLevel == null) {
            mNextLevel = getTextureRegion("gfx/game/", "ic_next.png", TRANSPARENT_TEXTURE_OPTION);
        }

        // Loads the power-up images plus two game images, then publishes the plain and upgraded
        // regions into mPowerUpTexturesList. Its null checks mean regions kept from an earlier
        // game are reused, and only the active ones freed by unloadGameResources are loaded again.
        Thread powerUpLoadingThread = new Thread() {
            @Override
            public void run() {
                if (mPowerUpFreezeRegion == null) {
                    mPowerUpFreezeRegion = getTextureRegion("gfx/game/powerups/", "Freeze_normal.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpFreezeUpgradedRegion == null) {
                    mPowerUpFreezeUpgradedRegion = getTextureRegion("gfx/game/powerups/", "Freeze_upgraded.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpFreezeActiveRegion == null) {
                    mPowerUpFreezeActiveRegion = getTextureRegion("gfx/game/powerups/", "Freeze_normal_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpFreezeUpgradedActiveRegion == null) {
                    mPowerUpFreezeUpgradedActiveRegion = getTextureRegion("gfx/game/powerups/", "Freeze_upgraded_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpShieldRegion == null) {
                    mPowerUpShieldRegion = getTextureRegion("gfx/game/powerups/", "Shield_normal.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpShieldUpgradedRegion == null) {
                    mPowerUpShieldUpgradedRegion = getTextureRegion("gfx/game/powerups/", "Shield_upgraded.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpShieldActiveRegion == null) {
                    mPowerUpShieldActiveRegion = getTextureRegion("gfx/game/powerups/", "Shield_normal_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpShieldUpgradedActiveRegion == null) {
                    mPowerUpShieldUpgradedActiveRegion = getTextureRegion("gfx/game/powerups/", "Shield_upgraded_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpDoublePointsRegion == null) {
                    mPowerUpDoublePointsRegion = getTextureRegion("gfx/game/powerups/", "DoublePoints_normal.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpDoublePointsUpgradedRegion == null) {
                    mPowerUpDoublePointsUpgradedRegion = getTextureRegion("gfx/game/powerups/", "DoublePoints_upgraded.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpDoublePointsActiveRegion == null) {
                    mPowerUpDoublePointsActiveRegion = getTextureRegion("gfx/game/powerups/", "Doublepoints_normal_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpDoublePointsUpgradedActiveRegion == null) {
                    mPowerUpDoublePointsUpgradedActiveRegion = getTextureRegion("gfx/game/powerups/", "Doublepoints_upgraded_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpTimeWarpRegion == null) {
                    mPowerUpTimeWarpRegion = getTextureRegion("gfx/game/powerups/", "TimeWarp_normal.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpTimeWarpUpgradedRegion == null) {
                    mPowerUpTimeWarpUpgradedRegion = getTextureRegion("gfx/game/powerups/", "TimeWarp_upgraded.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpTimeWarpActiveRegion == null) {
                    mPowerUpTimeWarpActiveRegion = getTextureRegion("gfx/game/powerups/", "TimeWarp_normal_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpTimeWarpUpgradedActiveRegion == null) {
                    mPowerUpTimeWarpUpgradedActiveRegion = getTextureRegion("gfx/game/powerups/", "TimeWarp_upgraded_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpHintRegion == null) {
                    mPowerUpHintRegion = getTextureRegion("gfx/game/powerups/", "Hint_normal.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mPowerUpHintActiveRegion == null) {
                    mPowerUpHintActiveRegion = getTextureRegion("gfx/game/powerups/", "Hint_normal_active.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                // Loaded from gfx/game/ only if the menu loader has not already filled it from
                // gfx/menu/.
                if (mEmptySpace == null) {
                    mEmptySpace = getTextureRegion("gfx/game/", "emptySpace.png", TRANSPARENT_TEXTURE_OPTION);
                }
                // Released again by unloadGameResources, so this image is reloaded on every game
                // load that follows an unload.
                if (mStageFinished == null) {
                    mStageFinished = getTextureRegion("gfx/game/", "img_summary_stage.png", TRANSPARENT_TEXTURE_OPTION);
                }

                // Keyed by ordinal so getPowerUpTexture can find the region from a PowerUp's type.
                // put replaces an earlier entry, so repeated loads keep one entry per type. The
                // active variants are never placed here, and the hint has only its normal entry.
                mPowerUpTexturesList.put(PowerUpType.FREEZE.ordinal(), mPowerUpFreezeRegion);
                mPowerUpTexturesList.put(PowerUpType.FREEZE_UPGRADED.ordinal(), mPowerUpFreezeUpgradedRegion);
                mPowerUpTexturesList.put(PowerUpType.HINT.ordinal(), mPowerUpHintRegion);
                mPowerUpTexturesList.put(PowerUpType.DOUBLEPOINTS.ordinal(), mPowerUpDoublePointsRegion);
                mPowerUpTexturesList.put(PowerUpType.DOUBLEPOINTS_UPGRADED.ordinal(), mPowerUpDoublePointsUpgradedRegion);
                mPowerUpTexturesList.put(PowerUpType.TIMEWARP.ordinal(), mPowerUpTimeWarpRegion);
                mPowerUpTexturesList.put(PowerUpType.TIMEWARP_UPGRADED.ordinal(), mPowerUpTimeWarpUpgradedRegion);
                mPowerUpTexturesList.put(PowerUpType.SHIELD.ordinal(), mPowerUpShieldRegion);
                mPowerUpTexturesList.put(PowerUpType.SHIELD_UPGRADED.ordinal(), mPowerUpShieldUpgradedRegion);

                // Thread.run with no Runnable target does nothing, so this call adds no work to
                // the override.
                super.run();
            }
        };
        // Loads the stage and city summary images. unloadGameResources never clears these fields,
        // so this thread loads them again only after releaseAllResources has nulled them.
        Thread cityBackgroundLoadingThread = new Thread() {
            @Override
            public void run() {
                if (mStageSummaryFlower == null) {
                    mStageSummaryFlower = getTextureRegion("gfx/game/", "img_flower.png",
                            TRANSPARENT_TEXTURE_OPTION);
                }
                if (mStageDiamond == null) {
                    mStageDiamond = getTextureRegion("gfx/game/", "diamond.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mStripWhite == null) {
                    mStripWhite = getTextureRegion("gfx/game/", "img_strip_white.png"
                            , TRANSPARENT_TEXTURE_OPTION);
                }
                if (mCitySummaryHearts1 == null) {
                    mCitySummaryHearts1 = getTextureRegion("gfx/game/", "hearts1.png",
                            TRANSPARENT_TEXTURE_OPTION);
                }
                if (mCitySummaryHearts2 == null) {
                    mCitySummaryHearts2 = getTextureRegion("gfx/game/", "hearts2.png",
                            TRANSPARENT_TEXTURE_OPTION);
                }
                super.run();
            }
        };

        // Each sheet is cut into sixteen frames in one row. There is no null check here, so each
        // call creates new atlases and replaces the previous references.
        mVioletaActionWalk = getTiledTextureRegion("gfx/game/", "Violetta_Walk_Cycle.png", 16, 1,
                TRANSPARENT_TEXTURE_OPTION);
        mVioletaActionWalkGrabUp = getTiledTextureRegion("gfx/game/", "Violetta_Walk_Grab_Up.png",
                16, 1, TRANSPARENT_TEXTURE_OPTION);
        mVioletaActionWalkGrabDown = getTiledTextureRegion("gfx/game/", "Violetta_Walk_Grab_Down.png",
                16, 1, TRANSPARENT_TEXTURE_OPTION);
        mVioletaActionWalkGrabMiddle = getTiledTextureRegion("gfx/game/", "Violetta_Walk_Grab_Middle.png",
                16, 1, TRANSPARENT_TEXTURE_OPTION);

        // Both threads start only after every main-thread load above has finished. They then run
        // concurrently with each other and with the caller.
        cityBackgroundLoadingThread.start();
        powerUpLoadingThread.start();

        // Returned in the order summary thread, then power-up thread. A caller that joins both has
        // every region this method loads.
        return new Thread[]{cityBackgroundLoadingThread, powerUpLoadingThread}; //return thread for control
    }

    /**
     * Goes through getInstance, so after releaseInstance it acts on a newly created instance
     * rather than on this one.
     */
    public void unloadMenuResources() {
        getInstance().unloadMenuTextures();
    }

    /**
     * Frees the per-game textures on a new thread and returns at once without handing that thread
     * back, so the caller cannot wait for it. Each freed field is set to null, which is what makes
     * loadGameTextures load it again next time.
     */
    public void unloadGameResources() {
        Thread powerUpLoadingThread = new Thread() {
            @Override
            public void run() {

                // Shared regions and the plain power-up regions stay loaded. Only the question
                // placeholder, the walk sheets, the active power-up variants and the stage summary
                // image are released here.
                if (mQuestionPlaceholder != null) {
                    mQuestionPlaceholder.getTexture().unload();
                    mQuestionPlaceholder = null;
                }
                if (mVioletaActionWalk != null) {
                    mVioletaActionWalk.getTexture().unload();
                    mVioletaActionWalk = null;
                }
                if (mVioletaActionWalkGrabUp != null) {
                    mVioletaActionWalkGrabUp.getTexture().unload();
                    mVioletaActionWalkGrabUp = null;
                }
                if (mVioletaActionWalkGrabDown != null) {
                    mVioletaActionWalkGrabDown.getTexture().unload();
                    mVioletaActionWalkGrabDown = null;
                }
                if (mVioletaActionWalkGrabMiddle != null) {
                    mVioletaActionWalkGrabMiddle.getTexture().unload();
                    mVioletaActionWalkGrabMiddle = null;
                }
                if (mPowerUpFreezeActiveRegion != null) {
                    mPowerUpFreezeActiveRegion.getTexture().unload();
                    mPowerUpFreezeActiveRegion = null;
                }
                if (mPowerUpFreezeUpgradedActiveRegion != null) {
                    mPowerUpFreezeUpgradedActiveRegion.getTexture().unload();
                    mPowerUpFreezeUpgradedActiveRegion = null;
                }
                if (mPowerUpShieldActiveRegion != null) {
                    mPowerUpShieldActiveRegion.getTexture().unload();
                    mPowerUpShieldActiveRegion = null;
                }
                if (mPowerUpShieldUpgradedActiveRegion != null) {
                    mPowerUpShieldUpgradedActiveRegion.getTexture().unload();
                    mPowerUpShieldUpgradedActiveRegion = null;
                }
                if (mPowerUpDoublePointsActiveRegion != null) {
                    mPowerUpDoublePointsActiveRegion.getTexture().unload();
                    mPowerUpDoublePointsActiveRegion = null;
                }
                if (mPowerUpDoublePointsUpgradedActiveRegion != null) {
                    mPowerUpDoublePointsUpgradedActiveRegion.getTexture().unload();
                    mPowerUpDoublePointsUpgradedActiveRegion = null;
                }
                if (mPowerUpTimeWarpActiveRegion != null) {
                    mPowerUpTimeWarpActiveRegion.getTexture().unload();
                    mPowerUpTimeWarpActiveRegion = null;
                }
                if (mPowerUpTimeWarpUpgradedActiveRegion != null) {
                    mPowerUpTimeWarpUpgradedActiveRegion.getTexture().unload();
                    mPowerUpTimeWarpUpgradedActiveRegion = null;
                }
                if (mPowerUpHintActiveRegion != null) {
                    mPowerUpHintActiveRegion.getTexture().unload();
                    mPowerUpHintActiveRegion = null;
                }
                if (mStageFinished != null) {
                    mStageFinished.getTexture().unload();
                    mStageFinished = null;
                }
                super.run();
            }
        };

        powerUpLoadingThread.start();
    }

    private void unloadMenuTextures() {

    }

    /**
     * Holds only the font step. Both menu and game loading call it, and the guard inside loadFonts
     * makes every call after the first do nothing.
     */
    private void loadSharedResources() {
        loadFonts();
    }

    /**
     * FontFactory keeps this base path in static state, so any later createFromAsset call anywhere
     * also resolves against font/ until the path is changed.
     */
    private void loadFonts() {
        FontFactory.setAssetBasePath("font/");
        // One guard covers all eleven fonts and the glyph preparation, so they are built as a set.
        // If fontDefault still exists while other fonts were nulled, none of them are rebuilt.
        if (fontDefault == null) {
            // Each font gets its own glyph texture, 256 by 256 here, and is created antialiased,
            // in white, at the given size from the named asset.
            fontDefault = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , "coolvetica_rg.ttf"
                    , 30.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            // load hands the font's texture to the engine's texture manager. Glyphs are drawn into
            // that texture as they are prepared.
            fontDefault.load();

            // On low-density screens (see isLdpi) this font and the following ones switch to the
            // Lato face. fontDefault and the three Roboto fonts use the same face on every
            // density.
            fontScoreHud = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 32.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontScoreHud.load();

            cityNameFont = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 50.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            cityNameFont.load();

            fontSettingsButton = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 22.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontSettingsButton.load();

            fontSettingsLabel = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 26.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontSettingsLabel.load();

            // The three game-finished fonts use a 512 by 512 texture, four times the area of the
            // 256 by 256 ones, so more glyphs fit before the texture is full.
            fontGameFinishedSeeYouSoonLabel = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 512
                    , 512
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 28.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontGameFinishedSeeYouSoonLabel.load();

            fontGameFinishedTopLabel = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 512
                    , 512
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 35.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontGameFinishedTopLabel.load();

            fontGameFinishedBottomLabel = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 512
                    , 512
                    , mContext.getAssets()
                    , isLdpi() ? "Lato-Regular.ttf" : "coolvetica_rg.ttf"
                    , 31.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontGameFinishedBottomLabel.load();

            fontLockedUserLayerRobotoRegular = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , "Roboto-Regular.ttf"
                    , 20.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontLockedUserLayerRobotoRegular.load();

            fontLockedUserLayerRobotoBold = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , "Roboto-Bold.ttf"
                    , 23.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontLockedUserLayerRobotoBold.load();

            fontLockedUserLayerRobotoBoldTitle = FontFactory.createFromAsset(mEngine.getFontManager()
                    , mEngine.getTextureManager()
                    , 256
                    , 256
                    , mContext.getAssets()
                    , "Roboto-Bold.ttf"
                    , 28.0f
                    , true
                    , Color.WHITE_ARGB_PACKED_INT);

            fontLockedUserLayerRobotoBoldTitle.load();

            // The glyph set prepared up front contains ASCII letters, a few punctuation marks
            // including the inverted question and exclamation marks, the digits, and the accented
            // vowels and ç listed here.
            String numbers = "0123456789";
            String spanishAlphaBet = "ÈÉÊËÛÙÏÎÀÂÔèéêëûùïîàâôç";
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz\",.?!¿¡" + numbers + spanishAlphaBet;
            char[] alphabetsChars = alphabet.toCharArray();

            //prepare letters
            getInstance().fontDefault.prepareLetters(alphabetsChars);
            // The score font gets only digits, and the see-you-soon font only uppercase letters.
            // cityNameFont, fontSettingsLabel and fontLockedUserLayerRobotoBoldTitle receive no
            // preparation here.
            getInstance().fontScoreHud.prepareLetters(numbers.toCharArray());
            getInstance().fontSettingsButton.prepareLetters(alphabetsChars);
            fontLockedUserLayerRobotoRegular.prepareLetters(alphabetsChars);
            fontLockedUserLayerRobotoBold.prepareLetters(alphabetsChars);
            fontGameFinishedBottomLabel.prepareLetters(alphabetsChars);
            fontGameFinishedTopLabel.prepareLetters(alphabetsChars);
            fontGameFinishedSeeYouSoonLabel.prepareLetters("ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray());
        }
    }

    /**
     * Gets required texture region
     * @param pTextureRegionPath
     * @param pTextureOptions
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(String pTextureRegionPath, TextureOptions pTextureOptions) {
        // Prefixes the path with the base path BitmapTextureAtlasTextureRegionFactory currently
        // holds, a static setting that lies outside this class.
        return getTextureRegion(BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), pTextureRegionPath, pTextureOptions);
    }

    /**
     *  Gets required texture region
     *  Overloaded method
     * @param basePath
     * @param pTextureRegionPath
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(String basePath, String pTextureRegionPath) {
        return getTextureRegion(basePath, pTextureRegionPath, TRANSPARENT_TEXTURE_OPTION);
    }

    /**
     *  Gets required texture region using the activity texture manager
     *  Overloaded method
     * @param basePath
     * @param pTextureRegionPath
     * @param pTextureOptions
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(String basePath, String pTextureRegionPath, TextureOptions pTextureOptions) {
        // Null options fall back to bilinear filtering.
        if (pTextureOptions == null) pTextureOptions = TRANSPARENT_TEXTURE_OPTION;
        // One atlas per image, sized exactly to it. For example, a 120 by 80 PNG gives a 120 by 80
        // atlas whose single region spans from 0,0 to 120,80. The source has to be attached before
        // load, because load is what hands the atlas and its pixels to the texture manager.
        IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(mContext.getAssets(), basePath + pTextureRegionPath);
        // Uses the activity's texture manager and leaves the pixel format to the atlas
        // constructor's default. The TextureManager overloads instead pass RGBA_8888 and use the
        // manager they are given.
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(mContext.getTextureManager(), bitmapTextureAtlasSource.getTextureWidth(),
                bitmapTextureAtlasSource.getTextureHeight(), pTextureOptions);
        TextureRegion textureRegion = new TextureRegion(bitmapTextureAtlas, 0, 0, bitmapTextureAtlasSource.getTextureWidth(),
                bitmapTextureAtlasSource.getTextureHeight(), false);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();
        return textureRegion;
    }

    /**
     *  Gets texture region built from a bitmap
     * @param bmp
     * @return TextureRegion
     */
    public TextureRegion getBitmapTextureRegion(Bitmap bmp) {
        // Wraps an in-memory bitmap instead of an asset and always uses bilinear options. The
        // region's size comes from the source through TextureRegionFactory.
        IBitmapTextureAtlasSource bitmapTextureAtlasSource = new BitmapTextureAtlasSource(bmp);
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(mContext.getTextureManager(), bitmapTextureAtlasSource.getTextureWidth(),
                bitmapTextureAtlasSource.getTextureHeight(), TRANSPARENT_TEXTURE_OPTION);
        TextureRegion textureRegion = TextureRegionFactory.createFromSource(bitmapTextureAtlas, bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();
        return textureRegion;
    }

    /**
     * Gets required texture region
     * @param manager
     * @param pTextureRegionPath
     * @param pTextureOptions
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(TextureManager manager, String pTextureRegionPath, TextureOptions pTextureOptions) {
        return getTextureRegion(manager, BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), pTextureRegionPath, pTextureOptions);
    }

    /**
     * Gets required texture region
     * Overloaded method
     * @param manager
     * @param basePath
     * @param pTextureRegionPath
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(TextureManager manager, String basePath, String pTextureRegionPath) {
        // Defaults to bilinear options.
        return getTextureRegion(manager, basePath, pTextureRegionPath, TRANSPARENT_TEXTURE_OPTION);
    }

    /**
     * True only when screen density is at or below DENSITY_LOW (120 dpi): a 120 dpi device gives
     * true, a 160 dpi device gives false.
     */
    private boolean isLdpi() {
        // Reads the context through getInstance, so setup must have run on the current singleton.
        DisplayMetrics metrics = getInstance().getContext().getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        return densityDpi <= DisplayMetrics.DENSITY_LOW;
    }

    /**
     * Gets required texture region
     * Overloaded method
     * @param manager
     * @param basePath
     * @param pTextureRegionPath
     * @param pTextureOptions
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(TextureManager manager, String basePath, String pTextureRegionPath, TextureOptions pTextureOptions) {
        // Null options fall back to bilinear filtering, as in the activity-manager overload. Here
        // the atlas goes into the given manager and always uses RGBA_8888.
        if (pTextureOptions == null) pTextureOptions = TRANSPARENT_TEXTURE_OPTION;
        IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(mContext.getAssets(), basePath + pTextureRegionPath);
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(manager, bitmapTextureAtlasSource.getTextureWidth(),
                bitmapTextureAtlasSource.getTextureHeight(), BitmapTextureFormat.RGBA_8888, pTextureOptions);
        TextureRegion textureRegion = new TextureRegion(bitmapTextureAtlas, 0, 0, bitmapTextureAtlasSource.getTextureWidth(),
                bitmapTextureAtlasSource.getTextureHeight(), false);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();
        return textureRegion;
    }

    /**
     * Gets required texture region
     * Overloaded method
     * @param pTextureRegionPath
     * @return TextureRegion
     */
    public TextureRegion getTextureRegion(String pTextureRegionPath) {
        return getTextureRegion(pTextureRegionPath, TRANSPARENT_TEXTURE_OPTION);
    }

    /**
     * Gets cached texture by key
     * @param file
     * @return BaseTextureRegion
     */
    public BaseTextureRegion getTexture(String file) {
        // Returns null both for a missing key and for a key stored with a null region;
        // containsTexture tells the two cases apart.
        return mTempTextures.get(file);
    }

    /**
     * Scans the whole cache and returns every entry whose key starts with the given prefix, in
     * HashMap iteration order, which is unspecified. The entries are live, so setValue on one
     * writes into the cache. A null prefix throws NullPointerException as soon as the map has a
     * key.
     */
    public List<Map.Entry<String, BaseTextureRegion>> getTexturesStartingWith(String file) {
        List<Map.Entry<String, BaseTextureRegion>> matchList = new ArrayList<>();
        Iterator<Map.Entry<String, BaseTextureRegion>> iterator = mTempTextures.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseTextureRegion> textureMap = iterator.next();
            if (textureMap.getKey().startsWith(file)) {
                matchList.add(textureMap);
            }
        }
        return matchList;
    }

    /**
     * Caches texture for future use
     * @param file
     * @param region
     */
    public void setTexture(String file, BaseTextureRegion region) {
        // Replaces any region already stored under the same key without unloading it.
        mTempTextures.put(file, region);
    }

    /**
     * Gets map of all cached textures
     * You must control insertion and deletion of items manually
     * @return Map<String, BaseTextureRegion>
     */
    public Map<String, BaseTextureRegion> getTextures() {
        // Returns the live map, not a copy. After releaseAllResources this field is null on the
        // released instance.
        return mTempTextures;
    }

    /**
     * Resolves against the atlas factory's static base path, like the single-image overload.
     */
    public TiledTextureRegion getTiledTextureRegion(String pTiledTextureRegionPath, int pColumns, int pRows, TextureOptions pTextureOptions) {
        return getTiledTextureRegion(BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), pTiledTextureRegionPath, pColumns, pRows,
                pTextureOptions);
    }

    /**
     * Builds one atlas for the whole sheet and cuts it into an equal grid of frames. pColumns and
     * pRows must be positive; a zero value makes the tile-size division throw ArithmeticException.
     */
    public TiledTextureRegion getTiledTextureRegion(String assetPath, String pTiledTextureRegionPath, int pColumns, int pRows, TextureOptions pTextureOptions) {
        if (pTextureOptions == null) pTextureOptions = TRANSPARENT_TEXTURE_OPTION;
        IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(mContext.getAssets(), assetPath + pTiledTextureRegionPath);
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(mContext.getTextureManager(), bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(), BitmapTextureFormat.RGBA_8888, pTextureOptions);

        final ITextureRegion[] textureRegions = new ITextureRegion[pColumns * pRows];
        // The atlas width equals the image width because the atlas was sized from the source.
        // Integer division drops the remainder: a 1000-pixel sheet with 16 columns gives 62-pixel
        // tiles, and the 8 pixels at the right edge belong to no frame.
        final int tileWidth = bitmapTextureAtlas.getWidth() / pColumns;
        final int tileHeight = bitmapTextureAtlas.getHeight() / pRows;
        for (int tileColumn = 0; tileColumn < pColumns; tileColumn++) {
            for (int tileRow = 0; tileRow < pRows; tileRow++) {
                // Frames are stored row by row. With 5 columns, the tile at row 1, column 2 has
                // index 1*5+2=7.
                int tileIndex = tileRow * pColumns + tileColumn;
                int x = tileColumn * tileWidth;
                int y = tileRow * tileHeight;
                // Each frame is its own region on the shared atlas at its grid offset; for
                // example, the third 62-pixel frame starts at x=124.
                TextureRegion tr = new TextureRegion(bitmapTextureAtlas, x, y, tileWidth, tileHeight, false);
                textureRegions[tileIndex] =  tr;
            }
        }
        // Every frame references the same atlas, so unloading the tiled region's texture frees all
        // of its frames together.
        TiledTextureRegion tiledTextureRegion = new TiledTextureRegion(bitmapTextureAtlas, false, textureRegions);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();
        return tiledTextureRegion;
    }

    /**
     *  Gets TiledTextureRegion
     * @param manager
     * @param pTiledTextureRegionPath
     * @param pColumns
     * @param pRows
     * @param pTextureOptions
     * @return TiledTextureRegion
     */
    public TiledTextureRegion getTiledTextureRegion(TextureManager manager, String pTiledTextureRegionPath, int pColumns, int pRows, TextureOptions pTextureOptions) {
        return getTiledTextureRegion(manager, BitmapTextureAtlasTextureRegionFactory.getAssetBasePath(), pTiledTextureRegionPath, pColumns, pRows, pTextureOptions);
    }

    /**
     *  Gets TiledTextureRegion
     *  Overloaded method
     * @param manager
     * @param assetPath
     * @param pTiledTextureRegionPath
     * @param pColumns
     * @param pRows
     * @param pTextureOptions
     * @return TiledTextureRegion
     */
    public TiledTextureRegion getTiledTextureRegion(TextureManager manager, String assetPath, String pTiledTextureRegionPath, int pColumns, int pRows, TextureOptions pTextureOptions) {
        // Same slicing as the overload above, but the atlas is placed in the given texture
        // manager.
        if (pTextureOptions == null) pTextureOptions = TRANSPARENT_TEXTURE_OPTION;
        IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(mContext.getAssets(), assetPath + pTiledTextureRegionPath);
        BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(manager, bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(), BitmapTextureFormat.RGBA_8888, pTextureOptions);

        final ITextureRegion[] textureRegions = new ITextureRegion[pColumns * pRows];
        final int tileWidth = bitmapTextureAtlas.getWidth() / pColumns;
        final int tileHeight = bitmapTextureAtlas.getHeight() / pRows;
        for (int tileColumn = 0; tileColumn < pColumns; tileColumn++) {
            for (int tileRow = 0; tileRow < pRows; tileRow++) {
                int tileIndex = tileRow * pColumns + tileColumn;
                int x = tileColumn * tileWidth;
                int y = tileRow * tileHeight;
                TextureRegion tr = new TextureRegion(bitmapTextureAtlas, x, y, tileWidth, tileHeight, false);
                textureRegions[tileIndex] =  tr;
            }
        }
        TiledTextureRegion tiledTextureRegion = new TiledTextureRegion(bitmapTextureAtlas, false, textureRegions);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();
        return tiledTextureRegion;
    }

    /**
     *  Releases all resources
     *  And sets field to null
     */
    public void releaseAllResources() {
        // Cleared before the sweep. The sweep would null it anyway, since BaseGameActivity matches
        // none of the unload branches.
        mContext = null;
        // The sweep covers every non-final, non-primitive field declared by this class, including
        // the static INSTANCE. The singleton reference is therefore cleared, and the next
        // getInstance builds a new manager.
        Field[] fields = getInstance().getClass().getDeclaredFields();
        for(Field field : fields) {
            if (!Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                try {
                    releaseField(field);
                } catch (IllegalAccessException e) {
                    // A failed read or write is logged and the sweep moves on to the next field;
                    // at worst that field keeps its value.
                    Logger.doLogException(e);
                }
            }
        }
        // Region references held by VioletaAction.State are released through their own call,
        // because the sweep reaches only this class's own fields.
        VioletaAction.State.releaseRegions();
    }

    /**
     * Only drops the static reference. The old instance's textures and fonts stay loaded unless
     * releaseAllResources ran first.
     */
    public static void releaseInstance() {
        INSTANCE = null;
    }

    /**
     *  Releases Texture recources
     *  and sets field to null
     * @param field
     * @throws IllegalAccessException
     */
    private void releaseField(Field field) throws IllegalAccessException {
        // The test is on the declared field type. The first two branches match when that type is
        // the named class or one of its supertypes; the third takes any texture region, tiled
        // ones included; the fourth takes fonts.
        if (field.getType().isAssignableFrom(TextureRegion.class)) {
            // The null check lets fields that were never loaded go straight to being cleared.
            TextureRegion region = (TextureRegion) field.get(this);
            if (region != null) {
                // Unloading a region's texture frees its whole atlas. For the single-image regions
                // loaded here, that atlas holds only this one region.
                region.getTexture().unload();
            }
        } else if (field.getType().isAssignableFrom(ITexture.class)) {
            ITexture region = (ITexture) field.get(this);
            if (region != null) region.unload();
        } else if (ITextureRegion.class.isAssignableFrom(field.getType())) {
            ITextureRegion region = (ITextureRegion) field.get(this);
            if (region != null) region.getTexture().unload();
        } else if (field.getType() == Font.class) {
            Font font = (Font) field.get(this);
            if (font != null) font.unload();
        }
        // Maps, the SparseArray and other non-texture fields reach this point without any unload
        // and are only cleared.
        field.setAccessible(true);
        // For a static field the object argument is ignored, which is how INSTANCE ends up
        // cleared.
        field.set(this, null);
    }

    /**
     * Gets required character texture region
     * Overloaded method
     * @param file
     * @return TiledTextureRegion
     */
    public TiledTextureRegion getTiledTextureRegion(String file, int rows, int columns) {
        // Takes rows before columns, the reverse of the other overloads, and swaps them when
        // delegating. A 4-column, 1-row sheet is requested as (file, 1, 4).
        return getTiledTextureRegion(file, columns, rows, TRANSPARENT_TEXTURE_OPTION);
    }

    /**
     * Checks if character is already cached
     * @param file
     * @return boolean
     */
    public boolean containsCharacter(String file) {
        // Keys are compared with equals, so the same name used when caching must be passed here.
        return characters.containsKey(file);
    }

    /**
     * Checks only the general cache; character regions live in the separate map checked by
     * containsCharacter.
     */
    public boolean containsTexture(String file) {
        return mTempTextures.containsKey(file);
    }


    /**
     * Gets cached character texture by key
     * Key is character name
     * @param file
     * @return TextureRegion
     */
    public TextureRegion getCachedTexture(String file) {
        // Null when nothing is cached under that key.
        return characters.get(file);
    }

    /**
     * Gets map of all cached characters
     * You must control insertion and deletion of items manually
     * @return Map<String, TextureRegion>
     */
    public Map<String, TextureRegion> getCharacterTextures() {
        // Returns the live map. Entries added through it directly are still unloaded by
        // removeAllCharacters like any others.
        return characters;
    }

    /**
     * Remove all cached characters
     */
    public void removeAllCharacters() {
        // Every cached value must be non-null, because each one's texture is unloaded before the
        // map is emptied. Afterwards those regions have no loaded texture behind them, even if
        // callers still hold them.
        Iterator<Map.Entry<String, TextureRegion>> iterator = characters.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().getTexture().unload();
        }
        characters.clear();
    }

    /**
     * Caches character texture for future use
     * @param file
     * @param region
     */
    public void setCharacterTexture(String file, TextureRegion region) {
        // Overwrites an existing entry without unloading its texture, so removeAllCharacters later
        // unloads only the newer region.
        characters.put(file, region);
    }

    /**
     * Remove selected texture
     * @param file
     * @return BaseTextureRegion
     */
    public BaseTextureRegion removeTexture(String file) {
        // Removes only the cache entry and returns the region, or null if the key was absent. The
        // region's texture stays loaded until the caller unloads it.
        return mTempTextures.remove(file);
    }
}
