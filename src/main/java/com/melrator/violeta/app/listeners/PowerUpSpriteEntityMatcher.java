/*
 * Entity matcher that accepts only PowerUpSprite instances, subclasses included, for picking
 * power-ups out of a scene's children.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.sprites.PowerUpSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;

public class PowerUpSpriteEntityMatcher implements IEntityMatcher {

  @Override
  public boolean matches(IEntity pEntity) {
    return pEntity instanceof PowerUpSprite;
  }

}
