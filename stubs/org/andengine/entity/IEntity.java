// Stand-in for AndEngine GLES2's IEntity: plain, no OpenGL.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.IDisposable;
import org.andengine.util.color.Color;

public interface IEntity extends IUpdateHandler, IDisposable {
    float getX();

    float getY();

    void setX(float pX);

    void setY(float pY);

    void setPosition(float pX, float pY);

    float getRotation();

    void setRotation(float pRotation);

    void setScale(float pScale);

    float getAlpha();

    void setAlpha(float pAlpha);

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    boolean isVisible();

    void setVisible(boolean pVisible);

    void setIgnoreUpdate(boolean pIgnoreUpdate);

    int getZIndex();

    int getTag();

    Object getUserData();

    IEntity getParent();

    void setParent(IEntity pParent);

    int getChildCount();

    IEntity getChildByIndex(int pIndex);

    void onAttached();

    void onDetached();

    boolean detachChild(IEntity pEntity);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    boolean unregisterEntityModifier(IEntityModifier pEntityModifier);

    /** Converts local coordinates of this entity to coordinates of its scene (translations only). */
    float[] convertLocalToSceneCoordinates(float pX, float pY);

    /** Runs the draw pass of this entity and its children (nothing is drawn). */
    void onDraw(GLState pGLState, Camera pCamera);
}
