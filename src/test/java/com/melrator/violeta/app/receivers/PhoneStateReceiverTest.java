/*
 * Plays into a stage and checks that a phone-state broadcast pauses it only when the phone rings.
 * The game is launched, the first stage sprite is tapped, and the test waits until the game scene
 * shows answer sprites. Pausing and resuming the game shows the paused layer, and pressing that
 * layer's play button closes it. With no layer shown, an off-hook broadcast leaves the game
 * running, while a ringing broadcast brings the paused layer back.
 */
package com.melrator.violeta.app.receivers;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.game.layers.PausedLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.StageSprite;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An incoming call while a stage runs. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStateReceiverTest {

    @After
    public void close() {
        Start.closeGame();
    }

    private static void phone(GameActivity game, String state) {
        // The state is sent as the EXTRA_STATE extra of an ACTION_PHONE_STATE_CHANGED broadcast,
        // the form the telephony system uses.
        game.getApplicationContext().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void ringingPausesTheRunningStageAfterALeaveAndOtherStatesDoNot() {
        GameActivity game = Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        Start.tap(Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class).get(0));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene
                && !Start.find(SceneManager.getInstance().getCurrentScene(), AnswerSprite.class).isEmpty());

        // The player leaves the stage and comes back to it, which pauses it, then plays on.
        Start.gameController().pause().resume();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);
        for (GrowButton button : Start.find(SceneManager.getInstance().getCurrentLayer(), GrowButton.class)) {
            // The play button is picked out because its texture region is the very same object as
            // ResourceManager's mPlay.
            if (button.getTextureRegion() == ResourceManager.getInstance().mPlay) {
                Start.press(button);
            }
        }
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());

        phone(game, TelephonyManager.EXTRA_STATE_OFFHOOK);
        Start.waitFor(() -> true);
        assertFalse(SceneManager.getInstance().isLayerShown());

        // Off-hook did not show a layer, so a paused layer appearing now can only come from the
        // ringing broadcast.
        phone(game, TelephonyManager.EXTRA_STATE_RINGING);
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);
    }
}
