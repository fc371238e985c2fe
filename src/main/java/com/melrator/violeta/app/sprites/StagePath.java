/*
 * A path for a PathModifier with the base constructors, plus a way to add a StageSprite's current
 * position as the next point.
 */
package com.melrator.violeta.app.sprites;

import org.andengine.entity.modifier.PathModifier;

public class StagePath extends PathModifier.Path {

	public StagePath(int pLength) {
		super(pLength);
	}

	public StagePath(float[] pCoordinatesX, float[] pCoordinatesY)
			throws IllegalArgumentException {
		super(pCoordinatesX, pCoordinatesY);
	}

	public StagePath(PathModifier.Path pPath){
		super(pPath);
	}

	public void to(StageSprite sprite) {
		super.to(sprite.getX(),sprite.getY());
	}
}
