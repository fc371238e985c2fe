/*
 * Callbacks that receive a PowerUpSprite on click, at a threshold, once off screen, and when
 * catching it begins.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.sprites.PowerUpSprite;

public interface PowerUpSpriteClickListener {
  void onPowerUpClicked(PowerUpSprite pPressedPowerUp);

  void onPowerUpThreshold(PowerUpSprite pPressedPowerUp);

  void onPowerUpSpriteIsOffScreen(PowerUpSprite pPressedPowerUp);

  void startVioletaCatchingThePowerUp(PowerUpSprite pPowerUpSprite);
}
