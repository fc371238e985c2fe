/*
 * Opens the settings layer from the map's HUD and checks each control as a player uses it. The
 * language switch rewrites the texts, the sound switch stops and restarts music, and the
 * notifications switch is stored. Login, logout and help start their screens. A purchased user's
 * Google account comes from the device, the stored name or a picker. Controls are found by texture
 * region or label text, and results are read from GamePreferences, the current user, started
 * activities and SFXManager's music. Each test launches to the map first and closes the game
 * afterwards.
 */
package com.melrator.violeta.app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.HelpActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.game.layers.SettingsLayer;
import com.melrator.violeta.app.game.scenes.GameScene;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SFXManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.AnswerSprite;
import com.melrator.violeta.app.sprites.GrowButton;
import com.melrator.violeta.app.sprites.StageSprite;
import com.melrator.violeta.app.utils.GamePreferences;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The settings layer opened from the map's HUD, as the player uses it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GamePreferences preferences = new GamePreferences(app);
    private GameActivity game;

    @Before
    public void startToTheMap() {
        game = Start.launchGame();
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
    }

    @After
    public void close() {
        Start.closeGame();
    }

    /** Presses the map HUD's settings button as a finger does (held until it has grown) and waits for the layer. */
    private SettingsLayer openSettings() {
        // The first GrowButton found in the HUD is taken as the settings button.
        Start.press(Start.find(game.getEngine().getCamera().getHUD(), GrowButton.class).get(0));
        // The type check alone could pass while the layer's y is not yet 0, and its children would
        // then be tapped away from where they end up.
        Start.waitFor(() -> SceneManager.getInstance().getCurrentLayer() instanceof SettingsLayer
                && SceneManager.getInstance().getCurrentLayer().getY() == 0);
        return (SettingsLayer) SceneManager.getInstance().getCurrentLayer();
    }

    private static Text text(IEntity root, int resId) {
        // The label is read from ResourceManager's context at each call, so after a language
        // switch it is looked up in the new language.
        String shown = ResourceManager.getInstance().getContext().getResources().getString(resId);
        for (Text text : Start.find(root, Text.class)) {
            // Line breaks become spaces so a wrapped label still equals its one-line resource.
            if (text.getText().toString().replace("\n", " ").equals(shown)) {
                return text;
            }
        }
        throw new AssertionError("no text " + shown);
    }

    private static boolean shows(IEntity root, String shown) {
        for (Text text : Start.find(root, Text.class)) {
            // Exact match with no line-break handling, so only single-line texts are found this
            // way.
            if (text.getText().toString().equals(shown)) {
                return true;
            }
        }
        return false;
    }

    private static TiledSprite tile(IEntity root, ITiledTextureRegion region) {
        for (TiledSprite sprite : Start.find(root, TiledSprite.class)) {
            // Compared by identity with the region instance held by ResourceManager.
            if (sprite.getTiledTextureRegion() == region) {
                return sprite;
            }
        }
        throw new AssertionError("no tiled sprite");
    }

    private static Music music(String field) throws ReflectiveOperationException {
        // Reads SFXManager's private field of that name by reflection; a renamed field fails with
        // NoSuchFieldException.
        Field music = SFXManager.class.getDeclaredField(field);
        music.setAccessible(true);
        return (Music) music.get(SFXManager.getInstance());
    }

    private void logIn() {
        Start.logIn(app);
        // The stored username is what the layer shows for a logged-in user, as the logout test
        // checks with "ana".
        preferences.setLoggedInUserUsername("ana");
    }

    @Test
    public void languageSwitchChangesTheTextsBetweenSpanishAndPortuguese() {
        SettingsLayer layer = openSettings();
        // The game starts in Spanish here, so the first tap switches to Portuguese and the second
        // tap switches back.
        assertEquals(Language.SPANISH, preferences.getLanguage());
        assertTrue(shows(layer, "Notificaciones"));

        // The tap goes to the label's parent, the control that holds the text.
        Start.tap(text(layer, R.string.settings_language_es).getParent());

        assertEquals(Language.PORTUGUESE, preferences.getLanguage());
        assertTrue(shows(layer, "Notificações"));
        assertTrue(shows(layer, "Ajuda"));
        assertTrue(shows(layer, "Entrar"));
        assertTrue(shows(layer, "Português"));

        Start.tap(text(layer, R.string.settings_language_pt).getParent());

        assertEquals(Language.SPANISH, preferences.getLanguage());
        assertTrue(shows(layer, "Notificaciones"));
        assertTrue(shows(layer, "Ayuda"));
    }

    @Test
    public void soundOffStopsTheMusicAndKeepsItOffInAStage() throws ReflectiveOperationException {
        assertTrue(music("mBackgroundMenuMusic").isPlaying());
        SettingsLayer layer = openSettings();

        Start.tap(tile(layer, ResourceManager.getInstance().mSoundOnOff));

        // 1 means muted and 0 means on, as the sound-on test confirms; tile 0 is shown while muted
        // and tile 1 while on.
        assertEquals(1, preferences.getSoundMuted());
        assertFalse(music("mBackgroundMenuMusic").isPlaying());
        assertEquals(0, tile(layer, ResourceManager.getInstance().mSoundOnOff).getCurrentTileIndex());

        // The layer's first GrowButton closes it; stage 1 is then tapped and its answers waited
        // for, so the check happens inside a stage.
        Start.press(Start.find(layer, GrowButton.class).get(0));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());
        Start.tap(Start.find(SceneManager.getInstance().getCurrentScene(), StageSprite.class).get(0));
        Start.waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof GameScene
                && !Start.find(SceneManager.getInstance().getCurrentScene(), AnswerSprite.class).isEmpty());

        assertFalse(music("mBackgroundGameMusic").isPlaying());
        assertFalse(music("mBackgroundMenuMusic").isPlaying());
        assertTrue(SFXManager.getInstance().isSoundMuted());
    }

    @Test
    public void notificationsSwitchIsStored() {
        SettingsLayer layer = openSettings();
        TiledSprite notifications = tile(layer, ResourceManager.getInstance().mNotificationSwitch);

        Start.tap(notifications);

        assertFalse(preferences.getNotificationsEnabled());
        // Off shows tile 0 with the word "No"; the next tap brings back "Sí".
        assertEquals(0, notifications.getCurrentTileIndex());
        assertTrue(shows(notifications, "No"));

        Start.tap(notifications);

        assertTrue(preferences.getNotificationsEnabled());
        assertTrue(shows(notifications, "Sí"));
    }

    @Test
    public void guestLoginOpensTheLoginScreen() {
        SettingsLayer layer = openSettings();

        Start.tap(text(layer, R.string.t_005_2).getParent());

        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Same request code 1001 as login started from a locked stage on the map.
        assertEquals(1001, login.requestCode);
    }

    @Test
    public void logoutResetsToTheGuestAndOpensTheLoginScreen() {
        logIn();
        SettingsLayer layer = openSettings();
        assertTrue(shows(layer, "ana"));

        Start.tap(text(layer, R.string.t_033).getParent());

        assertFalse(preferences.isLoggedIn());
        // After logout the current user is the guest, with login id -1.
        assertEquals(UserType.GUEST.getIntValue(), DatabaseManager.getCurrentUser(app).getUserStatus());
        assertEquals(-1, DatabaseManager.getCurrentUser(app).getLoginId());
        ShadowActivity.IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);

        // the map is reset 1.5 s later, on the engine's thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The extra 300 ms of real time give the engine thread room to run the reset before close
        // ends the game.
        long end = System.currentTimeMillis() + 300;
        Start.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void helpLinkOpensTheHelpScreen() {
        SettingsLayer layer = openSettings();

        // The help label itself is tapped, not its parent.
        Start.tap(text(layer, R.string.t_038_2));

        ShadowActivity.IntentForResult help = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(HelpActivity.class.getName(), help.intent.getComponent().getClassName());
        assertEquals(2002, help.requestCode);
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).newTracker(R.xml.analytics_release).getHits();
        // "&ea" is the event action of the last recorded analytics hit.
        assertEquals("Help Link Clicked", hits.get(hits.size() - 1).get("&ea"));
    }

    @Test
    public void accountChosenInThePickerComesBackToTheLayer() {
        // A purchased user with two device accounts and no stored name makes opening the layer
        // start the account picker, request 2001.
        preferences.setIsPurchased(true);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@mail.example", "com.google"));
        shadowOf(AccountManager.get(app)).addAccount(new Account("rui@mail.example", "com.google"));
        openSettings();

        ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2001, picker.requestCode);
        // The result is delivered and the layer is read under the engine's monitor, so the check
        // sees the layer as the result left it.
        synchronized (game.getEngine()) {
            shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "rui@mail.example"));
            assertTrue(shows(SceneManager.getInstance().getCurrentLayer(), "rui@mail.example"));
        }
        assertEquals("rui@mail.example", preferences.getAccountName());
    }

    @Test
    public void soundOnAgainResumesTheMenuMusic() throws ReflectiveOperationException {
        SettingsLayer layer = openSettings();
        TiledSprite sound = tile(layer, ResourceManager.getInstance().mSoundOnOff);

        Start.tap(sound);
        // Two taps turn sound off and on again.
        Start.tap(sound);

        assertEquals(0, preferences.getSoundMuted());
        assertTrue(music("mBackgroundMenuMusic").isPlaying());
        assertEquals(1, sound.getCurrentTileIndex());
    }

    @Test
    public void pickerOpensOnlyForSeveralAccountsWithoutAStoredName() {
        preferences.setIsPurchased(true);
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@mail.example", "com.google"));
        SettingsLayer layer = openSettings();
        // With a single account, its name is shown without a picker.
        assertTrue("one account is used as it is", shows(layer, "ana@mail.example"));

        Start.press(Start.find(layer, GrowButton.class).get(0));
        Start.waitFor(() -> !SceneManager.getInstance().isLayerShown());
        shadowOf(AccountManager.get(app)).addAccount(new Account("rui@mail.example", "com.google"));
        // Two accounts now, but a stored name is used as it is.
        preferences.setAccountName("rui@mail.example");
        layer = openSettings();
        assertTrue("a stored name is used", shows(layer, "rui@mail.example"));

        // Neither opening started a picker: the first had one account, the second had a stored
        // name.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
