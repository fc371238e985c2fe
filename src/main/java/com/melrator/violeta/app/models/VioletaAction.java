/*
 * Describes one animation step of the character: a tiled texture region, the State it came from
 * and the current tile index. Each State looks up its region in the ResourceManager singleton on
 * first use and caches it. Every action built from the same State therefore shares that region
 * until releaseRegions unloads the textures and clears the caches.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.sprites.AnimationOption;

import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class VioletaAction {

    /**
     * A shared instance with no region or state, built by the empty constructor.
     */
    public static VioletaAction EMPTY = new VioletaAction();
    private ITiledTextureRegion mRegion;
    private State mState;
    private int mCurrentTileIndex;
    private AnimationOption mAnimationOption;
    private ITiledTextureRegion mDumpRegion;
    private State mDumpState;

    public enum State{
        WALK_GRAB_WALK,
        WALK_GRAB_UP,
        WALK_GRAB_DOWN,
        WALK_GRAB_MIDDLE;

        private ITiledTextureRegion mRegion;
        private AnimationOption mAnimationOptions;

        public ITiledTextureRegion getRegion() {
            // Enum constants are single instances, so this cache is shared by every caller, and it
            // is filled again on the next call after releaseRegions clears it.
            if(mRegion == null){
                switch (this){

                    case WALK_GRAB_MIDDLE:
                        mRegion =  ResourceManager.getInstance().mVioletaActionWalkGrabMiddle;
                        break;
                    case WALK_GRAB_WALK:
                        mRegion =  ResourceManager.getInstance().mVioletaActionWalk;
                        break;
                    case WALK_GRAB_UP:
                        mRegion =  ResourceManager.getInstance().mVioletaActionWalkGrabUp;
                        break;
                    case WALK_GRAB_DOWN:
                        mRegion =  ResourceManager.getInstance().mVioletaActionWalkGrabDown;
                        break;
                }

            }

            return mRegion;
        }

        public static void releaseRegions(){
            for(State state : State.values()){
                // The check itself calls getRegion, so a state with no cached region first fetches
                // one from ResourceManager and then has that texture unloaded.
                if(state != null && state.getRegion() != null){
                    state.getRegion().getTexture().unload();
                    state.mRegion = null;
                }
            }
        }
    };


    public VioletaAction(){

    }

    public VioletaAction(State state){
        // Takes the region cached at this moment, so clearing the State cache later leaves this
        // field unchanged.
        mRegion = state.getRegion();
        mState = state;
        mCurrentTileIndex = 0;
    }

    public ITiledTextureRegion getCurrentActionTexture() {
        return mRegion;
    }

    public State getState() {
        return mState;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(int currentTileIndex) {
        this.mCurrentTileIndex = currentTileIndex;
    }

    public AnimationOption getAnimationOptions(){
        return mAnimationOption;
    }

    /**
     * Copies the region, state and tile index from the other action but leaves this action's
     * animation option as it was.
     */
    public void consume(VioletaAction vioAction) {
        mRegion = vioAction.getCurrentActionTexture();
        mState = vioAction.getState();
        mCurrentTileIndex = vioAction.getCurrentTileIndex();
    }

    private void prepareForReleasingResources(){
        mDumpRegion = mRegion;
        mDumpState = mState;
    }

    /**
     * Requires prepareForReleasingResources to run first; with no dumped state, the call on
     * mDumpState throws NullPointerException.
     */
    private void release(){
        if (mDumpRegion != null){
            mDumpRegion.getTexture().unload();
        }
        mDumpRegion = null;
        mDumpState.getRegion().getTexture().unload();
        mDumpState = null;

    }
}
