/*
 * Plays stage 1 up to its power-up for one type at a time, catches it and checks the effect while
 * it is active. Freeze holds the life bar, shield absorbs wrong answers and double points doubles
 * the next answer's score. Time warp slows the drain and hint removes a wrong answer. catchPowerUp
 * is the shared path and must be each test's first step, since it launches the game.
 */
package com.melrator.violeta.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.PowerUpType;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.PowerUpSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Stage 1's power-ups: one comes after five right answers and acts once Violeta caught it. */
@RunWith(RobolectricTestRunner.class)
public class PowerUpTest extends PlayTestBase {

    /** Stage 1 offering only the power-up of the type, played to it and caught. */
    private void catchPowerUp(PowerUpType type) {
        startToTheMap();
        // The list is filtered after launch and before the stage is chosen, so the power-up that
        // appears is of the wanted type.
        StageDataManager.getInstance().getStages().get(0).getPowerUps().removeIf(p -> p.getPowerUpType() != type);
        chooseStage(1);
        for (int i = 0; i < 5; i++) {
            // Checked before each of the five answers, so no power-up may appear before the fifth
            // is given.
            assertTrue(onEngine(() -> Start.find(scene(), PowerUpSprite.class)).isEmpty());
            answerRight();
        }
        List<PowerUpSprite> powerUps = onEngine(() -> Start.find(scene(), PowerUpSprite.class));
        assertEquals(1, powerUps.size());
        assertEquals(type, powerUps.get(0).getPowerUp().getPowerUpType());

        Start.tap(powerUps.get(0));
        // At least two answers, not three, since a caught hint removes one.
        Start.waitFor(() -> answers().size() >= 2);
        assertTrue(scene().isPowerUpActive());
    }

    @Test
    public void freezeStopsTheLifeBar() {
        catchPowerUp(PowerUpType.FREEZE);
        float bar = lifeBarWidth();
        Start.pause(500);
        assertEquals(bar, lifeBarWidth(), 0f);
    }

    @Test
    public void shieldTakesTheWrongAnswersCost() {
        catchPowerUp(PowerUpType.SHIELD);
        float bar = lifeBarWidth();
        for (int i = 0; i < 2; i++) {
            // Answers already marked wrong are skipped, so the second tap hits the other wrong
            // answer of the three.
            Start.tap(answers().stream().filter(a -> !a.isCorrectAnswer() && !a.isMarkedWrong()).findFirst().get());
        }
        // Less than 3 % may be lost, room for the ordinary drain during the taps.
        assertTrue(lifeBarWidth() > bar * 0.97f);
    }

    @Test
    public void doublePointsDoublesTheNextAnswersPoints() {
        catchPowerUp(PowerUpType.DOUBLEPOINTS);
        Start.waitFor(() -> hud().getPoints() == 500);
        answerRight();
        Start.waitFor(() -> hud().getPoints() > 500);
        // 500 after five right answers and 700 after the sixth mean the sixth brought 200, double
        // the 100 each earlier answer gave.
        assertEquals(700, hud().getPoints());
    }

    @Test
    public void timeWarpHalvesTheDrain() {
        catchPowerUp(PowerUpType.TIMEWARP);
        // The bar's width less 10, divided by 40, is the test's undisturbed drain per second; a
        // width of 410 gives 400 / 40 = 10 per second.
        float fullDrainPerSecond = onEngine(() -> hud().getLifeBar().getWidth() - 10f) / 40f;
        float bar = lifeBarWidth();
        long start = System.nanoTime();
        Start.pause(1000);
        float drained = bar - lifeBarWidth();
        float seconds = (System.nanoTime() - start) / 1e9f;
        assertTrue(drained > 0);
        // Elapsed time is measured instead of taken as 1 s; halving gives 0.5 of the full rate,
        // and 0.7 leaves room for timing noise.
        assertTrue(drained < 0.7f * fullDrainPerSecond * seconds);
    }

    @Test
    public void hintTakesAWrongAnswerAway() {
        catchPowerUp(PowerUpType.HINT);
        List<AnswerSprite> answers = answers();
        assertEquals(2, answers.size());
        // The two answers left differ in correctness: one is right, one is wrong.
        assertFalse(answers.get(0).isCorrectAnswer() == answers.get(1).isCorrectAnswer());
    }
}
