/*
 * Launches the game, waits until the menu scene is current, and then checks the hits that the
 * analytics tracker recorded along the way. On a fresh start there must be a "First Launch" event
 * and a "Main map" screen view. For a logged-in user, the screen view must also carry the site
 * name in custom dimension 2. Each test takes the tracker for R.xml.analytics_release, which the
 * analytics singleton keeps one of per resource. It counts that tracker's hits before launching
 * and looks only at hits sent after that count, so earlier hits cannot match.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.models.Stage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The game's screen views and events reaching the analytics tracker. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @After
    public void close() {
        Start.closeGame();
    }

    /** Whether one hit of the type carries all the given fields (key, value, key, value...). */
    private static boolean sent(List<Map<String, String>> hits, String type, String... fields) {
        // A hit matches only if its "&t" value equals type and each key-value pair in fields
        // equals the hit's value. For example, ("&cd", "Main map", "&cd2", "Site: Movil AR") needs
        // both pairs on the same hit. An odd-length fields array throws when it reads fields[i +
        // 1].
        for (Map<String, String> hit : hits) {
            boolean matches = type.equals(hit.get("&t"));
            for (int i = 0; i < fields.length; i += 2) {
                matches &= fields[i + 1].equals(hit.get(fields[i]));
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstLaunchEventAndTheMapsScreenViewReachTheTracker() {
        Tracker tracker = GoogleAnalytics.getInstance(RuntimeEnvironment.getApplication()).newTracker(R.xml.analytics_release);
        int before = tracker.getHits().size();

        Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);

        // getHits returns a copy taken now, so this sublist holds exactly the hits sent between
        // the count taken before launch and this line.
        List<Map<String, String>> hits = tracker.getHits().subList(before, tracker.getHits().size());
        assertTrue(sent(hits, "event", "&ea", "First Launch"));
        assertTrue(sent(hits, "screenview", "&cd", "Main map"));
    }

    @Test
    public void aLoggedInUsersMapScreenViewCarriesTheStoredSiteName() {
        Context app = RuntimeEnvironment.getApplication();
        Stage stage = new Stage();
        stage.setStageId(1);
        stage.setStageOrder(1);
        DatabaseManager.createOrUpdateStages(app, Collections.singletonList(stage));
        Start.logIn(app);
        Tracker tracker = GoogleAnalytics.getInstance(app).newTracker(R.xml.analytics_release);
        int before = tracker.getHits().size();

        Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);

        // The splash refreshes the user's status from the server, which stores the site's name.
        List<Map<String, String>> hits = tracker.getHits().subList(before, tracker.getHits().size());
        assertTrue(sent(hits, "screenview", "&cd", "Main map", "&cd2", "Site: Movil AR"));
    }
}
