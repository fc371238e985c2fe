package com.melrator.violeta.app.listeners;

import org.andengine.entity.sprite.AnimatedSprite;

/**
 * Empty AnimatedSprite.IAnimationListener, so callers override only onAnimationFinished.
 */
public class AnimationListenerAdapter implements AnimatedSprite.IAnimationListener {

    @Override
    public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
    }
}
