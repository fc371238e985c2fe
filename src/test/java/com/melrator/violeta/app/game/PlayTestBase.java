/*
 * Shared setup and player steps for tests that play inside a stage. Subclasses call startToTheMap
 * themselves, which lets them change game data after launch and before choosing a stage; close
 * ends the game after each test. Scene queries run through onEngine under the engine's monitor.
 * chooseStage, answer and answerRight build on answers() to find sprites and to wait for the game
 * to move on.
 */
package com.melrator.violeta.app.game;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.game.layers.GameSceneHUDLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.PowerUpSprite;
import com.melrator.violeta.app.sprites.StageSprite;

import org.andengine.entity.IEntity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.After;

import java.util.List;
import java.util.function.Supplier;

/** The game started to the map, with the steps a player takes in a stage. */
public abstract class PlayTestBase {

    protected GameActivity game;

    @After
    public void close() {
        Start.closeGame();
    }

    protected void startToTheMap() {
        game = Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
    }

    /** Taps the stage on the map and waits for its first answers. */
    protected void chooseStage(int order) {
        // order counts from 1, so chooseStage(1) takes list index 0.
        StageSprite stage = onEngine(() -> Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class).get(order - 1));
        Start.tap(stage);
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene && answers().size() == 3);
    }

    protected static <T> T onEngine(Supplier<T> supplier) {
        // The supplier runs holding the monitor of ResourceManager's engine, so entity lists are
        // not read while engine code holding that lock changes them.
        synchronized (ResourceManager.getInstance().getEngine()) {
            return supplier.get();
        }
    }

    protected GameScene scene() {
        return (GameScene) SceneManager.getInstance().getCurrentScene();
    }

    protected GameSceneHUDLayer hud() {
        return (GameSceneHUDLayer) game.getEngine().getCamera().getHUD();
    }

    protected List<AnswerSprite> answers() {
        return onEngine(() -> Start.find(SceneManager.getInstance().getCurrentScene(), AnswerSprite.class));
    }

    protected AnswerSprite answer(boolean correct) {
        for (AnswerSprite answer : answers()) {
            if (answer.isCorrectAnswer() == correct) {
                return answer;
            }
        }
        // Reached when no answer matches, for example when no wrong answer is left.
        throw new AssertionError("no " + (correct ? "right" : "wrong") + " answer");
    }

    protected float lifeBarWidth() {
        return onEngine(() -> hud().getLifeBar().getLifeBarRectangle().getWidth());
    }

    /** The button under the root that shows the texture. */
    protected static GrowButton button(IEntity root, ITextureRegion texture) {
        for (GrowButton button : onEngine(() -> Start.find(root, GrowButton.class))) {
            // Compared by identity, so the region must be the very instance the button was built
            // with.
            if (button.getTextureRegion() == texture) {
                return button;
            }
        }
        throw new AssertionError("no button");
    }

    /** Taps the right answer and waits until the next question's answers are out. */
    protected void answerRight() {
        AnswerSprite right = answer(true);
        Start.tap(right);
        // && binds tighter than ||. The wait ends when the tapped answer is gone and at least two
        // answers are out, or a layer is shown, or a power-up sprite appears. The count is two,
        // not three, to allow for the hint's removal.
        Start.waitFor(() -> !answers().contains(right) && answers().size() >= 2 || SceneManager.getInstance().isLayerShown()
                || !onEngine(() -> Start.find(scene(), PowerUpSprite.class)).isEmpty());
    }
}
