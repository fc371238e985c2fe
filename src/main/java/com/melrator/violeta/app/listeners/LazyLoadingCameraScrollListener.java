/*
 * Per-frame update handler that watches the camera's right edge and asks a LazyLoadingListener to
 * load more once that edge nears the end of the last loaded tile. While a refresh is pending, an
 * indicator sprite built from the active star texture is attached to the tile's scene.
 * setRefreshing(false) removes the indicator and re-arms the trigger, and setNeedRefreshing(false)
 * turns the trigger off.
 */
package com.melrator.violeta.app.listeners;

import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;

public class LazyLoadingCameraScrollListener implements IUpdateHandler{

	private final SmoothCamera mCamera;
	private final int mCameraHalfWidth;
	
	private Sprite mLastLoadedTile;
	private Scene mParentScene;
	private LazyLoadingListener mListener;
	private boolean needRefreshing = true;
	private boolean isRefreshing = false;
	private Sprite mRefreshingSprite;

	public LazyLoadingCameraScrollListener(Sprite lastLoadedTile,LazyLoadingListener lazyListener) {
		mLastLoadedTile = lastLoadedTile;
		mCamera = ResourceManager.getInstance().getCamera();
		mCameraHalfWidth = (int) (mCamera.getWidth()/2);
		// The tile's parent must be a Scene; the indicator is attached to and detached from it.
		mParentScene = (Scene) lastLoadedTile.getParent();
		mRefreshingSprite = getRefreshingSprite();
		mListener = lazyListener;
	}
	
	@Override
	public void onUpdate(float pSecondsElapsed) {
		// get current right camera border
		int cameraRightX = (int) (mCamera.getCenterX()+mCameraHalfWidth);
		// get right x border of the most right/great map
		int tileRightX = (int) (mLastLoadedTile.getX() + mLastLoadedTile.getWidth());
		
		// Fires when the camera's right edge plus one indicator width reaches the tile's right
		// edge minus one indicator width; e.g. camera right 700, indicator 50, tile right 800
		// gives 750 >= 750, so it fires. isRefreshing then blocks further calls until it is
		// cleared.
		if ( ( (cameraRightX + mRefreshingSprite.getWidth()) >= (tileRightX-mRefreshingSprite.getWidth())) && needRefreshing && !isRefreshing && mListener != null) {
			mListener.onRefresh();
			isRefreshing = true;
			setRefreshing(isRefreshing);
		}
		
	}

	@Override
	public void reset() {
		
	}
	
	public void setListener(LazyLoadingListener mListener) {
		this.mListener = mListener; 
	}
	
	public void setNeedRefreshing(boolean needRefreshing) {
		this.needRefreshing = needRefreshing;
		// Detaching here also hides a pending indicator, but isRefreshing keeps its value.
		if (mRefreshingSprite != null) {
			mParentScene.detachChild(mRefreshingSprite);
		}
	}
	
	public void setRefreshing(boolean refresh) {
		isRefreshing = refresh;
		if (mRefreshingSprite == null) {
			mRefreshingSprite = getRefreshingSprite();
		}
		if (refresh) {
			mParentScene.attachChild(mRefreshingSprite);
		}else
			mParentScene.detachChild(mRefreshingSprite);
	}

	private Sprite getRefreshingSprite() {
		int lastX = (int) (mLastLoadedTile.getX() + mLastLoadedTile.getWidth());
		TextureRegion refreshTexture = ResourceManager.getInstance().mActiveStar;
		// Puts the indicator at y 0 with its right edge flush with the last tile's right edge; the
		// position is fixed when the sprite is created.
		return new Sprite(lastX-refreshTexture.getWidth(), 0, refreshTexture,ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
	}

}
