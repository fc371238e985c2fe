/*
 * Drives the game through Robolectric from launch to the stage map and checks what a player meets
 * there: the ten stages and which of them are open, the login screen or locked notice for a closed
 * stage, loading a stage's first question, cancelling that load, engine update handlers on the
 * map, and the back key's exit dialog. Each test starts from a fresh launch and waits until the
 * map scene is current. Each ends by closing the game, so no scene or login state carries over to
 * the next test.
 */
package com.melrator.violeta.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.layers.LoadingLayer;
import com.melrator.violeta.app.game.layers.LockedStageForUserLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.QuestionAreaMultiTextSprite;
import com.melrator.violeta.app.sprites.StageSprite;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The game from its launcher to the map and into a stage, as the player reaches them. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    private GameActivity game;
    /**
     * Stage sprites as found on the map at setup, in the order Start.find returns them, so index 0
     * is stage 1; a test that expects the map to change finds them again.
     */
    private List<StageSprite> stages;

    @Before
    public void startToTheMap() {
        game = Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        stages = Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class);
    }

    @After
    public void close() {
        Start.closeGame();
    }

    @Test
    public void mapShowsTheStagesWithOnlyTheFirstOpen() {
        assertEquals(10, stages.size());
        assertTrue(stages.get(0).isEnabled());
        assertFalse(stages.get(1).isEnabled());
    }

    @Test
    public void guestChoosingALockedStageGoesToLogin() {
        Start.tap(stages.get(1));

        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // 1001 is the request code login is started with here, the same code the settings layer's
        // login entry uses.
        assertEquals(1001, login.requestCode);
    }

    @Test
    public void loginFromALockedStageBringsTheUsersProgressToTheMap() {
        Start.tap(stages.get(1));
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        // The game is paused before the result arrives and resumed after it, as an activity is
        // while the login screen covers it; 1002 is the result code that comes back with the user.
        Start.gameController().pause();

        shadowOf(game).receiveResult(login.intent, 1002, new Intent().putExtra("user", Start.ana()));
        Start.gameController().resume();

        Start.waitFor(() -> DatabaseManager.getCurrentUser(game).getLoginId() == 101 && !SceneManager.getInstance().isLayerShown());
        // Stages are found again instead of reused from setup, because the check is on what the
        // map shows once the returned user is current; stage 2 being open shows that user's
        // progress reached the map.
        List<StageSprite> refreshed = Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class);
        assertTrue(refreshed.get(1).isEnabled());
    }

    @Test
    public void loggedInUnpaidUserChoosingALockedStageIsToldItIsLocked() {
        Start.logIn(game);
        // Index 9 is the tenth and last stage; for a logged-in unpaid user a notice layer is
        // expected here rather than the login screen.
        Start.tap(stages.get(9));

        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof LockedStageForUserLayer);
        List<String> shown = new ArrayList<>();
        for (Text text : Start.find(SceneManager.getInstance().getCurrentLayer(), Text.class)) {
            // Line breaks become spaces so a notice wrapped over several lines still equals the
            // one-line string resource.
            shown.add(text.getText().toString().replace('\n', ' '));
        }
        assertTrue(shown.contains(game.getString(R.string.t_026)));
    }

    @Test
    public void choosingTheOpenStageLoadsItsFirstQuestionAndAnswers() {
        Start.tap(stages.get(0));
        // Waiting for the loading layer first shows the stage passes through it before the game
        // scene becomes current.
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof LoadingLayer);
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene
                && !Start.find(SceneManager.getInstance().getCurrentScene(), AnswerSprite.class).isEmpty());

        HUD hud = game.getEngine().getCamera().getHUD();
        String question = Start.find(hud, QuestionAreaMultiTextSprite.class).get(0).getQuestionText();
        assertFalse(question.isEmpty());
        // A fresh question is expected to carry three answer sprites.
        assertEquals(3, Start.find(SceneManager.getInstance().getCurrentScene(), AnswerSprite.class).size());
    }

    @Test
    public void cancelledLoadingLeavesTheMapShown() {
        Start.tap(stages.get(0));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof LoadingLayer);
        ((LoadingLayer) SceneManager.getInstance().getCurrentLayer()).cancelLoading();

        // Four seconds leave time for any scene switch the cancelled load could still cause; the
        // map must be current after it.
        Start.pause(4000);
        assertTrue(SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
    }

    /** An update handler of its own type, counting its ticks. */
    static class Ticks implements IUpdateHandler {
        /**
         * volatile because the engine's update thread increases it while the test thread reads it.
         */
        volatile int count;

        @Override
        public void onUpdate(float pSecondsElapsed) {
            count++;
        }

        @Override
        public void reset() {
        }
    }

    @Test
    public void anUpdateHandlerUnregisteredByItsTypeStopsAndCanBeRegisteredAgain() {
        MenuScene map = (MenuScene) SceneManager.getInstance().getCurrentScene();
        Ticks ticks = new Ticks();
        // The handler list is changed while holding the engine's monitor, so the change does not
        // interleave with engine code that holds the same lock.
        synchronized (game.getEngine()) {
            map.registerUpdateHandler(ticks);
        }
        Start.waitFor(() -> ticks.count > 0);

        synchronized (game.getEngine()) {
            map.unregisterUpdateHandlerOfType(Ticks.class);
        }
        // Count taken right after removal by class; if it is unchanged 200 ms later, no tick ran
        // once unregisterUpdateHandlerOfType had removed the handler.
        int seen = ticks.count;
        Start.pause(200);
        assertEquals(seen, ticks.count);

        synchronized (game.getEngine()) {
            map.registerUpdateHandler(ticks);
        }
        // A count past seen proves the same instance ticks again after being registered anew.
        Start.waitFor(() -> ticks.count > seen);
    }

    @Test
    public void backOnTheMapAsksToExitAndLeavesOnYes() {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The key goes through onKeyDown as a device would send it, and the dialog is waited for
        // rather than expected at once.
        Start.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.t_002), shadowOf(dialog).getMessage().toString());
        // Yes must finish the activity; the wait ends once isFinishing turns true.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.waitFor(game::isFinishing);
    }
}
