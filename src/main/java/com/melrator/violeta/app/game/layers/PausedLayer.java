/*
 * Shows the pause overlay for a stage: a half-transparent full-screen rectangle holding a panel
 * with resume, retry and home buttons, each of the last two paired with a text label. onLoadLayer
 * builds the entities. onShowLayer and onHideLayer only register the slide handlers. The slide-out
 * handler is what finally asks SceneManager to hide the layer, so every button calls onHideLayer
 * rather than removing the layer itself.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.GrowButton;

import java.util.List;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;

public class PausedLayer extends ManagedLayer {

    private final int mStageId;
    /**
     * Retry records this stage as last played, starts hiding the pause layer and reloads the
     * stage's sorted questions. It shows a LoadingLayer over the current scene, which must
     * therefore be a GameScene or the cast throws. It then toggles the music, the same call the
     * resume button makes.
     */
    private GrowButton.OnClickListener mOnRetryClickListener = new GrowButton.OnClickListener() {
        @Override
        public void onClick() {

            mStageDataManager.setLastPlayedStage(mStage);
            PausedLayer.this.onHideLayer();

            List<Question> questions = mStageDataManager.getSortedQuestionsForStage(
                    mStage);
            LoadingLayer loadingLayer = new LoadingLayer((GameScene) SceneManager.getInstance().getCurrentScene(),
                    mStage, 0, 2, questions, true);
            SceneManager.getInstance().showLayer(loadingLayer, false, true, true);

            SFXManager.getInstance().toggleBackgroundMusic();
        }
    };
    /**
     * Home unloads this stage's game resources before leaving, clears the pin-move flag on the
     * existing menu scene, then shows a freshly built MenuScene.
     */
    private GrowButton.OnClickListener mOnHomeButtonClickListener = new GrowButton.OnClickListener() {
        @Override
        public void onClick() {
            UtilResourcesHelper.unloadGameResourcesForStage(mStage);
            PausedLayer.this.onHideLayer();
            SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
            SceneManager.getInstance().showScene(new MenuScene());
        }
    };

    private StageDataManager mStageDataManager;
    private final Stage mStage;
    /**
     * Panel position given by the caller; the resume button is centred on this same point.
     */
    float pX, pY;

    public PausedLayer(Stage iStage, float pX, float pY) {
        mStageId = iStage.getStageId();
        mStageDataManager = StageDataManager.getInstance();
        mStage = iStage;
        this.pX = pX;
        this.pY = pY;
    }

    /**
     * Snaps the layer to y = 0 in a single update when it sits above the screen, then unregisters
     * itself on the next update once y is no longer negative.
     */
    protected IUpdateHandler mSlideIn = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (PausedLayer.this.getY() < 0) {
                PausedLayer.this.setPosition(PausedLayer.this.getX(), 0);
            } else {
                PausedLayer.this.unregisterUpdateHandler(this);
            }
        }

        @Override
        public void reset() {
        }
    };

    /**
     * Moves the layer one camera height above the screen in one update. On the following update it
     * unregisters itself and hides the layer through SceneManager.
     */
    protected IUpdateHandler mSlideOut = new IUpdateHandler() {

        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (PausedLayer.this.getY() > -ResourceManager.getInstance().mCameraHeight) {

                PausedLayer.this
                        .setPosition(PausedLayer.this.getX(), -ResourceManager.getInstance().mCameraHeight);

            } else {
                PausedLayer.this.unregisterUpdateHandler(this);
                SceneManager.getInstance().hideLayer();
            }
        }

        @Override
        public void reset() {
        }
    };

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();
        // Covers the whole camera so the game behind is dimmed at 50% alpha.
        Rectangle whiteBackground = new Rectangle(0, 0,
                ResourceManager.getInstance().mCameraWidth,
                ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine()
                .getVertexBufferObjectManager());
        whiteBackground.setAlpha(0.5f);

        Sprite pausedBackground = new Sprite(pX, pY, 380, 250,
                ResourceManager.getInstance().mSettingsBackground, ResourceManager.getInstance().getEngine()
                .getVertexBufferObjectManager());
        registerTouchArea(pausedBackground);
        whiteBackground.attachChild(pausedBackground);
        attachChild(whiteBackground);


        // Attached to the layer, not the panel, so its coordinates are layer coordinates. Half its
        // size is subtracted to centre it on (pX, pY).
        GrowButton play = new GrowButton(pX, pY, ResourceManager.getInstance().mPlay);
        play.setOnClickListener(new GrowButton.OnClickListener() {
            @Override
            public void onClick() {
                PausedLayer.this.onHideLayer();
                SFXManager.getInstance().toggleBackgroundMusic();
            }
        });
        play.setPosition(pX - play.getWidth() / 2, pY - play.getHeight() / 2);
        attachChild(play);

        registerTouchArea(play);


        // Retry and home are children of the panel, so (49, 50) and later offsets are relative to
        // the panel.
        GrowButton retry = new GrowButton(49, 50, ResourceManager.getInstance().mReload);
        retry.setOnClickListener(mOnRetryClickListener);
        Text pTextRetry = new Text(0, 0, ResourceManager.getInstance().fontDefault,
                ResourceManager.getInstance().getContext().getString(R.string.t_039),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {
            // Lifting a finger on the label runs the retry listener, so the label acts like the
            // button; other touch phases fall through to the default handling.
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    mOnRetryClickListener.onClick();
                    return true;
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }

        };
        // The label sits 10 px right of the button and is centred vertically: y = button y +
        // button height / 2 − text height / 2.
        pTextRetry.setPosition(retry.getX() + retry.getWidth() + 10,
                retry.getY() + retry.getHeight() / 2 - pTextRetry.getHeight() / 2);
        pausedBackground.attachChild(pTextRetry);
        registerTouchArea(pTextRetry);


        pausedBackground.attachChild(retry);
        registerTouchArea(retry);

        // Placed 26 px below retry with the same x; with a 60 px tall retry button its y is 50 +
        // 60 + 26 = 136.
        GrowButton home = new GrowButton(retry.getX(), retry.getY() + retry.getHeight() + 26, ResourceManager.getInstance().mHome);
        home.setOnClickListener(mOnHomeButtonClickListener);
        Text pTextHome = new Text(0, 0, ResourceManager.getInstance().fontDefault,
                ResourceManager.getInstance().getContext().getString(R.string.t_040),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager()) {

            // Same as the retry label: an action-up touch runs the home listener.
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionUp()) {
                    mOnHomeButtonClickListener.onClick();
                    return true;
                }
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }

        };
        pTextHome.setPosition(home.getX() + home.getWidth() + 10,
                home.getY() + home.getHeight() / 2 - pTextHome.getHeight() / 2);
        pausedBackground.attachChild(pTextHome);
        registerTouchArea(pTextHome);

        pausedBackground.attachChild(home);
        registerTouchArea(home);
    }

    @Override
    public void onShowLayer() {
        registerUpdateHandler(mSlideIn);
        // Requests a garbage collection each time the overlay is shown.
        System.gc();
    }

    @Override
    public void onHideLayer() {
        registerUpdateHandler(mSlideOut);
    }

}
