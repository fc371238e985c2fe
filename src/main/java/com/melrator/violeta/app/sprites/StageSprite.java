package com.melrator.violeta.app.sprites;

import com.melrator.violeta.app.listeners.OnStageClickListener;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Class representing the Stage Object which can be levelled. Also a tiled sprite
 * with the stage order text written on top of it
 *
 */
public class StageSprite extends TiledSprite {

	private OnStageClickListener mOnStageClickListener;
	private boolean mEnabled=false;

	/**
	 * @return true if the stage is enabled
	 */
	public boolean isEnabled() {
		return mEnabled;
	}

	private Text mStageText;

	public StageSprite(float pX, float pY, String stageOrderID,
					   ITiledTextureRegion pTiledTextureRegion,
					   VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY + pTiledTextureRegion.getHeight()/2f/2f, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		setIgnoreUpdate(true);
		mStageText = new Text(0, 0,
				ResourceManager.getInstance().fontDefault, stageOrderID,
				ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
		mStageText.setPosition(
                getWidth() / 2 - mStageText.getLineWidthMaximum() / 2,
                getHeight() / 2);
		attachChild(mStageText);
		setCurrentTileIndex(0);
	}

	/**
	 * Enables dithering before drawing the stage.
	 *
	 * @param pGLState
	 * @param pCamera
	 */
	@Override
	protected void preDraw(GLState pGLState,Camera pCamera) {
		pGLState.enableDither();
		super.preDraw(pGLState, pCamera);
	}

	/**
	 * Sets a listener for tap events on this stage
	 *
	 * @param pOnStageClickListener
	 */
	public void setOnStageClickListener(OnStageClickListener pOnStageClickListener) {
		mOnStageClickListener = pOnStageClickListener;
	}

	/**
	 * @return the stage order
	 */
	public int getStageNumber() {
		return Integer.parseInt(mStageText.getText().toString());
	}

	@Override
	public boolean onAreaTouched(
			TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {

		if (pSceneTouchEvent.isActionUp()) {
            Logger.doLog(" onAreaTocuhed");
			if (mOnStageClickListener != null) {
				return mOnStageClickListener.onStageSpriteClick(this);
			}
		}
		return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);
	}

	/**
	 * Sets a stage enabled or not and switches the tile accordingly
	 *
	 * @param pEnabled
	 */
	public void setStageEnabled(boolean pEnabled){
		mEnabled=pEnabled;
		setCurrentTileIndex(mEnabled?1:0);
	}

	/**
	 * Sets the level the player has achieved at this stage
	 * @param pStageDiamonds the number of diamonds achieved.
	 */
	public void setStageDiamonds(int pStageDiamonds) {
		setCurrentTileIndex(pStageDiamonds + 1);
	}

	@Override
	public void dispose() {
		super.dispose();
		if (mStageText != null && !mStageText.isDisposed())
			mStageText.dispose();
		mStageText = null;
	}

}
