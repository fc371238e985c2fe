/*
 * A sprite that drifts as the camera scrolls, for a parallax-like effect. The scroll listener
 * passes each scroll distance and the camera centre. When the sprite's x lies within
 * positionOffsetMovement of that centre, it moves by the distance times its X and Y factors.
 * Direction picks which way X goes, and optional X limits stop it. Factors default to zero, so
 * only the first constructor or the setters make it move.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.OnCameraScrolledListener;
import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.BaseTextureRegion;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * @description It's like a normal Sprite but it moves while the camera scrolls near it
 */
public class MovableSprite extends Sprite implements OnCameraScrolledListener, Movable {

    private float factorMovementX = 0;
    private float factorMovementY = 0;
    /**
     * The sprite reacts only within 300 pixels on either side of the camera centre unless this is
     * changed.
     */
    private int positionOffsetMovement = 300;
    private float leftLimitX = 0;
    private float rightLimitX = 0;
    private boolean hasLimitX = false;
    /**
     * A positive direction moves the sprite left for a positive scroll distance. Zero or a
     * negative value moves it right.
     */
    private int direction = 1;

    public MovableSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final float factorMovementX, final float factorMovementY) {
        super(pX, pY, pTextureRegion, ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());

        this.factorMovementX = factorMovementX;
        this.factorMovementY = factorMovementY;
    }

    public MovableSprite(int x, int y, BaseTextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
        super(x, y, region, vertexBufferObjectManager);
    }

    /**
     * Copies position, texture and vertex buffer only. The movement factors stay zero, so the copy
     * does not move until they are set.
     */
    public MovableSprite(Sprite sprite) {
        super(sprite.getX(), sprite.getY(), sprite.getTextureRegion(), sprite.getVertexBufferObject());

    }

    @Override
    protected void onUpdateTextureCoordinates() {
        super.onUpdateTextureCoordinates();
    }

    @Override
    public void onCameraScrolled(float differenceMovement, int currentCameraCenterX) {
        float thisSpritePosition = this.getX();

        // Example: with the centre at 1000 and offset 300, the sprite moves only while 700 < x <
        // 1300, both ends excluded.
        if (positionOffsetMovement + currentCameraCenterX > thisSpritePosition && thisSpritePosition > currentCameraCenterX - positionOffsetMovement) {
            // The limit is checked against the new x, whichever way the direction moves the sprite.
            // The vertical step ignores direction.
            float newX = direction > 0 ? getX() - factorMovementX * differenceMovement : getX() + factorMovementX * differenceMovement;
            // A step that would reach a limit is dropped entirely, including its vertical part, so
            // the sprite stops short of the limit.
            if (!reachedLimitX(newX)) {
                setPosition(newX, getY() + factorMovementY * differenceMovement);
            }
        }
    }

    @Override
    public void setFactorMovementX(float factorMovementX) {
        this.factorMovementX = factorMovementX;
    }

    @Override
    public void setFactorMovementY(float factorMovementY) {
        this.factorMovementY = factorMovementY;
    }

    @Override
    public void setPositionOffsetMovement(int positionOffsetMovement) {
        this.positionOffsetMovement = positionOffsetMovement;
    }

    public void setLimitX(float leftLimitX, float rightLimitX) {
        this.leftLimitX = leftLimitX;
        this.rightLimitX = rightLimitX;
        hasLimitX = true;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public boolean isMoving() {
        // Only positive factors count. Negative factors still move the sprite but report false.
        return factorMovementX > 0 || factorMovementY > 0;
    }

    private boolean reachedLimitX(float thisSpriteNewPosition) {
        // The limits are exclusive: a new x exactly equal to either limit already counts as
        // reached.
        return hasLimitX && (thisSpriteNewPosition >= rightLimitX || thisSpriteNewPosition <= leftLimitX);
    }
}
