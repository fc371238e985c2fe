/*
 * A ManagedLayer that shows a loading screen. The full-camera rectangle is half transparent, so it
 * dims whatever lies behind it. An animated pin sits centred inside the rectangle. All the work
 * happens in onLoadLayer; showing and hiding the layer add no behaviour.
 */
package com.melrator.violeta.app.game.layers;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;

// Base loading layer
public class BaseLoadingLayer extends ManagedLayer {

    @Override
    public void onLoadLayer() {
        super.onLoadLayer();

        Rectangle whiteBackgroundLayer = new Rectangle(0, 0,
                ResourceManager.getInstance().mCameraWidth, ResourceManager.getInstance().mCameraHeight,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        whiteBackgroundLayer.setAlpha(0.5f);

        AnimatedSprite loadingPin = new AnimatedSprite(0, 0,
                ResourceManager.getInstance().mLoadingScreenPin,
                ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // This centres the pin on the camera. For an 800-wide camera and a 100-wide pin, x = 400 -
        // 50 = 350. The same calculation gives the y position.
        loadingPin.setPosition(ResourceManager.getInstance().mCameraWidth / 2f - loadingPin.getWidth() / 2f,
                ResourceManager.getInstance().mCameraHeight / 2f - loadingPin.getHeight() / 2f);
        // Each frame is held for 300 ms, and the animation loops until the sprite is removed.
        loadingPin.animate(300L, true);

        whiteBackgroundLayer.attachChild(loadingPin);

        attachChild(whiteBackgroundLayer);
    }

    @Override
    public void onShowLayer() {

    }

    @Override
    public void onHideLayer() {

    }
}
