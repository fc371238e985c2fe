/*
 * Callback for a clicked StageSprite that returns a boolean result to its caller.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.sprites.StageSprite;

public interface OnStageClickListener {
	
	boolean onStageSpriteClick(StageSprite pStageSprite);
}
