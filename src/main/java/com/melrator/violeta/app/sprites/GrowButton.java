/*
 * Touch handling and animation are split: onAreaTouched only sets flags, and onManagedUpdate reads
 * them each frame to register a ScaleModifier that grows or shrinks the sprite. A click is stored
 * on release and delivered from the shrink modifier's finish callback, once the button is back at
 * normal scale. mIsEnabled gates new presses and sets the alpha every frame.
 */
package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Button that scales up to the grown scale while held down and back to the normal scale when let go,
 * then notifies its click listener.
 */
public class GrowButton extends Sprite{
	
	/**
	 * Public, so callers toggle it directly; it is read on touch-down, on move and every frame,
	 * but a press already under way still completes.
	 */
	public boolean mIsEnabled = true;
	private static final float mENABLED_ALPHA = 1.0f;
	private static final float mDISABLED_ALPHA = 0.50f;
	private float mNormalScale = mNORMAL_SCALE_DEFAULT;
	private float mGrownScale = mGROWN_SCALE_DEFAULT;
	private static final float mGROWN_SCALE_DEFAULT = 1.2f;
	private static final float mNORMAL_SCALE_DEFAULT = 1.0f;
	private static final float mGROW_DURATION_SECONDS = 0.05f;
	
	private boolean mIsTouched = false;
	private boolean mIsLarge = false;
	private boolean mIsClicked = false;
	private boolean mTouchStartedOnThis = false;
	
	private OnClickListener listener;
	
	public GrowButton(float pX, float pY, float w, float h, ITextureRegion pTextureRegion){
		super(pX, pY, w, h, pTextureRegion, ResourceManager.getInstance().getEngine()
                .getVertexBufferObjectManager());
	}
	
	public GrowButton(float pX, float pY, ITextureRegion pTextureRegion){
		super(pX, pY, pTextureRegion, ResourceManager.getInstance().getEngine()
                .getVertexBufferObjectManager());
	}
	
	public void setScales(float pNormalScale, float pGrownScale){
		mNormalScale = pNormalScale;
		mGrownScale = pGrownScale;
		this.setScale(mNormalScale);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed){
		super.onManagedUpdate(pSecondsElapsed);
		
		// If the finger lifts before the 0.05 s grow ends, neither branch runs; the grow's finish
		// callback then sets mIsLarge, and the next frame registers the shrink that delivers the
		// click.
		if(!mIsLarge && mIsTouched){
			registerEntityModifier(new ScaleModifier(mGROW_DURATION_SECONDS, mNormalScale, mGrownScale) {
				@Override
				protected void onModifierFinished(IEntity pItem){
					super.onModifierFinished(pItem);
					mIsLarge = true;
				}
			});
		}else if(mIsLarge && !mIsTouched){
			registerEntityModifier(new ScaleModifier(mGROW_DURATION_SECONDS, mGrownScale, mNormalScale) {
				@Override
				protected void onModifierFinished(IEntity pItem){
					super.onModifierFinished(pItem);
					mIsLarge = false;
					if(mIsClicked){
						if(listener != null)
							listener.onClick();
						mIsClicked = false;
					}
				}
			});
			// Cleared here rather than in the callback, so the shrink is registered once instead
			// of on every frame until it ends.
			mIsLarge = false;
		}
		if(mIsEnabled){
			if(this.getAlpha() != mENABLED_ALPHA){
				this.setAlpha(mENABLED_ALPHA);
			}
		}else{
			if(this.getAlpha() != mDISABLED_ALPHA){
				this.setAlpha(mDISABLED_ALPHA);
			}
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY){
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
			// A down outside the local bounds is marked as not starting here, so its release never
			// counts as a click.
			if(pTouchAreaLocalX > getWidth() || pTouchAreaLocalX < 0 || pTouchAreaLocalY > getHeight() || pTouchAreaLocalY < 0)
				mTouchStartedOnThis = false;
			 else
				 mTouchStartedOnThis = true;
			if(mIsEnabled)
				mIsTouched = true;
		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE){
			// Dragging out of bounds drops the pressed state so the button shrinks; dragging back
			// in grows it again only for a touch that began here, and only while enabled.
			if(pTouchAreaLocalX > getWidth() || pTouchAreaLocalX < 0 || pTouchAreaLocalY > getHeight() || pTouchAreaLocalY < 0){
				if(mIsTouched)
					mIsTouched = false;
			}else if(mTouchStartedOnThis && !mIsTouched && mIsEnabled)
				mIsTouched = true;
		}else if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP){
			if(mIsTouched && mTouchStartedOnThis){
			mIsTouched = false;
			mIsClicked = true;
			mTouchStartedOnThis = false;
			}
		}
		// Every event is consumed, whatever its action.
		return true;
	}

	public interface OnClickListener{
		public void onClick();
	}
	
	public void setOnClickListener(OnClickListener l){
		listener = l;
	}
}
