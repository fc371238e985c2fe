/*
 * Floating yellow text showing a points value that flies toward the HUD points area and then
 * removes itself. Attaching it to a scene starts a one-second path from its current position to a
 * point beside the HUD's points sprite, level with the life bar; when the path finishes, the end
 * listener is notified and the text detaches. A frame-driven mover is also defined that shifts the
 * text right and up until it reaches a top band, then ends the same way.
 */
package com.melrator.violeta.app.texts;

import com.melrator.violeta.app.game.layers.GameSceneHUDLayer;
import com.melrator.violeta.app.listeners.PointsAnimationEndListener;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.PointsAreaSprite;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.text.Text;
import org.andengine.util.color.Color;

public class PointsToHudText extends Text {
    private static final float MOVEMENT_THRESHOLD_X = 190f;
    private static final float MOVEMENT_THRESHOLD_Y = 80f;
    private static final int VELOCITY_FACTOR = 5;

    /**
     * Frame-based mover; onDetached unregisters it so it cannot keep stepping after the text
     * leaves the scene.
     */
    private MovePointsSpriteToHud mMoveAnswerSpriteUpdateHandler = new MovePointsSpriteToHud();
    /**
     * Only its height is read: half of it is the Y at which the frame-based mover stops.
     */
    private PointsAreaSprite mPointsAreaSprite;
    private PointsAnimationEndListener mPointsAnimationEndListener;

    public PointsToHudText(int points, PointsAnimationEndListener pointsAnimationEndListener) {
        // Starts at (100, 70) in the default font, with the points value as its text.
        super(100f,70f, ResourceManager.getInstance().fontDefault,
                String.valueOf(points),ResourceManager.getInstance().getEngine().getVertexBufferObjectManager());
        mPointsAnimationEndListener = pointsAnimationEndListener;
        mPointsAreaSprite = new PointsAreaSprite();
        this.setColor(Color.YELLOW);
    }
    public void startAnimation(){
        // Assumes the camera's HUD is the game HUD layer; any other HUD type throws
        // ClassCastException here.
        GameSceneHUDLayer hud = (GameSceneHUDLayer) ResourceManager.getInstance().getCamera().getHUD();
        // Two waypoints: the current position, then the points sprite's X shifted by half the life
        // bar's width, at the life bar's Y. Example: points sprite at X 300 and a life bar 200
        // wide at Y 40 give a target of (400, 40).
        PathModifier.Path path = new PathModifier.Path(2).to(this.getX(),this.getY())
                .to(hud.getPointsAreaSprite().getX() + hud.getLifeBar().getWidth()/2f,hud.getLifeBar().getY());
        PathModifier pathModifier = new PathModifier(1.0f, path);
        pathModifier.setPathModifierListener(mPathModifierListener);
        // Lets the entity drop the modifier once it completes instead of keeping the finished one
        // registered.
        pathModifier.setAutoUnregisterWhenFinished(true);
        this.registerEntityModifier(pathModifier);
    }

    /**
     * Only onPathFinished acts; the other three callbacks are no-ops.
     */
    private final PathModifier.IPathModifierListener mPathModifierListener =  new PathModifier.IPathModifierListener() {
        @Override
        public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity) {
            /* Nothing. */
        }

        @Override
        public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
            /* Nothing. */
        }

        @Override
        public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex) {
            /* Nothing. */
        }

        @Override
        public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {
            // The listener runs while the text is still attached; detaching follows right after.
            mPointsAnimationEndListener.onPointsAnimationEnd();
            detachSelf();
        }
    };

    @Override
    public void onAttached() {
        super.onAttached();
        // Each attach starts a fresh path from wherever the text currently sits, so set its
        // position before attaching it.
        startAnimation();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        unregisterUpdateHandler(mMoveAnswerSpriteUpdateHandler);
    }

    /**
     * Each update moves the text right at 950 units per second and up at 400 units per second,
     * with Y decreasing, until its Y reaches half the points sprite's height.
     */
    private class MovePointsSpriteToHud implements IUpdateHandler{
        @Override
        public void onUpdate(float pSecondsElapsed) {
            float topYOfMirrorSprite = mPointsAreaSprite.getHeight()/2;
            if(PointsToHudText.this.getY() <= topYOfMirrorSprite){
                // Unregistering itself first stops any further movement steps, then the listener
                // is told and the text detaches.
                unregisterUpdateHandler(mMoveAnswerSpriteUpdateHandler);
                mPointsAnimationEndListener.onPointsAnimationEnd();
                detachSelf();
            }else{
                float x = PointsToHudText.this.getX();
                // Scaled by elapsed seconds so the speed does not depend on frame rate; at 60 fps
                // (about 0.0167 s) X advances about 15.8 and Y falls about 6.7.
                x += 950f * pSecondsElapsed;
                float y = PointsToHudText.this.getY();
                y -= 400f * pSecondsElapsed;
                PointsToHudText.this.setPosition(x, y);
            }
        }

        @Override
        public void reset() {
        }

    }
}
