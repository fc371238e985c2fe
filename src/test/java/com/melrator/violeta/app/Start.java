package com.melrator.violeta.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.SplashActivity;
import com.google.gson.Gson;
import com.melrator.violeta.app.game.scenes.MenuScene;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginserver.LoginServer;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.managers.SceneManager;
import com.melrator.violeta.app.sprites.StageSprite;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The program's start: launches SplashActivity as the phone would, with the login server stand-in running and the
 * API setting pointing at it, runs the main looper and the engine, and prints each screen it reaches until the map
 * is shown. Run it with `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`. Tests start the game
 * through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static String sScreen = "";
    private static ActivityController<GameActivity> sGame;

    @Test
    public void start() {
        launchGame();
        waitFor(() -> SceneManager.getInstance().getCurrentScene() instanceof MenuScene);
        closeGame();
    }

    /** Starts the login server stand-in once and points the app's API setting at it. */
    public static void startLoginServer() {
        if (System.getProperty("violeta.api.url") == null) {
            try {
                System.setProperty("violeta.api.url", LoginServer.start(0));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** SplashActivity, then the activity it starts, as the phone would: returns the game once it shows a scene. */
    public static GameActivity launchGame() {
        startLoginServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print("activity SplashActivity");
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).getNextStartedActivityForResult();
        print("activity " + next.getComponent().getShortClassName());
        sGame = Robolectric.buildActivity(GameActivity.class, next).setup();
        waitFor(() -> SceneManager.getInstance().getCurrentScene() != null);
        return sGame.get();
    }

    /**
     * Leaves the game as the player does: finishing, the game's pause releases its scenes and managers, whatever
     * state the test left the activity in. It is not destroyed: onDestroy ends the process.
     */
    public static void closeGame() {
        if (sGame != null) {
            sGame.get().finish();
            sGame.get().onPauseGame();
            sGame = null;
            sScreen = "";
        }
    }

    /** The running game's controller, for its lifecycle (pause, stop, resume). */
    public static ActivityController<GameActivity> gameController() {
        return sGame;
    }

    /** Touches the entity's centre as a finger would: through the engine, in camera coordinates. */
    public static void tap(IEntity entity) {
        touch(entity, 0);
    }

    /** Touches the entity's centre, holding the finger down a moment as a button needs to grow under it, then lets it click. */
    public static void press(IEntity entity) {
        touch(entity, 150);
    }

    private static void touch(IEntity entity, long holdMillis) {
        Engine engine = ResourceManager.getInstance().getEngine();
        float[] xy = new float[2];
        synchronized (engine) {
            IEntity root = entity;
            for (; root.getParent() != null; root = root.getParent()) {
                xy[0] += root.getX();
                xy[1] += root.getY();
            }
            if (root == engine.getScene()) {
                xy[0] -= engine.getCamera().getXMin();
                xy[1] -= engine.getCamera().getYMin();
            }
            if (entity instanceof RectangularShape) {
                xy[0] += ((RectangularShape) entity).getWidth() / 2;
                xy[1] += ((RectangularShape) entity).getHeight() / 2;
            }
        }
        long now = SystemClock.uptimeMillis();
        engine.onTouchEvent(TouchEvent.obtain(xy[0], xy[1], TouchEvent.ACTION_DOWN, 0, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0)));
        pause(holdMillis);
        engine.onTouchEvent(TouchEvent.obtain(xy[0], xy[1], TouchEvent.ACTION_UP, 0, MotionEvent.obtain(now, now + holdMillis, MotionEvent.ACTION_UP, xy[0], xy[1], 0)));
        pause(holdMillis);
    }

    /** Runs the main looper for the time given, as the game goes on meanwhile. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the main looper until the condition holds, printing each new screen; fails after 60 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            printScreen();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on " + sScreen);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The shown scene and layer with the texts they show, printed when they change. */
    static void printScreen() {
        if (ResourceManager.getInstance().getEngine() == null) {
            return;
        }
        Scene scene = SceneManager.getInstance().getCurrentScene();
        Object layer = SceneManager.getInstance().getCurrentLayer();
        String screen = "scene " + (scene == null ? "none" : scene.getClass().getSimpleName())
                + (layer == null ? "" : ", layer " + layer.getClass().getSimpleName());
        if (!screen.equals(sScreen)) {
            sScreen = screen;
            List<String> texts = new ArrayList<>();
            synchronized (ResourceManager.getInstance().getEngine()) {
                collectTexts(scene, texts);
                collectTexts(ResourceManager.getInstance().getEngine().getCamera().getHUD(), texts);
                if (layer != null) {
                    collectTexts((IEntity) layer, texts);
                }
            }
            int stages = 0;
            for (String text : texts) {
                stages += text.startsWith("stage ") ? 1 : 0;
            }
            print(screen + (stages == 0 ? "" : ", stages " + stages) + (texts.isEmpty() ? "" : ", texts " + texts));
        }
    }

    private static void collectTexts(IEntity entity, List<String> texts) {
        if (entity instanceof StageSprite) {
            texts.add("stage " + ((StageSprite) entity).getStageNumber() + (((StageSprite) entity).isEnabled() ? " open" : " locked"));
            return;
        }
        if (entity instanceof Text) {
            texts.add(((Text) entity).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; entity != null && i < entity.getChildCount(); i++) {
            collectTexts(entity.getChildByIndex(i), texts);
        }
    }

    /** The login server stand-in's user ana, as its /login answers. */
    public static User ana() {
        return new Gson().fromJson("{\"status\":0,\"userStatus\":3,\"loginID\":101,\"username\":\"ana\"}", User.class);
    }

    /** Stores ana's login through DatabaseManager, as the game does. */
    public static void logIn(Context context) {
        UserStatus status = new Gson().fromJson("{\"status\":0,\"userStatus\":3,\"siteID\":66,\"siteName\":\"site\"}", UserStatus.class);
        DatabaseManager.updateUser(context, UserType.ACTIVE, ana(), status, false);
    }

    /** The entities of the type in the tree under the root, in tree order. */
    public static <T> List<T> find(IEntity root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            found.addAll(find(root.getChildByIndex(i), type));
        }
        return found;
    }

    static void print(String line) {
        System.out.println("[start] " + line);
    }
}
