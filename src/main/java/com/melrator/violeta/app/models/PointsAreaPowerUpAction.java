/*
 * Picks the texture for the points area in the same way as the life-bar action. A region is
 * resolved only while none is cached, and consume copies another instance's region.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * A model indicating a Points Area Power Up action.
 */
public class PointsAreaPowerUpAction {
	
	public static final PointsAreaPowerUpAction EMPTY = new PointsAreaPowerUpAction();
	
	private ITextureRegion mRegion;

	public PointsAreaPowerUpAction(){ }
	
	public PointsAreaPowerUpAction(PowerUpType type){
		this.mRegion = getRegion(type);
	}
	
	public ITextureRegion getCurrentActionTexture(){
		return this.mRegion;
	}

	public void consume(PointsAreaPowerUpAction src) {
		this.mRegion = src.getCurrentActionTexture();
	}
	
	public ITextureRegion getRegion(PowerUpType type){
	
		// The guard caches the first region found. Types other than the two DOUBLEPOINTS kinds and
		// DEFAULT leave it null.
		if(mRegion == null )
		switch (type) {
		case DOUBLEPOINTS:
				mRegion = ResourceManager.getInstance().mPowerUpDoublePointsActiveRegion;
			break;
		case DOUBLEPOINTS_UPGRADED:
				mRegion = ResourceManager.getInstance().mPowerUpDoublePointsUpgradedActiveRegion;
			break;
		case DEFAULT:
				mRegion = ResourceManager.getInstance().mActiveStar;
			break;
			default:
				break;
		}
	return mRegion;
	}
}
