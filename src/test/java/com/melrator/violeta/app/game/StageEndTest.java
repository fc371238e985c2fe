/*
 * Plays a stage to its end and checks four things: the stage summary layer, the stored score and
 * progress, what the server reports for the logged-in player, and where each summary button leads.
 * logIn and reached write to the database before startToTheMap, so the map opens with that player
 * and progress. endStage answers a chosen mix of questions while draining the life bar, and
 * returns once the summary layer is current. Engine entities are read on the engine thread via
 * onEngine. Each flow ends by pressing a button found by its texture and waiting for the next
 * layer or the bare map.
 */
package com.melrator.violeta.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melrator.violeta.app.R;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.game.layers.CitySummaryFinishedLayer;
import com.melrator.violeta.app.game.layers.GameSummaryLayer;
import com.melrator.violeta.app.game.layers.StageSummaryFinishedLayer;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.StageSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The end of a stage: its summary, what is stored and sent, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class StageEndTest extends PlayTestBase {

    /**
     * Written into the stored user and sent as the loginID query in serverStatus, so the server is
     * asked about the same player the game stores.
     */
    private static final int LOGIN_ID = 103;

    /**
     * A guest's first start stores the stages' rows; then a login is stored as LoginAndPurchaseHelper
     * stores it (the server stand-in's registered user carla).
     */
    private void logIn() {
        Context context = RuntimeEnvironment.getApplication();
        // Ten stages with orders 1 to 10. Each id equals its order, and each has a correct-answers
        // threshold of 50.
        List<Stage> stages = new ArrayList<>();
        for (int order = 1; order <= 10; order++) {
            Stage stage = new Stage();
            stage.setStageId(order);
            stage.setStageOrder(order);
            stage.setCorrectAnswersThreshold(50);
            stages.add(stage);
        }
        DatabaseManager.createOrUpdateStages(context, stages);
        Gson gson = new Gson();
        // Both JSON strings carry userStatus 10; the user's copy is what UserType.getUserType maps
        // to the stored type.
        User user = gson.fromJson("{\"userStatus\":10,\"loginID\":" + LOGIN_ID + ",\"username\":\"carla\"}", User.class);
        UserStatus status = gson.fromJson("{\"userStatus\":10,\"validUntil\":\"2099-12-31\",\"siteID\":67}", UserStatus.class);
        DatabaseManager.updateUser(context, UserType.getUserType(user.getUserStatus()), user, status, false);
        DatabaseManager.updateUserStatus(context, status, user.getLoginID());
    }

    /** Progress stored as the game stores it when the stages before the order were passed. */
    private void reached(int order) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.updateMaxPlayedStage(context, order);
        DatabaseManager.updateLastPlayedStage(context, order);
    }

    /** Answers the right and wrong (twice each) questions, the last after the life bar ran empty. */
    private StageSummaryFinishedLayer endStage(int right, int wrong) {
        // This loop stops one short because the last right answer is tapped after the bar is
        // drained. For example, endStage(2, 1) answers one right here and one wrong pair below,
        // then taps the second right one: 3 questions, 2 right.
        for (int i = 1; i < right; i++) {
            answerRight();
        }
        // With no right answers the last question is a wrong pair, so the loop starts at 1 and
        // leaves it out. endStage(0, 1) runs it zero times.
        for (int i = right > 0 ? 0 : 1; i < wrong; i++) {
            answerWrongTwice();
        }
        // A width of 0.1 leaves the bar all but empty, so it runs out during the last question;
        // the pause lets it get there before that answer.
        onEngine(() -> {
            hud().getLifeBar().getLifeBarRectangle().setWidth(0.1f);
            return null;
        });
        Start.pause(200);
        if (right > 0) {
            Start.tap(answer(true));
        } else {
            answerWrongTwice();
        }
        // The summary appears some time after the answer, so the current layer is polled rather
        // than read at once.
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof StageSummaryFinishedLayer);
        return (StageSummaryFinishedLayer) SceneManager.getInstance().getCurrentLayer();
    }

    /**
     * Builds the summary's two texts as texts() joins them. result(200, 2, 3) gives "200 " plus
     * t_057, then "|2 / 3 " plus t_058.
     */
    private String result(int points, int right, int questions) {
        return points + " " + game.getString(R.string.t_057) + "|" + right + " / " + questions + " " + game.getString(R.string.t_058);
    }

    private static String texts(IEntity root) {
        return String.join("|", onEngine(() -> Start.find(root, Text.class)).stream().map(t -> t.getText().toString()).toArray(String[]::new));
    }

    private void answerWrongTwice() {
        for (int i = 0; i < 2; i++) {
            // Each pass picks the first wrong answer not yet marked, so the second tap hits a
            // different one. get() throws if none is left.
            Start.tap(answers().stream().filter(a -> !a.isCorrectAnswer() && !a.isMarkedWrong()).findFirst().get());
        }
    }

    private static int diamonds(IEntity root) {
        int diamonds = 0;
        for (Sprite sprite : onEngine(() -> Start.find(root, Sprite.class))) {
            // Counts by identity of the texture region with mStageDiamond.
            diamonds += sprite.getTextureRegion() == ResourceManager.getInstance().mStageDiamond ? 1 : 0;
        }
        return diamonds;
    }

    private boolean stageOpen(int order) {
        // The StageSprite at index order - 1 in find's result is taken as that stage, so stage 1
        // is index 0.
        return onEngine(() -> Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class)).get(order - 1).isEnabled();
    }

    private void toTheMap(GrowButton button) {
        Start.press(button);
        // The menu scene can be current while a layer still covers it, so both conditions are
        // awaited.
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene && !SceneManager.getInstance().isLayerShown());
    }

    private static JsonObject serverStatus() throws Exception {
        try (Reader reader = new InputStreamReader(new URL(System.getProperty("violeta.api.url") + "/status?loginID=" + LOGIN_ID).openStream())) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    @Test
    public void passedStageShowsItsResultStoresAndSendsItAndNextOpensTheFollowingStage() throws Exception {
        logIn();
        startToTheMap();
        assertFalse(stageOpen(2));
        chooseStage(1);

        StageSummaryFinishedLayer summary = endStage(2, 1);

        assertTrue(texts(summary), texts(summary).contains(result(200, 2, 3)));
        assertEquals(1, diamonds(summary));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(200, DatabaseManager.getStageScore(context, 1));
        assertEquals(2, DatabaseManager.getMaxPlayedStage(context));
        // The send is asynchronous, so the server is polled until its progress list has one entry.
        // A failing request is rethrown as IllegalStateException.
        Start.waitFor(() -> {
            try {
                return serverStatus().getAsJsonArray("progress").size() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Stage 1's score and diamond count come back as one-entry lists, [200] and [1].
        assertEquals("[200]", serverStatus().get("progress").toString());
        assertEquals("[1]", serverStatus().get("diamonds").toString());

        // Next returns to the map, where stage 2 is now open.
        toTheMap(button(summary, ResourceManager.getInstance().mNextLevel));
        assertTrue(stageOpen(2));
        chooseStage(2);
    }

    @Test
    public void stageBelowTheThresholdOffersNoNextAndKeepsTheBestResult() {
        logIn();
        startToTheMap();
        chooseStage(1);
        StageSummaryFinishedLayer summary = endStage(1, 0);
        assertTrue(texts(summary), texts(summary).contains(result(100, 1, 1)));

        // Reload replays the stage; the wait ends when no layer is shown and three answers are
        // back on screen.
        Start.press(button(summary, ResourceManager.getInstance().mReload));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown() && answers().size() == 3);
        summary = endStage(0, 1);

        assertTrue(texts(summary), texts(summary).contains(result(0, 0, 1)));
        assertEquals(0, diamonds(summary));
        assertFalse(Start.find(summary, GrowButton.class).stream()
                .anyMatch(b -> b.getTextureRegion() == ResourceManager.getInstance().mNextLevel));
        // The 0-point replay does not overwrite the earlier 100.
        assertEquals(100, DatabaseManager.getStageScore(RuntimeEnvironment.getApplication(), 1));
        toTheMap(button(summary, ResourceManager.getInstance().mHome));
        // Stage 2 stays open from the first pass; stage 3 stays closed.
        assertTrue(stageOpen(2));
        assertFalse(stageOpen(3));
    }

    @Test
    public void guestPassingStageOneIsSentToLoginByNext() {
        startToTheMap();
        chooseStage(1);
        StageSummaryFinishedLayer summary = endStage(1, 0);

        // With no logIn the player is a guest, so Next starts LoginActivity for a result with
        // request code 1001 instead of going to the map.
        Start.press(button(summary, ResourceManager.getInstance().mNextLevel));
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);
    }

    @Test
    public void cityLastStageShowsTheCitySummaryThenTheMap() {
        logIn();
        // Stage 5 becomes choosable without playing stages 1 to 4.
        reached(5);
        startToTheMap();
        chooseStage(5);
        StageSummaryFinishedLayer summary = endStage(1, 0);

        // After stage 5, Next shows the city summary first; that summary's own Next leads to the
        // map with stage 6 open.
        Start.press(button(summary, ResourceManager.getInstance().mNextLevel));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof CitySummaryFinishedLayer);
        toTheMap(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mNextLevel));
        assertTrue(stageOpen(6));
        chooseStage(6);
    }

    @Test
    public void lastStageShowsTheCityAndGameSummariesThenTheMap() {
        logIn();
        reached(10);
        startToTheMap();
        chooseStage(10);
        StageSummaryFinishedLayer summary = endStage(1, 0);

        // After stage 10 the city summary is followed by the game summary. Its home button returns
        // to the map, where stage 10 can still be chosen.
        Start.press(button(summary, ResourceManager.getInstance().mNextLevel));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof CitySummaryFinishedLayer);
        Start.press(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mNextLevel));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof GameSummaryLayer);
        toTheMap(button(SceneManager.getInstance().getCurrentLayer(), ResourceManager.getInstance().mGameFinishedHomeButtonTexture));
        chooseStage(10);
    }
}
