/*
 * Builds an in-game settings overlay: a half-transparent full-camera rectangle holding a
 * fixed-size panel with account, notification, language, sound and help controls. onLoadLayer
 * first brings the app locale in line with the stored language, then picks one of three header
 * layouts (logged-in user, purchased account without login, or a login prompt). After that it
 * attaches the shared rows in a fixed order, because the lower rows position themselves from rows
 * attached before them. Touch handlers that need an Activity post their work to the main looper,
 * and changeLanguage reloads every visible label from the new locale's Resources before persisting
 * the choice. The SlideIn and SlideOut update handlers, registered by onShowLayer and onHideLayer,
 * move the layer into or out of view.
 */
package com.melrator.violeta.app.game.layers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.common.AccountPicker;
import com.melrator.violeta.app.R;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.HelpActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.UserDbWrapper;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.utils.AndEngineHandler;
import com.melrator.violeta.app.utils.GamePreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;

/**
 * Every control is attached to the panel sprite, so its x and y are measured from the panel's
 * top-left corner, and horizontal centring uses SETTINGS_WIDTH / 2 = 228.
 */
@SuppressWarnings("ALL")
public class SettingsLayer extends ManagedLayer {

    //-------------------------------------
    // CONSTANTS
    //-------------------------------------

    public static final int MARGIN = 50;
    private static final float SETTINGS_PORTION = 47.5f;

    /**
     * Panel size in scene units; SETTINGS_WIDTH - 2 * MARGIN = 456 - 100 = 356 is the width that
     * wrapped labels are fitted into.
     */
    private static final float SETTINGS_WIDTH = 456f;
    private static final float SETTINGS_HEIGHT = 480f;

    //-------------------------------------
    // VARIABLES
    //-------------------------------------

    float posX;
    /**
     * posX and posY are the panel's top-left inside the dim rectangle and also the centre of the
     * close button; they are set once by the constructor and read only in onLoadLayer.
     */
    float posY;

    private Sprite mSettingsBackGround;
    /**
     * Created only in the header layouts that call attachAuthButton; changeLanguage touches it
     * only under a matching condition.
     */
    private TiledSprite mAuthButton;
    private Sprite mAvatarSprite;

    private Text mNotificationText;
    private Text mNotificationValueText;

    private TiledSprite mNotificationSwitch;

    private TiledSprite mSoundOnOff;

    private Line mHelpLinkUnderline;

    private Text mAuthText;

    private GamePreferences mGamePreferences;
    private AppPreferences mAppPreferences;

    /**
     * Copy of the stored notification flag that changeLanguage uses to pick the on/off label; the
     * switch handler derives the new state from the preference, not from this field.
     */
    private boolean mIsNotificationOn;

    private Text mLanguageText;
    /**
     * Null unless the login-prompt header was built; ensureLoginToWebText creates it when
     * changeLanguage needs it and it does not exist yet.
     */
    private Text mLoginToWebText;
    private Text mLanguageSelectedText;
    private Text mHelpLinkText;

    private Rectangle changeLanguageRectangle;

    /**
     * Caption resource id of the auth button, kept so changeLanguage can reload the same caption
     * from the new locale's resources; onLoadLayer overwrites it in each branch that builds the
     * button.
     */
    private int mAuthTextResId = R.string.t_005_2;

    //-------------------------------------
    // CONSTRUCTOR
    //-------------------------------------

    public SettingsLayer(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    //-------------------------------------
    // PUBLIC METHODS
    //-------------------------------------

    @Override
    public void onLoadLayer() {
        // The preferences must be created before any attach method runs, since each of them reads
        // mGamePreferences.
        super.onLoadLayer();

        mGamePreferences = new GamePreferences(ResourceManager.getInstance().getContext());
        mAppPreferences = new AppPreferences(ResourceManager.getInstance().getContext());

        // When the stored language's locale value differs from the locale's toString form, the
        // locale is updated first, so every string loaded below comes out in the stored language.
        if (!mGamePreferences.getLanguage().getLocaleValue().equals(ResourceManager.getInstance().getContext().getResources().getConfiguration().locale.toString())) {
            new SettingsManager(ResourceManager.getInstance().getContext()).updateLocale(mGamePreferences.getLanguage());
        }

        //attach white background
        Rectangle whiteBackground = new Rectangle(0, 0, ResourceManager.getInstance().mCameraWidth,
                ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // The dimming rectangle covers the whole camera at half alpha; the panel is its child, so
        // the panel moves together with the layer.
        whiteBackground.setAlpha(0.5f);

        mSettingsBackGround = new Sprite(posX, posY, SETTINGS_WIDTH, SETTINGS_HEIGHT, ResourceManager.getInstance().mSettingsBackground,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // The panel itself is registered as a touch area, in addition to the controls placed on
        // it.
        registerTouchArea(mSettingsBackGround);
        whiteBackground.attachChild(mSettingsBackGround);

        attachChild(whiteBackground);

        //attach settings button
        GrowButton settingsButton = new GrowButton(posX, posY, ResourceManager.getInstance().mSettingsButton);
        // Tapping the close button starts the SlideOut handler through onHideLayer.
        settingsButton.setOnClickListener(new GrowButton.OnClickListener() {
            @Override
            public void onClick() {
                onHideLayer();
            }
        });
        // Recentres the button on (posX, posY), the panel's top-left corner; a 60-wide button
        // would sit at posX - 30.
        settingsButton.setPosition(posX - settingsButton.getWidth() / 2, posY - settingsButton.getHeight() / 2);

        attachChild(settingsButton);
        registerTouchArea(settingsButton);

        // Logged-in users get avatar, username and the auth button with one caption; purchased
        // users who are not logged in get avatar and a device account name but no auth button;
        // everyone else gets the login prompt and the auth button with another caption.
        if (mGamePreferences.isLoggedIn()) {
            attachAvatar();
            attachUsername(mGamePreferences.getLoggedInUserUsername());

            mAuthTextResId = R.string.t_033;
            attachAuthButton(mAuthTextResId);
        } else if (mGamePreferences.isPurchased()){
            String accountName = "";
            // AccountManager lists the Google accounts on the device; the result decides which
            // name is shown under the avatar.
            AccountManager am = AccountManager.get(ResourceManager.getInstance().getContext());
            Account[] accountArray = am.getAccountsByType("com.google");
            List<Account> accounts = new ArrayList<Account>(Arrays.asList(accountArray));

            // With several Google accounts, the name stored earlier is reused. If none is stored,
            // the picker opens with REQUEST_CODE_ACCOUNTS and the label below starts empty.
            // setAccountName is the method that attaches a chosen name and stores it. With one
            // account its name is used directly; with none the name stays empty.
            if(accounts.size() > 1) {
                accountName = mGamePreferences.getAccountName();
                if(accountName.equals("")) {
                    try {
                        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]
                                {"com.google"}, false, null, null, null, null);
                        ResourceManager.getInstance().getContext().startActivityForResult(intent, Constants.REQUEST_CODE_ACCOUNTS);
                    }catch(ActivityNotFoundException e) {
                        Logger.doLogException(e);
                    }
                }
            } else if( accounts.size() > 0) {
                accountName = accounts.get(0).name;
            }

            // attachAvatar has to run before attachUsername, which places the name directly below
            // mAvatarSprite.
            attachAvatar();
            attachUsername(accountName);
        } else {
            attachLoginText();

            mAuthTextResId = R.string.t_005_2;
            attachAuthButton(mAuthTextResId);
        }

        // The notification row anchors at a fixed y; language is placed from the notification
        // label and switch, sound from the language label, and the help link from the sound
        // button.
        attachNotifications();

        attachChangeLanguage();

        attachSoundButton();

        attachVersion();

        attachHelpLink();

    }

    //-------------------------------------
    // BUTTONS BEHAVIOR
    //-------------------------------------

    private void attachAvatar() {
        // The avatar name comes from the stored user status; a non-empty name loads
        // gfx/game/avatars/<name>.png, and an empty or null one falls back to the default avatar
        // region.
        UserStatus userStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext());
        String avatar = userStatus.getAvatar();
        TextureRegion region;
        if (!TextUtils.isEmpty(avatar)) {
            region = ResourceManager.getInstance().getTextureRegion("gfx/game/avatars/", avatar+".png");
        } else {
            region = ResourceManager.getInstance().mAvatarRegion;
        }
        mAvatarSprite = new Sprite(0, 0, region, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // Centred horizontally at y 42; a 100-wide avatar gets x = 228 - 50 = 178.
        mAvatarSprite.setPosition(SettingsLayer.SETTINGS_WIDTH / 2 - mAvatarSprite.getWidth() / 2, 42);
        mSettingsBackGround.attachChild(mAvatarSprite);
    }

    /**
     * Requires mAvatarSprite to be set, because the name is centred and placed directly under the
     * avatar's bottom edge.
     */
    private void attachUsername(String userName) {
        Text usernameText = new Text(0, 0, ResourceManager.getInstance().fontDefault, userName,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        usernameText.setPosition(SETTINGS_WIDTH / 2 - usernameText.getWidth() / 2, mAvatarSprite.getY() + mAvatarSprite.getHeight());
        mSettingsBackGround.attachChild(usernameText);
    }

    private void attachLoginText() {
        //create login text
        String loginTextString = ResourceManager.getInstance().getContext().getString(R.string.t_032);
        // Wraps the prompt to 356 units, the panel width minus both margins, using the default
        // font's metrics.
        loginTextString = com.melrator.violeta.app.utils.TextUtils.getNormalizedText(ResourceManager.getInstance().fontDefault,
                loginTextString,
                SETTINGS_WIDTH - MARGIN * 2);

        // AndEngine reserves room for 50 characters in this Text; the centre alignment keeps each
        // wrapped line centred.
        mLoginToWebText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                loginTextString, 50, new TextOptions(HorizontalAlign.CENTER),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Acts on release only; the event still goes to the base Text handler, whose
                // result is returned.
                if (pSceneTouchEvent.isActionUp()) {
                    Utils.openWebPage(ResourceManager.getInstance().getContext(), "http://learning-portal.example");
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        // Centred horizontally at y 52, the header slot that the avatar occupies in the other
        // layouts.
        mLoginToWebText.setPosition(SETTINGS_WIDTH / 2 - mLoginToWebText.getWidth() / 2, 52);
        registerTouchArea(mLoginToWebText);
        mSettingsBackGround.attachChild(mLoginToWebText);
    }

    private void attachAuthButton(final int authTextResId) {

        mAuthButton = new TiledSprite(0, 0, ResourceManager.getInstance().mAuthButton,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Release shows tile 1 and press shows tile 0; the login flow is posted to the
                // main looper because starting an Activity must happen on the Android UI thread,
                // not on the thread delivering engine touch events.
                if (pSceneTouchEvent.isActionUp()) {
                    this.setCurrentTileIndex(1);

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Read before logout resets the preferences, so the later check still
                            // knows whether a user was logged in when the button was pressed.
                            final boolean isLoggedIn = mGamePreferences.isLoggedIn();

                            if (isLoggedIn) {
                                logout();
                            }

                            // LoginActivity starts for result with LOGIN_PURCHASE; the
                            // GameActivity's current operator is attached only when it is
                            // non-null, and the debug flag is always sent as false.
                            Intent intent = new Intent(ResourceManager.getInstance().getContext(), LoginActivity.class);
                            Operator operator = ((GameActivity)ResourceManager.getInstance().getContext()).getCurrentOperator();
                            if (operator != null) {
                                intent.putExtra("com.melrator.violeta.INITIALIZATION", operator);
                            }
                            intent.putExtra("debug_mode_field", false);
                            ResourceManager.getInstance().getContext().startActivityForResult(intent, com.melrator.violeta.app.loginmudule.login.cons.Constants.LOGIN_PURCHASE);

                            if (isLoggedIn) {
                                // After a logout, the menu scene is reset 1500 ms later through
                                // the engine handler rather than immediately.
                                AndEngineHandler.getInstance().postDelayedMilliseconds(null, new Runnable() {
                                    @Override
                                    public void run() {
                                        SceneManager.getInstance().getMenuScene().resetMenuSceneAfterLogout();
                                    }
                                }, 1500);
                            }

                            // Analytics dimensions are refreshed from the user status read after
                            // any logout, so a user who just logged out is reported with the guest
                            // status.
                            UserStatus mUserStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext());
                            Operator currentOperator = ((GameActivity)ResourceManager.getInstance().getContext()).getCurrentOperator();
                            AnalyticsManager.updateAnalyticsDimensions(mUserStatus, currentOperator, mGamePreferences.getReferalId(), mGamePreferences.isPurchased());

                        }
                    });



                } else if (pSceneTouchEvent.isActionDown()) {
                    this.setCurrentTileIndex(0);
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }

        };
        // Starts on tile 0, the pressed look, until the first release switches it to tile 1.
        mAuthButton.setCurrentTileIndex(0);

        // The caption has room for 20 characters; it is centred inside the button, and the button
        // is centred in the panel at y 176.
        mAuthText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                ResourceManager.getInstance().getContext().getResources().getString(authTextResId),
                20, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mAuthButton.setPosition(SettingsLayer.SETTINGS_WIDTH / 2 - mAuthButton.getWidth() / 2, 176);

        // The caption is a child of the button, so these coordinates are relative to the button's
        // top-left.
        mAuthText.setPosition(mAuthButton.getWidth() / 2 - mAuthText.getWidth() / 2,
                mAuthButton.getHeight() / 2 - mAuthText.getHeight() / 2);
        mAuthButton.attachChild(mAuthText);
        registerTouchArea(mAuthButton);
        mSettingsBackGround.attachChild(mAuthButton);
    }

    private void attachNotifications() {

        mNotificationText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                ResourceManager.getInstance().getContext().getResources().getString(R.string.t_035),
                30, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        mIsNotificationOn = mGamePreferences.getNotificationsEnabled();

        // Room for only 4 characters, so both the on and the off strings have to fit in four
        // glyphs.
        mNotificationValueText = new Text(0, 0, ResourceManager.getInstance().fontSettingsButton,
                (mIsNotificationOn ? ResourceManager.getInstance().getContext().getResources().getString(R.string.t_036) :
                        ResourceManager.getInstance().getContext().getResources().getString(R.string.t_037)),
                4,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        mNotificationSwitch = new TiledSprite(0 , 0, ResourceManager.getInstance().mNotificationSwitch,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // The new state is the inverse of the stored preference; tile 1 means on and
                    // tile 0 means off.
                    mIsNotificationOn = !mGamePreferences.getNotificationsEnabled();
                    this.setCurrentTileIndex(mIsNotificationOn ? 1 : 0);
                    mNotificationValueText.setText(mIsNotificationOn ? ResourceManager.getInstance().getContext().getResources().getString(R.string.t_036) :
                            ResourceManager.getInstance().getContext().getResources().getString(R.string.t_037));
                    // The label sits over the active half of the switch, centred at 3/4 of its
                    // width when on and at 1/4 when off; a 120-wide switch and a 20-wide label
                    // give x 80 or x 20.
                    mNotificationValueText.setPosition(
                            mIsNotificationOn ? this.getWidth() * 3 / 4 - mNotificationValueText.getWidth() / 2 :
                                    this.getWidth() * 1 / 4 - mNotificationValueText.getWidth() / 2,
                            0);

                    // Persisted only after the tile and label already show the new state.
                    mGamePreferences.setNotificationsEnabled(mIsNotificationOn);
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        mNotificationSwitch.setCurrentTileIndex(mIsNotificationOn ? 1 : 0);
        // The label is fixed at (56, 255); the switch is right-aligned MARGIN from the panel edge
        // and vertically centred on the label, so a 120-wide switch sits at x 456 - 120 - 50 =
        // 286.
        mNotificationText.setPosition(56, 255);
        mNotificationSwitch.setPosition(SETTINGS_WIDTH - mNotificationSwitch.getWidth() - MARGIN,
                mNotificationText.getY() + mNotificationText.getHeight() / 2 - mNotificationSwitch.getHeight() / 2);
        mNotificationValueText.setPosition(
                mIsNotificationOn ? mNotificationSwitch.getWidth() * 3 / 4 - mNotificationValueText.getWidth() / 2 :
                        mNotificationSwitch.getWidth() * 1 / 4 - mNotificationValueText.getWidth() / 2,
                0
        );
        registerTouchArea(mNotificationSwitch);

        mSettingsBackGround.attachChild(mNotificationText);
        // The value text is a child of the switch, so y 0 is the switch's top edge.
        mNotificationSwitch.attachChild(mNotificationValueText);
        mSettingsBackGround.attachChild(mNotificationSwitch);

    }

    private void attachChangeLanguage() {

        // The stored Language supplies the resource id of its own display name.
        int langResId = mGamePreferences.getLanguage().getStringValue();

        mLanguageSelectedText = new Text(0, 0, ResourceManager.getInstance().fontSettingsButton,
                ResourceManager.getInstance().getContext().getResources().getString(langResId),
                20, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mLanguageSelectedText.setColor(0.6f, 0.6f, 0.6f);

        String languageString = ResourceManager.getInstance().getContext().getResources().getString(R.string.t_038);
        // The label is wrapped to the space left beside the selected-language box: 356 minus that
        // text's width, so an 80-wide name leaves 276.
        mLanguageText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                com.melrator.violeta.app.utils.TextUtils.getNormalizedText(ResourceManager.getInstance().fontSettingsLabel,
                        languageString,
                        SETTINGS_WIDTH - MARGIN * 2 - mLanguageSelectedText.getWidth()), 30, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // The language box takes the notification switch's size and, below, its x, so the two
        // controls form one column; the handler consumes every touch by returning true and cycles
        // the language on release.
        changeLanguageRectangle = new Rectangle(0, 0,mNotificationSwitch.getWidth(), mNotificationSwitch.getHeight(),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    changeLanguage();
                }
                return true;
            }
        };
        changeLanguageRectangle.setColor(Color.WHITE);

        mLanguageSelectedText.setPosition(changeLanguageRectangle.getWidth() / 2 - mLanguageSelectedText.getWidth() / 2,
                changeLanguageRectangle.getHeight() / 2 - mLanguageSelectedText.getHeight() / 2);

        // Placed 13 units below the bottom of the notification label, at the same left edge.
        mLanguageText.setPosition(56, mNotificationText.getY() + mNotificationText.getHeight() + 13);
        changeLanguageRectangle.setPosition(mNotificationSwitch.getX(),
                mLanguageText.getY() + mLanguageText.getHeight() / 2 - changeLanguageRectangle.getHeight() / 2);

        registerTouchArea(changeLanguageRectangle);

        changeLanguageRectangle.attachChild(mLanguageSelectedText);
        mSettingsBackGround.attachChild(changeLanguageRectangle);
        mSettingsBackGround.attachChild(mLanguageText);
    }

    private void attachSoundButton() {
        mSoundOnOff = new TiledSprite(0, 0, ResourceManager.getInstance().mSoundOnOff,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // The tile is chosen from the mute value read before toggling, so it shows the
                    // state the toggle produces and matches the mapping used when the button is
                    // created.
                    int soundOn = mGamePreferences.getSoundMuted();
                    mSoundOnOff.setCurrentTileIndex(soundOn == 1 ? 1 : 0);
                    SFXManager.getInstance().toggleAllMediaSoundMuted(soundOn == 1 ? false : true);
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        int soundOn = mGamePreferences.getSoundMuted();

        // Centred in the panel, 31 units below the language label.
        mSoundOnOff.setPosition(SETTINGS_WIDTH / 2 - mSoundOnOff.getWidth() / 2, mLanguageText.getY() + mLanguageText.getHeight() + 31);

        registerTouchArea(mSoundOnOff);

        mSettingsBackGround.attachChild(mSoundOnOff);
        // Initial tile: a muted value of 1 shows tile 0, any other value shows tile 1; onShowLayer
        // reapplies the same mapping each time the layer appears.
        mSoundOnOff.setCurrentTileIndex(soundOn == 1 ? 0 : 1);
    }

    private void attachVersion() {
    }

    private void attachHelpLink() {

        String helpLinkString = ResourceManager.getInstance().getContext().getResources().getString(R.string.t_038_2);
        mHelpLinkText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                helpLinkString,
                40, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    // The analytics event is sent before openHelp posts the activity start.
                    AnalyticsManager.sendEvent("Help Link Clicked", "Help", "", 0);
                    openHelp();
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // Right-aligned MARGIN from the panel edge and bottom-aligned with the sound button, so
        // the link shares its row.
        mHelpLinkText.setPosition(SETTINGS_WIDTH - mHelpLinkText.getWidth() - MARGIN, mSoundOnOff.getY() + mSoundOnOff.getHeight() - mHelpLinkText.getHeight());

        // A 3-wide line along the text's bottom edge serves as the underline; changeLanguage moves
        // both ends whenever the text width changes.
        mHelpLinkUnderline = new Line(mHelpLinkText.getX(), mHelpLinkText.getY() + mHelpLinkText.getHeight(),
                mHelpLinkText.getX() + mHelpLinkText.getWidth(), mHelpLinkText.getY() + mHelpLinkText.getHeight(), 3,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        registerTouchArea(mHelpLinkText);

        mSettingsBackGround.attachChild(mHelpLinkText);
        mSettingsBackGround.attachChild(mHelpLinkUnderline);

    }

    private void changeLanguage() {
        //cycle to the next language
        int nextIndex = mGamePreferences.getLanguage().ordinal();
        if (nextIndex >= Language.values().length - 1) {
            nextIndex = 0;
        } else {
            nextIndex ++;
        }
        // updateLocale returns Resources for the new locale; the labels below are reloaded from
        // them so the panel changes language without being rebuilt.
        Resources res = new SettingsManager(ResourceManager.getInstance().getContext()).updateLocale(Language.values()[nextIndex]);
        // Same condition as the login-prompt branch of onLoadLayer; the prompt is created here if
        // it does not exist yet, then recentred for its new width.
        if (!mGamePreferences.isLoggedIn() && !mGamePreferences.isPurchased()){
            String logingText = com.melrator.violeta.app.utils.TextUtils.getNormalizedText(ResourceManager.getInstance().fontSettingsLabel,
                    res.getString(R.string.t_032),
                    SETTINGS_WIDTH - MARGIN * 2);


            if(mLoginToWebText == null)
                ensureLoginToWebText(logingText);
            else
                mLoginToWebText.setText(logingText);

            mLoginToWebText.setX(SETTINGS_WIDTH / 2 - mLoginToWebText.getWidth() / 2);
        }
        // This condition matches the onLoadLayer branches that call attachAuthButton: logged in,
        // or neither logged in nor purchased.
        if (mGamePreferences.isLoggedIn() || !mGamePreferences.isPurchased()){
            mAuthText.setText(res.getString(mAuthTextResId));
            mAuthText.setX(mAuthButton.getWidth() / 2 - mAuthText.getWidth() / 2);
        }

        mNotificationText.setText(res.getString(R.string.t_035));
        mNotificationValueText.setText(mIsNotificationOn ? ResourceManager.getInstance().getContext().getResources().getString(R.string.t_036) :
                ResourceManager.getInstance().getContext().getResources().getString(R.string.t_037));
        mNotificationValueText.setX(
                mIsNotificationOn ? mNotificationSwitch.getWidth() * 3 / 4 - mNotificationValueText.getWidth() / 2 :
                        mNotificationSwitch.getWidth() * 1 / 4 - mNotificationValueText.getWidth() / 2
        );

        // The new language's display name is loaded from the new Resources and recentred inside
        // the language box.
        mLanguageSelectedText.setText(res.getString(Language.values()[nextIndex].getStringValue()));
        mLanguageSelectedText.setPosition(changeLanguageRectangle.getWidth() / 2 - mLanguageSelectedText.getWidth() / 2,
                changeLanguageRectangle.getHeight() / 2 - mLanguageSelectedText.getHeight() / 2);

        // Re-wrapped with the width left beside the new name, since that name's width may differ
        // from the previous one.
        mLanguageText.setText(com.melrator.violeta.app.utils.TextUtils.getNormalizedText(ResourceManager.getInstance().fontSettingsLabel,
                res.getString(R.string.t_038), SETTINGS_WIDTH - MARGIN * 2 - mLanguageSelectedText.getWidth()));

        // Only x is recomputed, so the link stays right-aligned while keeping its y.
        mHelpLinkText.setText(res.getString(R.string.t_038_2));
        mHelpLinkText.setX(SETTINGS_WIDTH - mHelpLinkText.getWidth() - MARGIN);

        mHelpLinkUnderline.setPosition(mHelpLinkText.getX(), mHelpLinkText.getY() + mHelpLinkText.getHeight(),
                mHelpLinkText.getX() + mHelpLinkText.getWidth(), mHelpLinkText.getY() + mHelpLinkText.getHeight());

        // Saved last, by ordinal; the next onLoadLayer compares it with the device locale.
        mGamePreferences.setLanguage(nextIndex);
    }

    /**
     * Builds the same touchable login prompt that attachLoginText creates, at the same position,
     * from a string the caller has already wrapped.
     */
    private void ensureLoginToWebText(String loginTextString) {
        mLoginToWebText = new Text(0, 0, ResourceManager.getInstance().fontSettingsLabel,
                loginTextString, 50, new TextOptions(HorizontalAlign.CENTER),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionUp()) {
                    Utils.openWebPage(ResourceManager.getInstance().getContext(), "http://learning-portal.example");
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        mLoginToWebText.setPosition(SETTINGS_WIDTH / 2 - mLoginToWebText.getWidth() / 2, 52);
        registerTouchArea(mLoginToWebText);
        mSettingsBackGround.attachChild(mLoginToWebText);
    }

    /**
     * slide in effect
     */
    protected IUpdateHandler SlideIn = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // The layer snaps to y 0 on the first update; the next update finds y no longer below
            // 0 and unregisters the handler.
            if (SettingsLayer.this.getY() < 0) {
                SettingsLayer.this.setPosition(SettingsLayer.this.getX(), 0);
            } else unregisterUpdateHandler(this);
        }

        @Override
        public void reset() {

        }
    };

    /**
     * slide out effect
     */
    protected IUpdateHandler SlideOut = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // The first update snaps the layer one camera height above view; the next update
            // unregisters the handler and asks SceneManager to hide the layer, so the hide follows
            // one update after the jump.
            if (SettingsLayer.this.getY() > -ResourceManager.getInstance().mCameraHeight) {
                SettingsLayer.this.setPosition(SettingsLayer.this.getX(), -ResourceManager.getInstance().mCameraHeight);
            } else {
                unregisterUpdateHandler(this);
                SceneManager.getInstance().hideLayer();
            }
        }

        @Override
        public void reset() {

        }
    };

    @Override
    public void onShowLayer() {
        registerUpdateHandler(SlideIn);

        // Resyncs the sound tile with the stored mute value each time the layer appears; skipped
        // when the sprite has not been created yet or has been disposed.
        if (mSoundOnOff != null && !mSoundOnOff.isDisposed()) {
            int soundOn = mGamePreferences.getSoundMuted();
            mSoundOnOff.setCurrentTileIndex(soundOn == 1 ? 0 : 1);
        }
    }

    @Override
    public void onHideLayer() {
        registerUpdateHandler(SlideOut);
    }

    private void logout() {
        // Resets preferences using the current user's login id and msisdn, marks the stored user
        // status with the guest type, then resets the guest user record; getCurrentUser is
        // expected to return a user, since its login id is read directly.
        Context context = ResourceManager.getInstance().getContext();
        UserDbWrapper userDbWrapper = DatabaseManager.getCurrentUser(context);
        mGamePreferences.resetPrefsOnLogout(userDbWrapper.getLoginId(), mGamePreferences.getMsisdn());
        DatabaseManager.updateUserStatus(context, UserType.GUEST.getIntValue());
        DatabaseManager.resetGuestUser(ResourceManager.getInstance().getContext());
    }

    /**
     * Receives the account name chosen in the picker; a null name is ignored, and since
     * attachUsername positions from the avatar, the avatar must already be attached.
     */
    public void setAccountName(String accountName) {
        if(accountName != null) {
            attachUsername(accountName);
            mGamePreferences.setAccountName(accountName);
        }
    }

    private void openHelp() {
        // The help screen is started for result with REQUEST_CODE_HELP on the main looper, as
        // activity starts need the Android UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ResourceManager.getInstance().getContext(), HelpActivity.class);
                ResourceManager.getInstance().getContext().startActivityForResult(intent, Constants.REQUEST_CODE_HELP);
            }
        });
    }
}
