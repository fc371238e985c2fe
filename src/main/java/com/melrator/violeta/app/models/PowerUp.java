/*
 * A power-up definition read from a spreadsheet row or by Gson. The array constructor reads six
 * cells by position: the number cells arrive as Double, and the type name is parsed through
 * PowerUpType.of. upgradeReached never comes from the row. It stays false until upgradePowerUpType
 * is called, which also swaps the type for its upgraded kind.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

public class PowerUp extends XLSParsable {

	@SerializedName("availableFromStageOrder")
	private int availableFromStageOrder;

	@SerializedName("powerUpType")
	private PowerUpType powerUpType;

	@SerializedName("normalStateImage")
	private String normalStateImage;

	@SerializedName("scoreForUpgrade")
	private int scoreForUpgrade;

	@SerializedName("upgradedBehaviourPercent")
	private double upgradedBehaviourPercent;

	@SerializedName("upgradedImage")
	private String upgradedImage;
	
	@SerializedName("upgradeReached")
	private boolean upgradeReached;
	
	public PowerUp(Object[] params) {
		super(params);

		availableFromStageOrder = (int) ((Double)params[0]).doubleValue();
		// PowerUpType.of upper-cases the name, so "freeze" gives FREEZE. An unknown name throws
		// IllegalArgumentException.
		powerUpType = PowerUpType.of((String)params[1]);
		normalStateImage = (String)params[2];
		scoreForUpgrade = (int) ((Double)params[3]).doubleValue();
		// Unboxes the Double, so a null cell throws NullPointerException.
		upgradedBehaviourPercent = (Double)params[4];
		upgradedImage = (String)params[5];
	}

	public PowerUp() { }

	public int getAvailableFromStageOrder() {
		return availableFromStageOrder;
	}

	public PowerUpType getPowerUpType() {
		return powerUpType;
	}

	/**
	 * Upgrades the argument rather than the stored type. Passing FREEZE stores FREEZE_UPGRADED.
	 * Passing HINT stores HINT but still marks upgradeReached.
	 */
	public void upgradePowerUpType(PowerUpType upgradedPowerUp) {
		this.upgradeReached = true;
		this.powerUpType = upgradedPowerUp.upgrade();
	}

	public boolean isUpgradeReached() {
		return upgradeReached;
	}

	public String getNormalStateImage() {
		return normalStateImage;
	}

	public int getScoreForUpgrade() {
		return scoreForUpgrade;
	}

	public double getUpgradedBehaviourPercent() {
		return upgradedBehaviourPercent;
	}

	public String getUpgradedImage() {
		return upgradedImage;
	}
	
	@Override
	public String toString() {
		return toString(PowerUp.this);
	}
}
