/*
 * Opens the help screen and reads the address its web view loaded: with no referral id stored, the
 * chosen language's default page; once a referral id is set, the page named by that id.
 */
package com.melrator.violeta.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.melrator.violeta.app.R;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    private String openHelp() {
        // Each call builds a new activity through setup, so it reads the preferences as they stand
        // at that moment.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        return shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheOperatorsPageOrTheLanguagesDefault() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        preferences.setLanguage(Language.PORTUGUESE);
        assertEquals("http://help.example/faq/pt_default.html", openHelp());

        preferences.setReferalId(7);
        assertEquals("http://help.example/faq/7.html", openHelp());
    }
}
