/*
 * Single callback signalling the end of a points animation.
 */
package com.melrator.violeta.app.listeners;

public interface PointsAnimationEndListener {
	
	public void onPointsAnimationEnd();
}
