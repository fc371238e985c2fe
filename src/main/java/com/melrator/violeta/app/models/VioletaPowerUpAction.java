/*
 * Holds the texture region shown for a power-up type, taken from the ResourceManager singleton
 * when the action is built; consume copies another action's region into this one.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.opengl.texture.region.ITextureRegion;

public class VioletaPowerUpAction  {

    public static final VioletaPowerUpAction EMPTY = new VioletaPowerUpAction();
    private ITextureRegion mPowerUpRegion;

    public VioletaPowerUpAction() {

    }

    public VioletaPowerUpAction(PowerUpType type) {
        mPowerUpRegion = getPowerUpRegion(type);
    }

    public ITextureRegion getCurrentActionTexture() {
        return mPowerUpRegion;
    }

    public void consume(VioletaPowerUpAction vioPowerUpAction) {
        mPowerUpRegion = vioPowerUpAction.getCurrentActionTexture();
    }

    /**
     * Writes the field as well as returning it. A type with no case leaves the field as it was,
     * which is null in a new instance, and a null type throws NullPointerException at the switch.
     */
    private ITextureRegion getPowerUpRegion(PowerUpType type) {
        switch (type) {
            case DEFAULT:
                mPowerUpRegion =  ResourceManager.getInstance().mEmptySpace;
                break;
            case SHIELD:
                mPowerUpRegion =  ResourceManager.getInstance().mPowerUpShieldActiveRegion;
                break;
            case SHIELD_UPGRADED:
                mPowerUpRegion =  ResourceManager.getInstance().mPowerUpShieldUpgradedActiveRegion;
                break;
        }
        return mPowerUpRegion;
    }
}
