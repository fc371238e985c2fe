/*
 * Picks the texture shown on the life bar for an active power-up. getRegion maps a type to a
 * region held by ResourceManager, but only while no region is cached, so the first one found
 * stays. consume copies another instance's region.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.opengl.texture.region.TextureRegion;

public class LifeBarPowerUpModelAction {
	
	/**
	 * Shared instance whose region starts null. consume and getRegion can still set it.
	 */
	public static final LifeBarPowerUpModelAction EMPTY = new LifeBarPowerUpModelAction();
	
	private TextureRegion mRegion;

	public LifeBarPowerUpModelAction() { }
	
	public LifeBarPowerUpModelAction(PowerUpType type){
		this.mRegion = getRegion(type);
	}
	
	public TextureRegion getCurrentActionTexture(){
		return this.mRegion;
	}
	
	/**
	 * Takes over the other instance's region even when it is null, for example when copying EMPTY.
	 */
	public void consume(LifeBarPowerUpModelAction model) {
		this.mRegion = model.getCurrentActionTexture();
	}
	
	public TextureRegion getRegion(PowerUpType type){
		
		// Once a region is cached, later calls return it whatever type is passed.
		if(mRegion == null)
		switch (type) {
		case FREEZE:
			mRegion = ResourceManager.getInstance().mPowerUpFreezeActiveRegion;
			break;
		case FREEZE_UPGRADED:
			mRegion = ResourceManager.getInstance().mPowerUpFreezeUpgradedActiveRegion;
			break;
		case TIMEWARP:
			mRegion = ResourceManager.getInstance().mPowerUpTimeWarpActiveRegion;
			break;
		case TIMEWARP_UPGRADED:
			mRegion = ResourceManager.getInstance().mPowerUpTimeWarpUpgradedActiveRegion;
			break;
		// Both shield types and DEFAULT show mEmptySpace. DOUBLEPOINTS kinds and HINT fall to
		// default and leave the region null.
		case SHIELD:
			mRegion = ResourceManager.getInstance().mEmptySpace;
			break;
		case SHIELD_UPGRADED:
			mRegion = ResourceManager.getInstance().mEmptySpace;
			break;
		case DEFAULT:
			mRegion = ResourceManager.getInstance().mEmptySpace;
			break;

		default:
			break;
		}
		
		return mRegion;
	}
	
}
