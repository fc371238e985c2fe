// Stand-in for AndEngine GLES2's Entity: plain, no OpenGL.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.UpdateHandlerList;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.color.Color;

/**
 * A node of the scene tree: position (top-left origin, y down), state, children, update handlers
 * and entity modifiers. Updates and callbacks iterate over copies, so they may change the tree.
 */
public class Entity implements IEntity {
    private static final int TAG_INVALID = Integer.MIN_VALUE;

    private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
        @Override
        public int compare(final IEntity pA, final IEntity pB) {
            return Integer.compare(pA.getZIndex(), pB.getZIndex());
        }
    };

    protected SmartList<IEntity> mChildren = new SmartList<IEntity>();
    private final UpdateHandlerList mUpdateHandlers = new UpdateHandlerList();
    private final SmartList<IEntityModifier> mEntityModifiers = new SmartList<IEntityModifier>();

    private IEntity mParent;
    private float mX;
    private float mY;
    private float mRotation;
    private float mScale = 1;
    private float mRed = 1;
    private float mGreen = 1;
    private float mBlue = 1;
    private float mAlpha = 1;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private boolean mCullingEnabled;
    private int mZIndex;
    private int mTag = TAG_INVALID;
    private Object mUserData;
    private boolean mDisposed;

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    // Position and state

    @Override
    public float getX() {
        return this.mX;
    }

    @Override
    public float getY() {
        return this.mY;
    }

    @Override
    public void setX(final float pX) {
        this.mX = pX;
    }

    @Override
    public void setY(final float pY) {
        this.mY = pY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    @Override
    public float getRotation() {
        return this.mRotation;
    }

    @Override
    public void setRotation(final float pRotation) {
        this.mRotation = pRotation;
    }

    public float getScaleX() {
        return this.mScale;
    }

    @Override
    public void setScale(final float pScale) {
        this.mScale = pScale;
    }

    @Override
    public float getAlpha() {
        return this.mAlpha;
    }

    @Override
    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    @Override
    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }

    @Override
    public void setColor(final Color pColor) {
        this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
        this.mAlpha = pColor.getAlpha();
    }

    @Override
    public boolean isVisible() {
        return this.mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        this.mVisible = pVisible;
    }

    @Override
    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        this.mIgnoreUpdate = pIgnoreUpdate;
    }

    public void setCullingEnabled(final boolean pCullingEnabled) {
        this.mCullingEnabled = pCullingEnabled;
    }

    @Override
    public int getZIndex() {
        return this.mZIndex;
    }

    public void setZIndex(final int pZIndex) {
        this.mZIndex = pZIndex;
    }

    @Override
    public int getTag() {
        return this.mTag;
    }

    public void setTag(final int pTag) {
        this.mTag = pTag;
    }

    @Override
    public Object getUserData() {
        return this.mUserData;
    }

    public void setUserData(final Object pUserData) {
        this.mUserData = pUserData;
    }

    @Override
    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        // Only positions are summed up the parent chain, so rotation and scale are ignored here,
        // unlike AndEngine, which applies each level's full transformation; for example (2, 3) in
        // an entity at (10, 20) whose parent is at (100, 0) gives (112, 23).
        float x = pX + this.mX;
        float y = pY + this.mY;
        for (IEntity parent = this.mParent; parent != null; parent = parent.getParent()) {
            x += parent.getX();
            y += parent.getY();
        }
        return new float[] {x, y};
    }

    // Tree

    @Override
    public IEntity getParent() {
        return this.mParent;
    }

    @Override
    public void setParent(final IEntity pParent) {
        this.mParent = pParent;
    }

    /** Adds the child at the end; it must not have a parent yet. */
    public void attachChild(final IEntity pEntity) {
        if (pEntity.getParent() != null) {
            throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent");
        }
        this.mChildren.add(pEntity);
        pEntity.setParent(this);
        pEntity.onAttached();
    }

    /** False, without throwing, when the entity is not a child of this one. */
    @Override
    public boolean detachChild(final IEntity pEntity) {
        if (!this.mChildren.remove(pEntity)) {
            return false;
        }
        pEntity.setParent(null);
        pEntity.onDetached();
        return true;
    }

    /** Detaches the first child that matches and returns it, or null. */
    public IEntity detachChild(final IEntityMatcher pEntityMatcher) {
        final IEntity child = this.mChildren.get(pEntityMatcher);
        if (child != null) {
            this.detachChild(child);
        }
        return child;
    }

    public void detachChildren() {
        for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
            this.detachChild(child);
        }
    }

    /** Detaches every child that matches; true if any was detached. */
    public boolean detachChildren(final IEntityMatcher pEntityMatcher) {
        boolean detached = false;
        for (final IEntity child : this.mChildren.query(pEntityMatcher)) {
            detached |= this.detachChild(child);
        }
        return detached;
    }

    public boolean detachSelf() {
        final IEntity parent = this.mParent;
        return parent != null && parent.detachChild(this);
    }

    @Override
    public int getChildCount() {
        return this.mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return this.mChildren.get(pIndex);
    }

    /** The first direct child with the tag, or null. */
    public IEntity getChildByTag(final int pTag) {
        for (final IEntity child : this.mChildren) {
            if (child.getTag() == pTag) {
                return child;
            }
        }
        return null;
    }

    /** Stable sort by z-index: equal z-indices keep their attach order. */
    public void sortChildren() {
        Collections.sort(this.mChildren, Z_INDEX_COMPARATOR);
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    // Update handlers and modifiers

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public boolean unregisterUpdateHandlers(final IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher) {
        return this.mUpdateHandlers.removeAll(pUpdateHandlerMatcher);
    }

    public void clearUpdateHandlers() {
        this.mUpdateHandlers.clear();
    }

    @Override
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }

    @Override
    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return this.mEntityModifiers.remove(pEntityModifier);
    }

    public boolean unregisterEntityModifiers(final IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher) {
        boolean removed = false;
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
            if (pEntityModifierMatcher.matches(modifier)) {
                removed |= this.mEntityModifiers.remove(modifier);
            }
        }
        return removed;
    }

    public void clearEntityModifiers() {
        this.mEntityModifiers.clear();
    }

    // Lifecycle

    @Override
    public void dispose() {
        if (this.mDisposed) {
            throw new AlreadyDisposedException();
        }
        this.mDisposed = true;
    }

    @Override
    public boolean isDisposed() {
        return this.mDisposed;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (!this.mIgnoreUpdate) {
            this.onManagedUpdate(pSecondsElapsed);
        }
    }

    @Override
    public void reset() {
        // Only handlers, modifiers and children are reset here; AndEngine's reset also restores
        // the entity's own state, such as visibility, rotation, scale and colour, to its defaults.
        this.mUpdateHandlers.reset();
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
            modifier.reset();
        }
        for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
            child.reset();
        }
    }

    /** Modifiers, then update handlers, then children. */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
            if (this.mEntityModifiers.contains(modifier)) {
                modifier.onUpdate(pSecondsElapsed, this);
                if (modifier.isFinished() && modifier.isAutoUnregisterWhenFinished()) {
                    this.mEntityModifiers.remove(modifier);
                }
            }
        }
        this.mUpdateHandlers.onUpdate(pSecondsElapsed);
        for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
            if (child.getParent() == this) {
                child.onUpdate(pSecondsElapsed);
            }
        }
    }

    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        // The culling flag is never checked in this stub, so a visible entity always runs its draw
        // pass; AndEngine skips drawing a culled entity when culling is enabled.
        if (this.mVisible) {
            this.onManagedDraw(pGLState, pCamera);
        }
    }

    /** Nothing is drawn: runs preDraw, then the children's draw pass. */
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        // Here preDraw runs once before all children; AndEngine draws children with a negative
        // z-index before the entity itself and the remaining children after it.
        this.preDraw(pGLState, pCamera);
        for (final IEntity child : new ArrayList<IEntity>(this.mChildren)) {
            child.onDraw(pGLState, pCamera);
        }
    }

    protected void preDraw(final GLState pGLState, final Camera pCamera) {
    }
}
