/*
 * Shows a modal message panel: a half-transparent full-screen rectangle holding a 480 by 307 panel
 * centred on the camera. The panel carries a title, the normalised message, an upper-cased text
 * button and diamond and heart sprites. The constructor's strings are read only in onLoadLayer.
 * Showing and hiding register one-shot update handlers that snap the layer into place or a camera
 * height above it, and after the move out SceneManager hides the layer. Releasing a touch on the
 * button starts that slide-out, then calls the optional cancel listener.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.utils.TextUtils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

/**
 * The type Locked stage for user layer.
 */
public class LockedStageForUserLayer extends ManagedLayer {

    /**
     * Panel size in pixels; the panel sprite is stretched to it, and the centring in onLoadLayer
     * uses it.
     */
    private static final float SETTINGS_HEIGHT = 307;
    private static final float SETTINGS_WIDTH = 480;

    private static final float X_POSITION = 295;
    private static final float Y_POSITION = 112;

    private Sprite mSettingsBackGround;
    private final String mTitle;
    private final String mMessageText;
    private final String mButtonText;
    /**
     * Null when the three-argument constructor is used; the button checks for null before calling
     * it.
     */
    private OnCancelClickListener mOnCancelClickListener;

    private Stage mStage;

    /**
     * Moves the layer to y 0 in one step when it is above the screen, and unregisters on the next
     * update once it is in place.
     */
    private IUpdateHandler mSlideIn = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (getY() < 0) {
                setPosition(getX(), 0);
            } else {
                unregisterUpdateHandler(this);
            }
        }

        @Override
        public void reset() {

        }
    };
    /**
     * Snaps the layer to minus the camera height. On the next update, once it is off screen, it
     * unregisters and asks SceneManager to hide the layer, so hiding follows the move.
     */
    private IUpdateHandler mSlideOut = new IUpdateHandler() {

        public void onUpdate(float pSecondsElapsed) {
            if (getY() > -ResourceManager.getInstance().mCameraHeight) {
                setPosition(getX(), -ResourceManager.getInstance().mCameraHeight);
            } else {
                unregisterUpdateHandler(this);
                SceneManager.getInstance().hideLayer();
            }
        }

        public void reset() {

        }
    };

    /**
     * Instantiates a new Locked stage for user layer.
     *
     * @param title       the title
     * @param messageText the message text
     * @param buttonText  the button text
     */
    public LockedStageForUserLayer(String title, String messageText, String buttonText) {
        super();
        mTitle = title;
        mMessageText = messageText;
        mButtonText = buttonText;
    }

    /**
     * Instantiates a new Locked stage for user layer.
     *
     * @param title               the title
     * @param messageText         the message text
     * @param buttonText          the button text
     * @param onCancelClickListener the on cancel click listener
     */
    public LockedStageForUserLayer(String title, String messageText, String buttonText, OnCancelClickListener onCancelClickListener) {
        super();
        mTitle = title;
        mMessageText = messageText;
        mButtonText = buttonText;
        mOnCancelClickListener = onCancelClickListener;
    }

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();

        // Transparent background.
        Rectangle whiteBackgroundLayer = new Rectangle(0, 0, ResourceManager.getInstance().mCameraWidth, ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        whiteBackgroundLayer.setAlpha(0.5f);

        // The background.
        mSettingsBackGround = new Sprite(0, 0, SETTINGS_WIDTH, SETTINGS_HEIGHT, ResourceManager.getInstance().mSettingsBackground, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        float halfWidth = ResourceManager.getInstance().mCameraWidth / 2f;
        float halfHeight = ResourceManager.getInstance().mCameraHeight / 2f;
        // Centres the panel: on a 1280 by 720 camera it sits at x 640 - 240 = 400 and y 360 -
        // 153.5 = 206.5.
        mSettingsBackGround.setPosition(halfWidth - mSettingsBackGround.getWidth()/2, halfHeight - mSettingsBackGround.getHeight()/2);

        whiteBackgroundLayer.attachChild(mSettingsBackGround);
        // The rectangle is attached only after it holds the panel, so the panel and every child
        // draw over the half-transparent backdrop.
        attachChild(whiteBackgroundLayer);

        // Title.
        Text lockedTitle = new Text(0, 0, ResourceManager.getInstance().fontLockedUserLayerRobotoBoldTitle, mTitle, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // Title and message share a 38-pixel left inset and 28-pixel spacing; the button reuses
        // these as its right and bottom margins.
        lockedTitle.setPosition(38, 28);
        lockedTitle.setColor(0.4f, 0.18f, 0.55f);
        mSettingsBackGround.attachChild(lockedTitle);

        // Text.
        final Text text = new Text(0, 0, ResourceManager.getInstance().fontLockedUserLayerRobotoBold, TextUtils.getNormalizedText(ResourceManager.getInstance().fontSettingsLabel, mMessageText, mSettingsBackGround.getWidth() - 38), new TextOptions(HorizontalAlign.LEFT), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        text.setPosition(lockedTitle.getX(), lockedTitle.getY() + lockedTitle.getHeight() + 28);

        mSettingsBackGround.attachChild(text);

        // Button.
        final Text button = new Text(0, 0, ResourceManager.getInstance().fontLockedUserLayerRobotoBold, mButtonText.toUpperCase(), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // Only the release of a touch reacts: it starts the slide-out first and then calls
                // the listener, whose boolean result is not used. Every event is still passed to
                // the base Text handler.
                if (pSceneTouchEvent.isActionUp()) {
                    onHideLayer();

                    if (mOnCancelClickListener != null) {
                        mOnCancelClickListener.onClick();
                    }
                }

                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };

        // Bottom-right of the panel: for a 120 by 30 button, x is 480 - 120 - 38 = 322 and y is
        // 307 - 30 - 28 = 249.
        button.setPosition(mSettingsBackGround.getWidth() - button.getWidth() - 38, mSettingsBackGround.getHeight() - button.getHeight() - 28);
        mSettingsBackGround.attachChild(button);

        registerTouchArea(button);

        // Diamonds.
        final Sprite diamonds = new Sprite(0, 0, ResourceManager.getInstance().mDiamonsForLockUserLayer, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // Sits 50 pixels right of the title's right edge at y 18, so its x depends on the measured
        // title width.
        diamonds.setPosition(lockedTitle.getX() + lockedTitle.getWidth() + 50, 18);
        mSettingsBackGround.attachChild(diamonds);
        registerTouchArea(diamonds);

        // Hearts.
        final Sprite hearts = new Sprite(0, 0, ResourceManager.getInstance().mHeartsForLockUserLayer, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        // Ends 10 pixels left of the button, with its top raised above the button's top by half
        // its own height.
        hearts.setPosition(button.getX() - hearts.getWidth() - 10, button.getY() - hearts.getHeight() / 2);
        mSettingsBackGround.attachChild(hearts);
    }

    @Override
    public void onShowLayer() {
        registerUpdateHandler(mSlideIn);
    }

    @Override
    public void onHideLayer() {
        registerUpdateHandler(mSlideOut);
    }

    @Override
    public void onUnloadLayer() {
        super.onUnloadLayer();
        // Releases the panel sprite and its texture and clears the field, so this needs
        // onLoadLayer to have run.
        mSettingsBackGround.dispose();
        mSettingsBackGround.getTextureRegion().getTexture().unload();
        mSettingsBackGround = null;
    }

    /**
     * The interface On cancel click listener.
     */
    public interface OnCancelClickListener {
        /**
         * On cancel click boolean.
         *
         * @return the boolean
         */
        public boolean onClick();
    }
}
