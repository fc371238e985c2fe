package com.melrator.violeta.app.game.scenes;

import android.content.Context;

import com.melrator.violeta.app.listeners.OnCameraScrollListener;
import com.melrator.violeta.app.managers.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.util.GLState;
import org.andengine.util.IMatcher;

/**
 * Scene with a load, show, hide and unload lifecycle. isLoaded makes repeated loads or unloads
 * no-ops.
 */
public abstract class ManagedScene extends ActivityScene {

    // ===========================================================
    // Fields
    // ===========================================================

    public boolean isLoaded = false;
    private UpdateHandlerList mUpdateHandlerList = new UpdateHandlerList();
    public final float minLoadingScreenTime;
    public final boolean hasLoadingScreen;
    private boolean firstDrawingNotified = false;

    // ===========================================================
    // Constructors
    // ===========================================================
    public ManagedScene(final float pLoadingScreenMinimumSecondsShown) {
        this.minLoadingScreenTime = pLoadingScreenMinimumSecondsShown;
        // Any positive minimum time enables the loading screen. The no-arg constructor passes 0,
        // which means none.
        this.hasLoadingScreen = this.minLoadingScreenTime > 0;
    }

    public ManagedScene() {
        this(0);
    }


    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * Loads the scene. You have to call {@link #onShowManagedScene ()} to actially show the scene.
     */
    public void onLoadManagedScene() {
        if (!this.isLoaded) {
            this.onLoadScene();
            this.isLoaded = true;
            // A freshly loaded scene stays paused until onShowManagedScene re-enables updates.
            this.setIgnoreUpdate(true); //Setting this on aborts onMangedUpdate
        }
    }

    /**
     * Unloads this scene.
     */
    public void onUnloadManagedScene() {
        if (this.isLoaded) {
            this.isLoaded = false;
            // Reset so onFirstTimeDrawn fires again after the next load.
            this.firstDrawingNotified = false;
            this.onUnloadScene();
        }
    }

    /**
     * Makes a loaded scene appear.
     */
    public void onShowManagedScene() {
        this.setIgnoreUpdate(false); //Re-enables onManagedUpdate
        this.onShowScene();
    }

    /**
     * Hides a loaded scene.
     */
    public void onHideManagedScene() {
        this.setIgnoreUpdate(true);
        this.onHideScene();
        // Reset so a scene that is shown again reports its first draw again, as long as it is
        // still loaded.
        this.firstDrawingNotified = false;

    }

    /**
     * Called when the scene is loaded.
     */
    public abstract void onLoadScene();

    /**
     * Called when a Scene is shown after it has been loaded.
     */
    public abstract void onShowScene();

    /**
     * This should be executed when the scene is hidden but not yet unloaded.
     */
    public abstract void onHideScene();

    /**
     * This method is called as the very first method when
     * this scene should be unloaded completely.
     */
    public abstract void onUnloadScene();

    /**
     * Frees all resources of this scene.
     */
    public abstract void releaseResources();

    /**
     * Returns the loading screen scene to show when {@link #hasLoadingScreen} is true.
     */
    public abstract Scene onLoadingScreenLoadAndShown();

    /**
     * If {@link #hasLoadingScreen} is true, then you should execute this when the final scene is shown and in place.
     */
    public abstract void onLoadingScreenUnloadAndHidden();

    /**
     * Called the first time the scene is drawn after being loaded.
     */
    public abstract void onFirstTimeDrawn();

    public Context getContext() {
        return ResourceManager.getInstance().getContext();
    }

    public IEntity findChildByUserData(Object userData) {
        // userData must be non-null. A null argument throws as soon as a child with user data is
        // compared.
        return this.mChildren.get(new UserDataMatcher(userData));
    }

    public List<IEntity> findChildrenByMatcher(IEntityMatcher matcher) {

        List<IEntity> list = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            IEntity child = this.getChildByIndex(i);
            if (matcher.matches(child)) {
                list.add(child);
            }
        }

        return list;
    }

    @Override
    public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
        // A handler already in the local list is not registered again, so it runs at most once per
        // frame.
        if (!mUpdateHandlerList.contains(pUpdateHandler)) {
            super.registerUpdateHandler(pUpdateHandler);
            mUpdateHandlerList.add(pUpdateHandler);
        }
    }

    @Override
    public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
        // Dropped from the local list too, so the handler can be registered again later.
        mUpdateHandlerList.remove(pUpdateHandler);
        return super.unregisterUpdateHandler(pUpdateHandler);
    }

    /**
     * @param matcher to find child and index by
     * @return -1 if index not found
     */
    public int findLastChildIndexByMatcher(IEntityMatcher matcher) {

        // Keeps overwriting on each match, so the last matching index is returned.
        int indexToReturn = -1;

        for (int i = 0; i < this.getChildCount(); i++) {
            IEntity child = this.getChildByIndex(i);
            if (matcher.matches(child)) {
                indexToReturn = i;
            }
        }

        return indexToReturn;
    }

    public IUpdateHandler getUpdateHandlerOfType(Class<OnCameraScrollListener> clazz) {
        // Returns the first handler accepted by TypedUpdateHandlerMather, or null.
        return mUpdateHandlerList.get(new TypedUpdateHandlerMather(clazz));
    }

    public void unregisterUpdateHandlerOfType(Class<?> clazz) {
        if (IUpdateHandler.class.isAssignableFrom(clazz)) {
            IUpdateHandler updateHandler = mUpdateHandlerList.get(new TypedUpdateHandlerMather(clazz));
            if (updateHandler != null) {
                unregisterUpdateHandler(updateHandler);
            }
        }
    }

    public IEntity findFirstChild(IEntityMatcher matcher, boolean reverse) {
        // With reverse set, scans from the last child down to index 0. Returns null when nothing
        // matches, including when there are no children.
        int start = 0;
        int end = getChildCount();
        if (reverse) {
            start = getChildCount() - 1;
            end = -1;
        }
        for (int i = start; reverse ? i > end : i < end; i += reverse ? -1 : 1) {
            IEntity child = getChildByIndex(i);
            if (matcher.matches(child)) {
                return child;
            }
        }

        return null;
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
        super.onManagedDraw(pGLState, pCamera);

        // Fires once per load, after the first frame has actually been drawn.
        if (!this.firstDrawingNotified && this.isLoaded) {
            this.firstDrawingNotified = true;
            this.onFirstTimeDrawn();
        }
    }

    public void detachChildrenExcept(IEntityMatcher except) {
        // A null matcher detaches every child.
        if (except == null) {
            detachChildren();
        }
        else {
            // Walking backwards keeps the indices still to be visited valid while children are
            // removed.
            for (int i = mChildren.size() - 1; i >= 0; i--) {
                IEntity child = mChildren.get(i);
                if (!except.matches(child)) {
                    detachChild(child);
                }
            }
        }
    }

    public void detachFirstFoundChild(IEntityMatcher matcher, boolean reverse) {
        if (!reverse) {
            for (int i = 0; i < getChildCount(); i++) {
                IEntity child = getChildByIndex(i);
                if (matcher.matches(child)) {
                    detachChild(child);
                    return;
                }
            }
        }
        else {
            // The reverse case hands the search to Entity.detachChild(IEntityMatcher).
            detachChild(matcher);
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================


    private class UserDataMatcher implements IMatcher<IEntity> {

        private final Object mUserData;

        public UserDataMatcher(Object userData) {
            this.mUserData = userData;
        }

        @Override
        public boolean matches(IEntity pObject) {
            // Children without user data never match.
            return pObject.getUserData() != null && mUserData.equals(pObject.getUserData());
        }

    }


}
