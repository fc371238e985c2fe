/*
 * Builds one wide sprite from two textures placed side by side and shifts them as the camera
 * scrolls, which gives a parallax effect. The parent draws an empty texture region and is sized to
 * cover both halves. The two images are its children. onCameraScrolled moves both children by the
 * same amount, and only while this sprite's x lies within 300 of the camera centre x.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.OnCameraScrolledListener;
import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;

public class MultiImageMovableSprite extends Sprite implements OnCameraScrolledListener {

	private final float factorMovementX;
	private final float factorMovementY;

	Sprite firstSprite;
	Sprite secondSprite;
	/**
	 * Half-width of the window around the camera centre x in which scrolling moves the images.
	 * With the centre at 1000, a sprite x strictly between 700 and 1300 moves.
	 */
	private static final int positionOffsetMovement = 300;

	public MultiImageMovableSprite(float pX, float pY, ITextureRegion pTextureRegion,
								   ITextureRegion pSecondTextureRegion, float factorMovementX, float factorMovementY) {

		// The parent's own texture is mEmptySpace, so all visible content comes from the two child
		// sprites.
		super(pX, pY, ResourceManager.getInstance().mEmptySpace,
              ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

		// Width is the sum of both texture widths. Height comes only from the first texture.
		setWidth(pTextureRegion.getWidth() + pSecondTextureRegion.getWidth());
		setHeight(pTextureRegion.getHeight());

        firstSprite = new Sprite(0, 0,
                pTextureRegion, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        secondSprite = new Sprite(0, 0,
                pSecondTextureRegion, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        // Places the second image flush against the right edge of the first, at the same y.
        secondSprite.setPosition(firstSprite.getX() + firstSprite.getWidth(),
									firstSprite.getY());

		attachChild(firstSprite);
		attachChild(secondSprite);

		this.factorMovementX = factorMovementX;
		this.factorMovementY = factorMovementY;
	}

    @Override
    protected void onUpdateTextureCoordinates() {
        super.onUpdateTextureCoordinates();
    }

    @Override
    public void onCameraScrolled(
            float differenceMovement,
            int currentCameraCenterX) {

		float thisSpritePosition = this.getX();

		// The test uses this container's x, which onCameraScrolled never changes. Only the
		// children move, so the window check stays tied to where the sprite was placed.
		if (currentCameraCenterX + positionOffsetMovement > thisSpritePosition
				&& thisSpritePosition > currentCameraCenterX - positionOffsetMovement) {

			// X is reduced and Y increased by factor times difference. With factorMovementX 0.5
			// and differenceMovement 10, each child moves 5 to the left.
			firstSprite.setPosition(
									firstSprite.getX()
													- factorMovementX
													* differenceMovement,
									firstSprite.getY() + factorMovementY
															* differenceMovement);
			secondSprite.setPosition(
									secondSprite.getX()
													- factorMovementX
													* differenceMovement,
									secondSprite.getY() + factorMovementY
															* differenceMovement);

		}
	}
}
