// Stand-in for AndEngine GLES2's Scene: plain, no OpenGL.
package org.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.background.IBackground;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;

/**
 * The root of an entity tree, with a background, touch areas, a scene touch listener and an
 * optional child scene that may suspend this scene's draw, update and touch (modal).
 */
public class Scene extends Entity {
    private final SmartList<ITouchArea> mTouchAreas = new SmartList<ITouchArea>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private IBackground mBackground = new Background(0, 0, 0);
    private boolean mBackgroundEnabled = true;

    private Scene mChildScene;
    private boolean mChildSceneModalDraw;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    private boolean mOnSceneTouchListenerBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mTouchAreaBindingOnActionMoveEnabled;
    private ITouchArea mBoundTouchArea;
    private boolean mSceneTouchListenerBound;

    public Scene() {
    }

    // Background

    public IBackground getBackground() {
        return this.mBackground;
    }

    public void setBackground(final IBackground pBackground) {
        this.mBackground = pBackground;
    }

    public void setBackgroundEnabled(final boolean pEnabled) {
        this.mBackgroundEnabled = pEnabled;
    }

    // Child scene

    public boolean hasChildScene() {
        return this.mChildScene != null;
    }

    public Scene getChildScene() {
        return this.mChildScene;
    }

    public void setChildScene(final Scene pChildScene) {
        this.setChildScene(pChildScene, false, false, false);
    }

    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
        this.mChildScene = pChildScene;
        this.mChildSceneModalDraw = pModalDraw;
        this.mChildSceneModalUpdate = pModalUpdate;
        this.mChildSceneModalTouch = pModalTouch;
    }

    public void clearChildScene() {
        this.mChildScene = null;
    }

    // Touch

    public void registerTouchArea(final ITouchArea pTouchArea) {
        this.mTouchAreas.add(pTouchArea);
    }

    public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
        if (this.mBoundTouchArea == pTouchArea) {
            this.mBoundTouchArea = null;
        }
        return this.mTouchAreas.remove(pTouchArea);
    }

    public void clearTouchAreas() {
        this.mTouchAreas.clear();
        this.mBoundTouchArea = null;
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
        this.mOnSceneTouchListenerBindingOnActionDownEnabled = pEnabled;
    }

    public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
        this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
    }

    public void setTouchAreaBindingOnActionMoveEnabled(final boolean pEnabled) {
        this.mTouchAreaBindingOnActionMoveEnabled = pEnabled;
    }

    /**
     * Dispatches a touch in this scene's coordinates: to the child scene first (all of it when
     * the child is modal for touch), then to the touch areas that contain the point, front-most
     * first, until one returns true, then to the scene touch listener. With binding enabled, the
     * area or listener that took ACTION_DOWN (or ACTION_MOVE) gets the rest of the gesture.
     */
    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        final Scene childScene = this.mChildScene;
        if (childScene != null) {
            final boolean handled = childScene.onSceneTouchEvent(pSceneTouchEvent);
            if (handled || this.mChildSceneModalTouch) {
                return true;
            }
        }

        final boolean down = pSceneTouchEvent.isActionDown();
        final boolean ends = pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel();
        if (down) {
            this.mBoundTouchArea = null;
            this.mSceneTouchListenerBound = false;
        }

        final ITouchArea boundTouchArea = this.mBoundTouchArea;
        if (boundTouchArea != null) {
            if (ends) {
                this.mBoundTouchArea = null;
            }
            if (this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
                return true;
            }
        } else if (this.mSceneTouchListenerBound) {
            if (ends) {
                this.mSceneTouchListenerBound = false;
            }
            return this.mOnSceneTouchListener != null && this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
        }

        for (final ITouchArea touchArea : this.getTouchAreasFrontToBack()) {
            if (touchArea != boundTouchArea && touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
                if ((down && this.mTouchAreaBindingOnActionDownEnabled)
                        || (pSceneTouchEvent.isActionMove() && this.mTouchAreaBindingOnActionMoveEnabled)) {
                    this.mBoundTouchArea = touchArea;
                }
                return true;
            }
        }

        if (this.mOnSceneTouchListener != null) {
            final boolean handled = this.mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
            if (handled && down && this.mOnSceneTouchListenerBindingOnActionDownEnabled) {
                this.mSceneTouchListenerBound = true;
            }
            return handled;
        }
        return false;
    }

    private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
        final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }

    /**
     * The touch areas ordered front-most first: areas in this scene's tree in reverse draw order
     * (children after their parent, in child order), then areas outside the tree, last registered
     * first.
     */
    private ArrayList<ITouchArea> getTouchAreasFrontToBack() {
        final IdentityHashMap<Object, Integer> drawOrder = new IdentityHashMap<Object, Integer>();
        this.collectDrawOrder(this, drawOrder);
        final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(this.mTouchAreas);
        final ArrayList<ITouchArea> sorted = new ArrayList<ITouchArea>();
        for (int i = areas.size() - 1; i >= 0; i--) {
            sorted.add(areas.get(i));
        }
        Collections.sort(sorted, (pA, pB) -> {
            final Integer a = drawOrder.get(pA);
            final Integer b = drawOrder.get(pB);
            return Integer.compare(b == null ? -1 : b, a == null ? -1 : a);
        });
        return sorted;
    }

    private void collectDrawOrder(final IEntity pEntity, final IdentityHashMap<Object, Integer> pDrawOrder) {
        pDrawOrder.put(pEntity, pDrawOrder.size());
        for (int i = 0; i < pEntity.getChildCount(); i++) {
            this.collectDrawOrder(pEntity.getChildByIndex(i), pDrawOrder);
        }
    }

    // Update and draw

    /** Background and this scene's tree (unless a child scene is modal for update), then the child scene. */
    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        final Scene childScene = this.mChildScene;
        if (childScene == null || !this.mChildSceneModalUpdate) {
            if (this.mBackgroundEnabled) {
                this.mBackground.onUpdate(pSecondsElapsed);
            }
            super.onManagedUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    /** This scene's tree (unless a child scene is modal for draw), then the child scene. */
    @Override
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        final Scene childScene = this.mChildScene;
        if (childScene == null || !this.mChildSceneModalDraw) {
            super.onManagedDraw(pGLState, pCamera);
        }
        if (childScene != null) {
            childScene.onDraw(pGLState, pCamera);
        }
    }
}
