/*
 * Lets callers tune how a sprite drifts with the camera and ask whether it moves.
 */
package com.melrator.violeta.app.sprites;

public interface Movable {
    public void setFactorMovementX(float factor);
    public void setFactorMovementY(float factor);
    public void setPositionOffsetMovement(int factor);
    public boolean isMoving();
}
