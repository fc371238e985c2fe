/*
 * Shows the summary for a finished city stage. onLoadLayer logs a scene view, plays a sound and
 * builds the screen: a tinted full-camera rectangle, the city's summary image centred on it, two
 * heart sprites and a next button. The next button either returns to the menu scene or opens the
 * game summary layer. Showing and hiding the layer register per-frame handlers that move it to y 0
 * or above the camera. Unloading the layer disposes the summary image and drops its texture from
 * ResourceManager.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.GrowButton;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;

public class CitySummaryFinishedLayer extends ManagedLayer {
    Sprite citySummaryBackground;

    private Stage mStage;

    /**
     * The constructor only stores the stage; all sprites are created later in onLoadLayer.
     */
    public CitySummaryFinishedLayer(Stage stage) {
        mStage = stage;
    }

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();
        AnalyticsManager.sendSceneView("City summary");
        SFXManager.getInstance().playCitySummarySoundSound();


        Rectangle whiteBackgroundLayer = new Rectangle(0, 0,
                ResourceManager.getInstance().mCameraWidth, ResourceManager.getInstance().mCameraHeight,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        whiteBackgroundLayer.setColor(0.929f,0.501f,0.658f);
        attachChild(whiteBackgroundLayer);

        // The texture is looked up by the city's summary image key, so it must already be loaded
        // in ResourceManager. The same key is removed again in onUnloadLayer.
        citySummaryBackground = new Sprite(0, 0,
                ResourceManager.getInstance().getTexture(mStage.getCity().getSummaryImage()),
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        citySummaryBackground.setPosition(ResourceManager.getInstance().mCameraWidth / 2f - citySummaryBackground.getWidth() / 2f,
                ResourceManager.getInstance().mCameraHeight / 2f - citySummaryBackground.getHeight() / 2f);

        whiteBackgroundLayer.attachChild(citySummaryBackground);

        // The hearts are children of the summary image, so their coordinates are relative to that
        // image.
        Sprite heartsOnLeft = new Sprite(-20,164,
                ResourceManager.getInstance().mCitySummaryHearts2,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        citySummaryBackground.attachChild(heartsOnLeft);

        Sprite heartsOnRight = new Sprite(760,10,
                ResourceManager.getInstance().mCitySummaryHearts1,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        citySummaryBackground.attachChild(heartsOnRight);

        GrowButton next = new GrowButton(0,0, ResourceManager.getInstance().mNextLevel);
        next.setOnClickListener(new GrowButton.OnClickListener() {
            @Override
            public void onClick() {
                // A stage whose id equals the total stage count counts as the last one and leads
                // to the game summary. For example, stage 12 of 12 ends the game, while stage 5 of
                // 12 returns to the menu.
                if (StageDataManager.getInstance().getStagesCount()!=mStage.getStageId()){
                    setNextLevel();
                }else {
                    showGameSummary();
                }

            }
        });
        // The button's right and bottom edges are inset by 0.2 of its own size. For an image at x
        // 0 and 800 wide with a 100-wide button, x = 800 - 120 = 680, which leaves a 20 px gap.
        next.setPosition(citySummaryBackground.getX()+citySummaryBackground.getWidth()-(next.getWidth()*1.2f),
                citySummaryBackground.getY()+citySummaryBackground.getHeight()-(next.getHeight()*1.2f));
        citySummaryBackground.attachChild(next);

        // Without registering the touch area, the button would never receive its click.
        registerTouchArea(next);
    }

    private void showGameSummary(){
        GameSummaryLayer gameFinishedSummaryLayer = new GameSummaryLayer(mStage);
        SceneManager.getInstance().showLayer(gameFinishedSummaryLayer,false,true,true);
    }

    /**
     * onHideLayer starts the slide-out handler, which hides this layer through SceneManager on a
     * later frame. The pin flag is set to true and then cleared for disabled users or the last
     * stage; a null user status leaves it true. The flag goes on the scene returned by
     * getMenuScene, and the newly created MenuScene is what gets shown.
     */
    public void setNextLevel() {
        onHideLayer();
        MenuScene mainMenu = new MenuScene();
        SceneManager.getInstance().getMenuScene().setMoveVioletaPin(true);
        // disabled users don't move the pin
        UserStatus userStatus = DatabaseManager.getUserStatus(ResourceManager.getInstance().getContext());
        if (userStatus != null && userStatus.getUserStatus() == UserType.DISABLED.getIntValue()) {
            SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
        }
        //if we are on the last stage, dont move violeta.
        if(mStage.getStageOrder()==StageDataManager.getInstance().getStages().size()){
            SceneManager.getInstance().getMenuScene().setMoveVioletaPin(false);
        }
        SceneManager.getInstance().showScene(mainMenu);
    }

    /**
     * The handler does not animate gradually. The first update snaps the layer to y 0, and the
     * next update sees y 0 and unregisters itself.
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
     * The first update moves the layer a full camera height up. The next update unregisters the
     * handler and asks SceneManager to hide the layer, so hiding happens one frame after the move.
     */
    private IUpdateHandler mSlideOut = new IUpdateHandler() {
        @Override
        public void onUpdate(float pSecondsElapsed) {
            if (getY() > -ResourceManager.getInstance().mCameraHeight) {
                setPosition(getX(), -ResourceManager.getInstance().mCameraHeight);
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
        registerUpdateHandler(mSlideIn);
    }

    @Override
    public void onHideLayer() {
        registerUpdateHandler(mSlideOut);
    }

    /**
     * The texture is reached through the sprite, so it must be unloaded before the field is
     * nulled. After that, the key is removed from ResourceManager's cache.
     */
    @Override
    public void onUnloadLayer() {
        super.onUnloadLayer();

        citySummaryBackground.dispose();
        citySummaryBackground.getTextureRegion().getTexture().unload();
        citySummaryBackground = null;
        ResourceManager.getInstance().removeTexture(mStage.getCity().getSummaryImage());
    }
}
