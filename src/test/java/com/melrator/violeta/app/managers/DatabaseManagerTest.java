/*
 * Runs DatabaseManager against the app database in the order the game uses it. The first read
 * creates a guest, the stages are stored, stage ends record scores, a login replaces the guest
 * with the server's user and status, and a logout restores the guest. startGame and logIn repeat
 * the calls that other parts of the game make, so each test builds its state the way those calls
 * do.
 */
package com.melrator.violeta.app.managers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.StageDbWrapper;
import com.melrator.violeta.app.models.UserDbWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The first start: SplashActivity reads the user, then the game stores its stages. */
    private void startGame() {
        // This first read creates the guest row that the stages and scores below are stored
        // against.
        DatabaseManager.getCurrentUser(context);
        List<Stage> stages = new ArrayList<>();
        for (int id = 1; id <= 2; id++) {
            Stage stage = new Stage();
            stage.setStageId(id);
            stage.setStageOrder(id);
            stage.setCorrectAnswersThreshold(50);
            stages.add(stage);
        }
        DatabaseManager.createOrUpdateStages(context, stages);
    }

    /** As LoginAndPurchaseHelper stores a fresh login: the server's user and status. */
    private void logIn() {
        Gson gson = new Gson();
        // The JSON uses the field names the server sends. userStatus 3 is the value that the
        // ACTIVE assertions later expect UserType.getUserType to map to.
        User user = gson.fromJson("{\"userStatus\":3,\"loginID\":42,\"username\":\"ana\"}", User.class);
        UserStatus status = gson.fromJson("{\"userStatus\":3,\"validUntil\":\"2030-01-01\","
                + "\"operatorName\":\"op\",\"siteID\":66,\"siteName\":\"site\",\"avatar\":\"a1\"}", UserStatus.class);
        // The guest's progress carries over to the logged-in user, which is why the user's score
        // reads 80 after the login.
        DatabaseManager.updateUser(context, UserType.getUserType(user.getUserStatus()), user, status, false);
        DatabaseManager.updateUserStatus(context, status, user.getLoginID());
    }

    @Test
    public void guestUserIsCreatedAtFirstStartAndReadBack() {
        UserDbWrapper guest = DatabaseManager.getCurrentUser(context);

        assertEquals(-1, guest.getLoginId());
        assertEquals(UserType.GUEST.getIntValue(), guest.getUserType());
        assertEquals(1, guest.getLastPlayedStageOrder());
        assertEquals(UserType.GUEST.getIntValue(), DatabaseManager.getUserStatus(context).getUserStatus());
    }

    @Test
    public void stageEndStoresABetterResultAndKeepsItOverAWorseOne() {
        startGame();

        // Two results for stage 1: 80 with 6 of 10 correct, then 60 with 4 of 10. The stage keeps
        // the better 80 with one diamond and ignores the worse result.
        DatabaseManager.updateStageScore(context, 1, 80, 6, 10);
        DatabaseManager.updateStageScore(context, 1, 60, 4, 10);

        StageDbWrapper stage = DatabaseManager.getStage(context, 1);
        assertEquals(80, stage.getScore());
        assertEquals(1, stage.getNumberOfDiamonds());
        assertEquals(140, DatabaseManager.getTotalScore(context));
    }

    @Test
    public void aStageWithNoRowYetIsScoredAndReadOnAFreshInstall() {
        // Stage 7 has no row yet because startGame has not run, but the score is still recorded
        // and read back. Stage 5, never scored, reads 0.
        DatabaseManager.updateStageScore(context, 7, 90, 3, 3);
        assertEquals(90, DatabaseManager.getStageScore(context, 7));
        assertEquals(0, DatabaseManager.getStageScore(context, 5));

        startGame();
        String id = DatabaseManager.getStage(context, 1).getId();
        // Storing the same stages a second time updates the existing row, so the stage's key must
        // not change.
        startGame();
        assertEquals("a sync keeps the row's key", id, DatabaseManager.getStage(context, 1).getId());
    }

    @Test
    public void mapReadsStageResultsBack() {
        startGame();
        DatabaseManager.updateStageScore(context, 2, 70, 10, 10);

        ArrayList<StageDbWrapper> stages = DatabaseManager.getStages(context);

        assertEquals(2, stages.size());
        // Stage 1 was never scored and reads 0. Stage 2 scored 70 with 10 of 10 correct and earns
        // 3 diamonds, against 1 diamond for 6 of 10.
        assertEquals(Arrays.asList(0, 70), Arrays.asList(stages.get(0).getScore(), stages.get(1).getScore()));
        assertEquals(3, stages.get(1).getNumberOfDiamonds());
    }

    @Test
    public void loginStoresUserAndStatusWithTheGuestProgress() {
        startGame();
        DatabaseManager.updateStageScore(context, 1, 80, 6, 10);

        logIn();

        UserDbWrapper user = DatabaseManager.getCurrentUser(context);
        assertEquals(42, user.getLoginId());
        assertEquals("ana", user.getUsername());
        assertEquals(UserType.ACTIVE.getIntValue(), user.getUserType());
        assertEquals(80, user.getScore());
        assertEquals(80, DatabaseManager.getStageScore(context, 1));
        UserStatus status = DatabaseManager.getUserStatus(context);
        assertEquals(UserType.ACTIVE.getIntValue(), status.getUserStatus());
        assertEquals("2030-01-01", status.getValidUntil());
        assertEquals("op", status.getOperatorName());
        assertEquals("a1", status.getAvatar());
    }

    @Test
    public void logoutResetsToTheGuest() {
        startGame();
        DatabaseManager.updateStageScore(context, 1, 80, 6, 10);
        logIn();

        // As SettingsLayer.logout does it.
        DatabaseManager.updateUserStatus(context, UserType.GUEST.getIntValue());
        DatabaseManager.resetGuestUser(context);

        UserDbWrapper user = DatabaseManager.getCurrentUser(context);
        assertEquals(-1, user.getLoginId());
        assertEquals(0, user.getScore());
        assertEquals(0, DatabaseManager.getStageScore(context, 1));
    }
}
