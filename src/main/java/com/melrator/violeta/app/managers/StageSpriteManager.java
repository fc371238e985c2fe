/*
 * Keeps one shared list of stage sprites, each stage number present at most once. Adding a sprite
 * whose stage number is already held replaces the old sprite in the same position.
 */
package com.melrator.violeta.app.managers;

import com.melrator.violeta.app.sprites.StageSprite;
import com.melrator.violeta.app.utils.DataUtils;

import java.util.List;

import org.andengine.util.IMatcher;
import org.andengine.util.adt.list.SmartList;

public class StageSpriteManager {

    private static StageSpriteManager sInstance;
    private SmartList<StageSprite> mStageSprites = new SmartList<>();

    private StageSpriteManager() {

    }

    public static StageSpriteManager getInstance() {
        if (sInstance == null) {
            sInstance = new StageSpriteManager();
        }
        return sInstance;
    }

    public void addStageSprite(StageSprite stageSprite) {
        // Matching is by stage number, so a new sprite for a known stage keeps the list position
        // of the one it replaces.
        StageSprite found = mStageSprites.get(new StageOrderMatcher(stageSprite.getStageNumber()));
        if (found == null) {
            mStageSprites.add(stageSprite);
        } else {
            int index = mStageSprites.indexOf(found);
            mStageSprites.set(index, stageSprite);
        }
    }

    public void clearAll() {
        mStageSprites.clear();
    }

    public StageSprite get(int index) {
        // Out-of-range indices, as judged by DataUtils.checkIfOverSize, return null, while
        // negative ones fall back to the first sprite.
        if (DataUtils.checkIfOverSize(mStageSprites, index)) {
            return null;
        } else if (index < 0) {
            return mStageSprites.get(0);
        }
        return mStageSprites.get(index);
    }

    public List<StageSprite> getAll() {
        // Returns the live list, so changes made through it affect this manager.
        return mStageSprites;
    }

    public static void releaseInstance() {
        sInstance = null;
    }
    private class StageOrderMatcher implements IMatcher<StageSprite> {

        private final int mStageNumber;

        public StageOrderMatcher(int stageNumber) {
            mStageNumber = stageNumber;
        }

        @Override
        public boolean matches(StageSprite pObject) {
            return pObject.getStageNumber() == mStageNumber;
        }
    }
}
