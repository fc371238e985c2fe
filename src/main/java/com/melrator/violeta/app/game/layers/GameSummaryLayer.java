/*
 * Builds the end-of-stage summary overlay: a full sprite from mGameFinishedTexture carrying two
 * labels and a home button, with a sound and a scene-view event on load. Showing and hiding only
 * register one-shot update handlers that move the layer to y 0 or a camera height above the
 * screen. After the move out, SceneManager hides the layer. The home button starts that slide-out
 * and switches to a new MenuScene at once. mGameSummarySprite lives from onLoadLayer to
 * onUnloadLayer.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.GrowButton;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.HorizontalAlign;

/**
 * The type Game summary layer.
 */
public class GameSummaryLayer extends ManagedLayer {
    Sprite mGameSummarySprite;
    /**
     * Snaps the layer to y 0 on the first update where it sits above the screen, then removes
     * itself on the next update once y is no longer negative.
     */
    private IUpdateHandler mSlideIn = new IUpdateHandler() {

        public void onUpdate(float pSecondsElapsed) {
            if (getY() < 0) {
                setPosition(getX(), 0);
            } else {
                unregisterUpdateHandler(this);
            }
        }

        public void reset() {

        }
    };
    /**
     * Snaps the layer up by a full camera height. Only on the following update, once it is off
     * screen, does it unregister and call hideLayer, so hiding waits one frame after the move.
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
    private Stage mStage;

    /**
     * Instantiates a new Game summary layer.
     *
     * @param stage the stage
     */
    public GameSummaryLayer(Stage stage) {
        super();
        mStage = stage;
    }

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();
        AnalyticsManager.sendSceneView("Game summary");
        SFXManager.getInstance().playGameSummarySoundSound();

        // Colored background rectangle (not attached to the layer).
        Rectangle whiteBackgroundLayer = new Rectangle(0, 0, ResourceManager.getInstance().mCameraWidth, ResourceManager.getInstance().mCameraHeight, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        whiteBackgroundLayer.setColor(0.929f, 0.501f, 0.658f);

        mGameSummarySprite = new Sprite(0, 0, ResourceManager.getInstance().mGameFinishedTexture, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        attachChild(mGameSummarySprite);

        // Top label.
        Text mTopLabel = new Text(mGameSummarySprite.getWidth() / 2, 130, ResourceManager.getInstance().fontGameFinishedTopLabel, ResourceManager.getInstance().getContext().getString(R.string.t_059), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mTopLabel.setHorizontalAlign(HorizontalAlign.CENTER);

        // See you soon label.
        Text mSeeYouLabel = new Text(mGameSummarySprite.getWidth() / 2, mTopLabel.getY() + mTopLabel.getHeight(), ResourceManager.getInstance().fontGameFinishedSeeYouSoonLabel, ResourceManager.getInstance().getContext().getString(R.string.t_060), ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mSeeYouLabel.setHorizontalAlign(HorizontalAlign.CENTER);

        // The top label keeps its y of 130 but moves to x 270, and the second label is centred
        // under it. With a 400-pixel top label the centre is 470, so a 200-pixel second label
        // starts at x 370, 20 pixels below the top label's bottom edge.
        mTopLabel.setPosition(270, mTopLabel.getY());
        float centarPointOfTopLabel = mTopLabel.getX() + mTopLabel.getWidth()/2;
        mSeeYouLabel.setPosition(centarPointOfTopLabel - mSeeYouLabel.getWidth()/2, mSeeYouLabel.getY() + 20);
        mGameSummarySprite.attachChild(mTopLabel);
        mGameSummarySprite.attachChild(mSeeYouLabel);

        // Home button.
        GrowButton homeButton = new GrowButton(mGameSummarySprite.getWidth(), mGameSummarySprite.getHeight(), ResourceManager.getInstance().mGameFinishedHomeButtonTexture);
        // Places the button relative to the sprite's bottom-right corner: a 1280 by 720 sprite and
        // a 100 by 100 button give x 1080, y 600.
        homeButton.setPosition(mGameSummarySprite.getWidth() - homeButton.getWidth()*2, mGameSummarySprite.getHeight() - homeButton.getHeight()*1.2f);

        // Set the on click listener.
        homeButton.setOnClickListener(new GrowButton.OnClickListener() {
            @Override
            public void onClick() {
                // The slide-out is only registered here, and the new scene is shown in the same
                // call. setMoveVioletaPin acts on the menu scene SceneManager already holds, not
                // on the one just created.
                onHideLayer();
                MenuScene menuScene = new MenuScene();
                SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
                SceneManager.getInstance().showScene(menuScene);
            }
        });
        mGameSummarySprite.attachChild(homeButton);
        // Touches reach the button only because it is registered on the layer; being a child of
        // the sprite is not enough.
        registerTouchArea(homeButton);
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
        // Disposes the sprite, unloads the texture behind its region and drops the reference, so
        // this must follow onLoadLayer.
        mGameSummarySprite.dispose();
        mGameSummarySprite.getTextureRegion().getTexture().unload();
        mGameSummarySprite = null;
    }
}
