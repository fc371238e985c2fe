/*
 * Pauses the running GameScene when the system UI becomes visible. Raw system UI flags arrive in
 * onSystemUiVisibilityChange and are reduced to a visible flag, and both paths end in
 * onVisibilityChange, which pauses the engine's current scene only if it is a GameScene.
 */
package com.melrator.violeta.app.listeners;

import android.view.View;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.utils.SystemUiHelper;

import org.andengine.entity.scene.Scene;

public class GameSystemVisibility implements SystemUiHelper.OnVisibilityChangeListener, View.OnSystemUiVisibilityChangeListener {

    public GameSystemVisibility() {
    }


    @Override
    public void onVisibilityChange(boolean visible) {
        if (visible) {
            Scene scene = ResourceManager.getInstance().getEngine().getScene();
            if (scene instanceof GameScene) {
                GameScene gameScene = (GameScene) scene;
                gameScene.pauseGame();
            }
        }
    }


    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Visible means the fullscreen flag is cleared: visibility 0 gives true and pauses, while
        // a value with SYSTEM_UI_FLAG_FULLSCREEN set gives false and does nothing.
        onVisibilityChange((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0);
    }
}
