package com.melrator.violeta.app.loginmudule.login.utils;

import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.managers.SceneManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The game's screen views and events reaching the analytics tracker. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @After
    public void close() {
        Start.closeGame();
    }

    private static boolean sent(List<Map<String, String>> hits, String type, String key, String value) {
        for (Map<String, String> hit : hits) {
            if (type.equals(hit.get("&t")) && value.equals(hit.get(key))) {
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

        List<Map<String, String>> hits = tracker.getHits().subList(before, tracker.getHits().size());
        assertTrue(sent(hits, "event", "&ea", "First Launch"));
        assertTrue(sent(hits, "screenview", "&cd", "Main map"));
    }
}
