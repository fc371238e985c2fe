/*
 * Pauses a running game when the phone starts ringing, by finding the engine's current scene and
 * pausing it only if it is a GameScene.
 */
package com.melrator.violeta.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.managers.ResourceManager;

import org.andengine.entity.scene.Scene;

public class PhoneStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        // Only the ringing state acts; off-hook and idle changes are ignored, so nothing here
        // resumes the game after the call.
        if (state != null && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            GameScene gamePlayScene = getGameScene();
            if (gamePlayScene != null) {
                gamePlayScene.pauseGame();
            }
        }
    }

    /**
     * Returns the engine's current scene cast to GameScene, or null when there is no scene or it
     * is some other kind of scene.
     */
    private GameScene getGameScene() {
        Scene scene = ResourceManager.getInstance().getEngine().getScene();

        if (scene != null && scene instanceof GameScene) {
            scene = (GameScene) scene;
        } else {
            scene = null;
        }

        return (GameScene) scene;
    }
}
