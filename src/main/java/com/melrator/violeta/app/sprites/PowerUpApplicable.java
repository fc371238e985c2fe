/*
 * Lets a sprite report which power-ups it accepts, apply one with a completion callback, and
 * report whether one is active.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.models.PowerUp;

public interface PowerUpApplicable {
	public boolean isPowerUpApplicable(PowerUp powerUp);

	public void applyPowerUp(PowerUp powerUp, OnPowerUpCompleted onPowerUpCompleted);

	public boolean isPowerUpActive();
}
