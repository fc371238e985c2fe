/*
 * Shows a pin over the stage Violeta is at and moves it between stages with fades. A static field
 * shared by all pins holds the stage the pin last went to. That field decides whether a call fades
 * straight in, or fades out at the last played stage before fading in at the new one. Only the
 * direct fade-in reports its end to the parent, which must be a MenuScene.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class VioletaPinSprite extends Sprite   implements IModifier.IModifierListener<IEntity>{
 
	private static final int OFFSET = 5; 
	private AlphaModifier mAlphaModifier=new AlphaModifier(3, 0, 1);
	private AlphaModifier mAlphaModifierShort=new AlphaModifier(2, 0, 1);
	private static StageSprite mCurrentAttachedStage;
	
	public static void setCurrentStage(StageSprite pCurrentStage){
		mCurrentAttachedStage=pCurrentStage;
	}
	
	public VioletaPinSprite() {
		
		super(0, 0, ResourceManager.getInstance().mVioletaPin,
				ResourceManager.getInstance().getEngine()
						.getVertexBufferObjectManager());
		setBlendFunction(770, 32927);
		// Starts invisible; the alpha modifiers bring it up to full opacity.
		setAlpha(0);
		setZIndex(1000);
		// Its end unregisters it and tells the menu scene, in onModifierFinished.
		mAlphaModifier.addModifierListener(this);
		
		 
	}

	/**
	 * Places the pin above the given stage, fading it out from the last played
	 * stage and in at the current one when both are known
	 * 
	 * @param pCurrentStage
	 *            the stage where Violeta is at
	 * @param pLastPlayedStage
	 *            the last stage the user has played
	 */
	public void setPinAtStage(final StageSprite pCurrentStage,
			final StageSprite pLastPlayedStage) {		
		// The pin sits half a stage height below the stage's Y, minus OFFSET. For example, a stage
		// at Y 400 with height 80 gives 400 - 40 - 5 = 355.
		final int y = (int) (pCurrentStage.getY() - pCurrentStage.getHeight()/2f)-OFFSET;
		// With no last played stage or no previously placed stage, the pin just fades in at the
		// current stage over 3 seconds.
		if (pLastPlayedStage == null || mCurrentAttachedStage==null) {
			registerEntityModifier(mAlphaModifier);
			setPosition(pCurrentStage.getX(),y);			
		}
		else{
			int lastPlayedY=(int) (pLastPlayedStage.getY()- pLastPlayedStage.getHeight()/2f)-OFFSET;
			setPosition(pLastPlayedStage.getX(), lastPlayedY);
			// The pin fades out at the last played stage over 1.5 seconds. The listener then moves
			// it to the current stage and fades it in over another 1.5 seconds.
			FadeOutModifier fadeOutModifier = new FadeOutModifier(1.5f);
			fadeOutModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {

				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
					
					
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier,
						IEntity pItem) {					
					setPosition(pCurrentStage.getX(),y);
					final FadeInModifier fadeInModifier=new FadeInModifier(1.5f);
					registerEntityModifier(fadeInModifier);
					fadeInModifier.setAutoUnregisterWhenFinished(true);					
				}
			});
			
			registerEntityModifier(fadeOutModifier);
			fadeOutModifier.setAutoUnregisterWhenFinished(true);
			
		}
		// Stored for the next call, which then takes the fade-out path whenever it is given a last
		// played stage.
		mCurrentAttachedStage=pCurrentStage;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		
		
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Removes the finished fade-in and forces alpha to 1, then passes the event to the parent
		// scene. The cast fails unless the parent is a MenuScene.
		unregisterEntityModifier(mAlphaModifier);		
		setAlpha(1);		
		((MenuScene)getParent()).onModifierFinished(pModifier, pItem);
	}



}
