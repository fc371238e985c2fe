/*
 * Menu HUD with a settings button at the top left and a points display pinned to the right edge.
 * Clicking the button opens a SettingsLayer through SceneManager unless a layer is already shown,
 * and setPoints forwards the score to the points display.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.PointsAreaSprite;

import org.andengine.engine.camera.hud.HUD;

/**
 * MenuSceneHUDLayer.
 */
public class MenuSceneHUDLayer extends HUD implements GrowButton.OnClickListener {

    private PointsAreaSprite mPointsAreaSprite;
    /**
     * Built during field initialisation, before the constructor body runs, so ResourceManager's
     * settings button texture must exist before this HUD is created.
     */
    private GrowButton mSettingButton = new GrowButton(0, 0, ResourceManager.getInstance().mSettingsButton);

    /**
     * Instantiates a new Menu scene hud layer.
     */
    public MenuSceneHUDLayer() {
        super();

        mSettingButton.setOnClickListener(this);
        mSettingButton.setPosition(15, 13);
        mSettingButton.setZIndex(1);
        attachChild(mSettingButton);
        registerTouchArea(mSettingButton);

        // PointsAreaSprite.
        mPointsAreaSprite = new PointsAreaSprite();
        // Right-aligns the area: with a 1280-pixel camera and a 300-pixel area it starts at x 980.
        mPointsAreaSprite.setPosition(ResourceManager.getInstance().mCameraWidth - mPointsAreaSprite.getAreaWidth(), 10);
        attachChild(mPointsAreaSprite);
    }

    /**
     * Sets points.
     *
     * @param points the points
     */
    public void setPoints(int points) {
        mPointsAreaSprite.setPoints(points);
    }

    /**
     * Open settings.
     */
    public void openSettings() {
        // The settings layer gets the button's centre, for example (45, 43) for a 60 by 60 button
        // at (15, 13).
        SettingsLayer pause = new SettingsLayer(mSettingButton.getX() + mSettingButton.getWidth() / 2, mSettingButton.getY() + mSettingButton.getHeight() / 2);
        SceneManager.getInstance().showLayer(pause, false, false, true);
    }

    @Override
    public void onClick() {
        // Keeps a second layer from opening on top of one already shown.
        if (!SceneManager.getInstance().isLayerShown()) {
            openSettings();
        }
    }
}
