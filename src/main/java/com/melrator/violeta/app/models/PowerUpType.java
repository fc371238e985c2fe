/*
 * Lists the power-up kinds. It parses them from names, maps each base kind to its upgraded kind,
 * and looks up the pickup sound in SFXManager.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.managers.SFXManager;

import org.andengine.audio.sound.Sound;

public enum PowerUpType {

	DEFAULT,FREEZE, FREEZE_UPGRADED, SHIELD, SHIELD_UPGRADED, DOUBLEPOINTS, DOUBLEPOINTS_UPGRADED, TIMEWARP, TIMEWARP_UPGRADED, HINT;
	
	/**
	 * Matching ignores case because the input is upper-cased before valueOf. A null name throws
	 * NullPointerException, and an unknown one throws IllegalArgumentException.
	 */
	public static PowerUpType of(String powerUp) {
		return PowerUpType.valueOf(powerUp.toUpperCase());
	}

	/**
	 * Upgraded kinds, DEFAULT and HINT return themselves, so applying upgrade twice gives the same
	 * result as once.
	 */
	public PowerUpType upgrade() {
		
		switch (this) {
		case FREEZE:
			return FREEZE_UPGRADED;
		case DOUBLEPOINTS:
			return DOUBLEPOINTS_UPGRADED;
		case SHIELD:
			return SHIELD_UPGRADED;
		case TIMEWARP:
			return TIMEWARP_UPGRADED;
		default:
			return this;
		}
	}
	
	/**
	 * DEFAULT gets no sound and returns null, so callers must check for it. Both TIMEWARP kinds
	 * share one sound.
	 */
	public Sound getPowerUpSound() {
		
		Sound sound = null;
		
		switch (this) {
		case FREEZE:
			sound = SFXManager.getInstance().mCollectedFreezePowerUp;
			break;
		case FREEZE_UPGRADED:
			sound = SFXManager.getInstance().mCollectedFreezePowerUpx2;
			break;
		case DOUBLEPOINTS:
			sound = SFXManager.getInstance().mCollectedStarPowerUp;
			break;
		case DOUBLEPOINTS_UPGRADED:
			sound = SFXManager.getInstance().mCollectedStarPowerUpx2;
			break;
		case SHIELD:
			sound = SFXManager.getInstance().mCollectedUmbrellaPowerUp;
			break;
		case SHIELD_UPGRADED:
			sound = SFXManager.getInstance().mCollectedUmbrellaPowerUpx2;
			break;
		case HINT:
			sound = SFXManager.getInstance().mCollectedHintPowerUp;
			break;
		case TIMEWARP:
			sound = SFXManager.getInstance().mCollectedTurtlePowerUp;
			break;
		case TIMEWARP_UPGRADED:
			sound = SFXManager.getInstance().mCollectedTurtlePowerUp;
			break;
		default:
			break;
		}
		
		return sound;
	}
}
