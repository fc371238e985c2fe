/*
 * Plays stage 1 as a guest and checks the running game screen: answers moving in, the draining
 * life bar, scoring, the order of questions, pause by button or back key, retry and home.
 * startStageOne runs before each test and leaves the first question on screen. Movement and
 * draining only show over time, so positions and widths are read twice around a short Start.pause.
 * Direct work on engine entities goes through onEngine.
 */
package com.melrator.violeta.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.layers.LoadingLayer;
import com.melrator.violeta.app.game.layers.PausedLayer;
import com.melrator.violeta.app.game.layers.SettingsLayer;
import com.melrator.violeta.app.game.layers.StageSummaryFinishedLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.managers.StageDataManager;
import com.melrator.violeta.app.models.FillMissingWordQuestion;
import com.melrator.violeta.app.models.Question;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.QuestionAreaMultiTextSprite;
import com.melrator.violeta.app.texts.PointsToHudText;

import org.andengine.entity.text.Text;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stage 1 played by a guest: answers, the life bar, pause and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StagePlayTest extends PlayTestBase {

    @Before
    public void startStageOne() {
        startToTheMap();
        chooseStage(1);
    }

    @Test
    public void rightAnswerFliesItsPointsToTheTotalAndTheNextQuestionComes() {
        AnswerSprite right = answer(true);
        String question = onEngine(() -> Start.find(hud(), QuestionAreaMultiTextSprite.class).get(0).getQuestionText());
        // Markup is removed from the source text greedily, from the first < to the last >.
        // Underscores are removed from the shown text, so only the wording is compared.
        assertEquals(right.getQuestion().getQuestionText().replaceAll("<.*>", ""), question.replaceAll("_+", ""));
        float x = right.getX();
        float bar = lifeBarWidth();
        // Within 300 ms the answer moves left and the bar shrinks without any input.
        Start.pause(300);
        assertTrue(right.getX() < x);
        assertTrue(lifeBarWidth() < bar);

        Start.tap(right);
        // The points first fly as a PointsToHudText while the total is still 0; the total reaches
        // 100 only after that.
        Start.waitFor(() -> !onEngine(() -> Start.find(scene(), PointsToHudText.class)).isEmpty());
        assertEquals(0, hud().getPoints());
        Start.waitFor(() -> hud().getPoints() == 100);
        // Three answers are shown again, and the tapped one is no longer among them.
        assertEquals(3, answers().size());
        assertFalse(answers().contains(right));
    }

    @Test
    public void fillInQuestionShowsItsGapAndARightAnswerFillsIt() {
        // The first fill-in question of stage 1 is set on the area directly rather than reached by
        // answering.
        Question fill = StageDataManager.getInstance().getStages().get(0).getQuestions().stream()
                .filter(q -> q instanceof FillMissingWordQuestion).findFirst().get();
        QuestionAreaMultiTextSprite area = onEngine(() -> Start.find(hud(), QuestionAreaMultiTextSprite.class).get(0));

        // Setting the question shows the gap as underscores, and a right answer puts the word in:
        // "The _____ is big" becomes "The tree is big".
        assertEquals("The _____ is big", onEngine(() -> {
            area.setQuestion(fill);
            return area.getQuestionText();
        }));
        assertEquals("The tree is big", onEngine(() -> {
            area.onQuestionAnsweredCorrect();
            return area.getQuestionText();
        }));
        assertTrue("the underline shown is not disposed", onEngine(() -> Start.find(area, Text.class)).stream().noneMatch(Text::isDisposed));
    }

    @Test
    public void eachQuestionIsAskedOnceAndTheStageEndsWhenTheyRunOut() {
        // The list holds the current question plus up to two others of the same class from stage
        // 1, in the order getQuestions gives them, at most three in all.
        Question first = answer(true).getQuestion();
        List<Question> questions = new ArrayList<>(Collections.singletonList(first));
        for (Question question : StageDataManager.getInstance().getStages().get(0).getQuestions()) {
            if (questions.size() < 3 && question.getClass() == first.getClass() && question != first) {
                questions.add(question);
            }
        }
        onEngine(() -> {
            scene().setQuestions(questions);
            return null;
        });

        List<Question> asked = new ArrayList<>();
        // Each pass records the question on screen and then answers it right, until a layer covers
        // the scene.
        while (!SceneManager.getInstance().isLayerShown()) {
            asked.add(answer(true).getQuestion());
            answerRight();
        }
        // Equal lists show that each question came once, in list order, and none beyond the list.
        assertEquals(questions, asked);
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof StageSummaryFinishedLayer);
    }

    @Test
    public void secondWrongAnswerCostsFivePercentOfTheBarAndMovesOn() {
        AnswerSprite wrong = answer(false);
        // A first wrong tap only marks the answer; it stays on screen.
        Start.tap(wrong);
        assertTrue(wrong.isMarkedWrong());
        assertTrue(answers().contains(wrong));

        AnswerSprite otherWrong = answers().stream().filter(a -> !a.isCorrectAnswer() && a != wrong).findFirst().get();
        float bar = lifeBarWidth();
        Start.tap(otherWrong);

        // At most 95.1% of the earlier width is left: a 5% loss plus 0.1% slack. For example, 200
        // drops to 190.2 or less.
        assertTrue(lifeBarWidth() <= bar * 0.951f);
        assertFalse(answers().contains(otherWrong));
        // Wrong answers add no points.
        assertEquals(0, hud().getPoints());
    }

    @Test
    public void emptyLifeBarEndsTheStageAfterTheQuestion() {
        onEngine(() -> {
            hud().getLifeBar().getLifeBarRectangle().setWidth(0.1f);
            return null;
        });
        // The right answer on an all but empty bar still counts (100 points) before the summary
        // shows.
        Start.tap(answer(true));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof StageSummaryFinishedLayer);
        assertEquals(100, hud().getPoints());
    }

    @Test
    public void pauseButtonStopsThePlayAndPlayResumesIt() {
        Start.press(button(hud(), ResourceManager.getInstance().mPause));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);
        AnswerSprite answer = answers().get(0);
        float x = answer.getX();
        float bar = lifeBarWidth();
        Start.pause(300);
        // While paused, the answer's x and the bar's width stay exactly the same for 300 ms (delta
        // 0).
        assertEquals(x, answer.getX(), 0f);
        assertEquals(bar, lifeBarWidth(), 0f);

        Start.press(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mPlay));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());
        Start.pause(300);
        // After Play, the answers move left again.
        assertTrue(answer.getX() < x);
    }

    @Test
    public void backKeyPausesAndResumes() {
        // The same back key press pauses while playing and resumes while paused.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);

        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());
        AnswerSprite answer = answers().get(0);
        float x = answer.getX();
        Start.pause(300);
        assertTrue(answer.getX() < x);
    }

    @Test
    public void retryRestartsTheStage() {
        answerRight();
        Start.waitFor(() -> hud().getPoints() == 100);
        GameScene played = scene();

        Start.press(button(hud(), ResourceManager.getInstance().mPause));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);
        Start.press(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mReload));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof LoadingLayer);
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown() && answers().size() == 3);

        // Retry goes through a LoadingLayer and reuses the same GameScene object, but resets
        // points to 0 and restarts movement.
        assertSame(played, scene());
        assertEquals(0, hud().getPoints());
        float x = answers().get(0).getX();
        Start.pause(300);
        assertTrue(answers().get(0).getX() < x);
    }

    @Test
    public void homeReturnsToTheMapWhereAStageCanBeChosenAgain() {
        GameScene played = scene();
        Start.press(button(hud(), ResourceManager.getInstance().mPause));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof PausedLayer);
        Start.press(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mHome));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene && !SceneManager.getInstance().isLayerShown());
        // The first GrowButton on the camera HUD over the map opens the settings layer; the first
        // GrowButton in that layer closes it.
        Start.press(Start.find(game.getEngine().getCamera().getHUD(), GrowButton.class).get(0));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof SettingsLayer);
        assertTrue("a layer holds the map it covers", SceneManager.getInstance().getCurrentScene().hasChildScene());
        Start.press(Start.find(SceneManager.getInstance().getCurrentLayer(), GrowButton.class).get(0));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());

        chooseStage(1);
        // Unlike retry, choosing the stage after Home builds a new GameScene.
        assertNotSame(played, scene());
        float x = answers().get(0).getX();
        Start.pause(300);
        assertTrue(answers().get(0).getX() < x);
    }
}
