package com.melrator.violeta.app.loginmudule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.melrator.violeta.app.Start;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.listeners.OnUserStatusCheckListener;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.utils.LoginAndPurchaseHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * Points the app at the login server stand-in (started once per JVM by Start) and opens the login
 * screens as the game does.
 */
public abstract class LoginTestBase {

    @Before
    public void pointAppAtLoginServer() {
        Start.startLoginServer();
        AnalyticsManager.initializeAnalyticsTracker(RuntimeEnvironment.getApplication(), "Guest", "");
    }

    /** LoginActivity as MenuScene starts it (request 1001). */
    protected static LoginActivity startLogin(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("debug_mode_field", false);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Starts the activity the parent started for a result, checking its request code. */
    protected static <T extends Activity> T startChild(Activity parent, Class<T> type, int requestCode) {
        waitFor(() -> shadowOf(parent).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(requestCode, next.requestCode);
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, next.intent).setup().get();
    }

    /** Hands the finished child's result back to the parent, as the system does. */
    protected static void returnResult(Activity parent, Activity child) {
        waitFor(child::isFinishing);
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user GameActivity.onActivityResult reads back (request 1001, result 1002). */
    protected static User loginResult(Activity login) {
        assertTrue(login.isFinishing());
        assertEquals(1002, shadowOf(login).getResultCode());
        return shadowOf(login).getResultIntent().getParcelableExtra("user");
    }

    /**
     * Stores the user and status as MenuScene.checkLoginPurchase does after a login, in the
     * database the game's start has filled (the guest and its stages).
     */
    protected static void checkUserStatus(User user) {
        Context context = RuntimeEnvironment.getApplication();
        DatabaseManager.getCurrentUser(context);
        Stage stage = new Stage();
        stage.setStageId(1);
        stage.setStageOrder(1);
        DatabaseManager.createOrUpdateStages(context, Collections.singletonList(stage));
        ResourceManager.getInstance().setup(null, Robolectric.buildActivity(GameActivity.class).get(), null, 0, 0);
        final boolean[] finished = {false};
        new LoginAndPurchaseHelper(context, new OnUserStatusCheckListener() {
            @Override
            public void onCheckFinished(boolean moveVioletaPin) {
                finished[0] = true;
            }
        }, false, false).checkUserStatus(user);
        waitFor(() -> finished[0]);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where Retrofit posts its callbacks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        Start.waitFor(condition);
    }
}
