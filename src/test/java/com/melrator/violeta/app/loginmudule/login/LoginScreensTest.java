/*
 * Drives the login screens under Robolectric, with LoginApi talking to a server, and checks what
 * each path leaves behind: result codes, toasts, stored preferences and the stored user. Tests
 * open LoginActivity with startLogin and take child screens with startChild, which returns an
 * activity of the given class for a given request code. Fields are filled with type and views are
 * pressed with click. returnResult is called with parent and child after the child's action, and
 * the outcome is then read from the parent. Checks that depend on a server reply wait with
 * waitFor; input refused before any request is read at once.
 */
package com.melrator.violeta.app.loginmudule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.melrator.violeta.app.activities.GameActivity;
import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.activities.SplashActivity;
import com.melrator.violeta.app.loginmudule.login.activities.ForgotUsernamePasswordActivity;
import com.melrator.violeta.app.loginmudule.login.activities.LoginUserActivity;
import com.melrator.violeta.app.loginmudule.login.activities.MainLoginActivity;
import com.melrator.violeta.app.loginmudule.login.activities.MsisdnLoginActivity;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Language;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.CountryResolver;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.models.Stage;
import com.melrator.violeta.app.models.UserDbWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends LoginTestBase {

    /**
     * The application context used by AppPreferences and DatabaseManager in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static LoginUserActivity openUserLogin(LoginActivity login) {
        // Clicking the main login button leads to the user-name screen, which startChild returns
        // for request code 1004.
        login.findViewById(R.id.button_mainLogin).performClick();
        return startChild(login, LoginUserActivity.class, 1004);
    }

    private static void submitUserLogin(LoginUserActivity userLogin, String username, String password) {
        type(userLogin, R.id.editText_username, username);
        type(userLogin, R.id.editText_password, password);
        click(userLogin, R.id.button_ok);
    }

    /** Waits for the next toast and returns its text. */
    private static String nextToast(int shownBefore) {
        // shownBefore must be read before the action that shows the toast. Waiting for the count
        // to grow skips toasts already shown: with 2 shown, the wait ends at 3 and that newest
        // text is returned.
        waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userNameAndPasswordLoginReturnsTheUserAndIsStored() {
        LoginActivity login = startLogin(new Intent());
        LoginUserActivity userLogin = openUserLogin(login);

        // The server accepts this pair, and the result carries login id 101.
        submitUserLogin(userLogin, "ana", "violeta1");
        returnResult(login, userLogin);

        User user = loginResult(login);
        assertEquals(101, user.getLoginID());
        assertEquals("ana", user.getUsername());
        // The user name is saved in preferences; the password is saved as an empty string.
        assertEquals("ana", new AppPreferences(context).getLoggedInUserUsername());
        assertEquals("the password is not kept", "", new AppPreferences(context).getLoggedInUserPassword());

        // After checkUserStatus, the database holds the user as ACTIVE with the operator's name.
        checkUserStatus(user);
        UserDbWrapper stored = DatabaseManager.getCurrentUser(context);
        assertEquals(101, stored.getLoginId());
        assertEquals("ana", stored.getUsername());
        assertEquals(UserType.ACTIVE.getIntValue(), stored.getUserStatus());
        assertEquals("Movil AR", stored.getOperatorName());
    }

    @Test
    public void userNameLoginRefusesAnEmptyFieldAndAWrongPair() {
        LoginUserActivity userLogin = Robolectric.buildActivity(LoginUserActivity.class).setup().get();

        // An empty password is refused before any request, so the toast is read without waiting.
        submitUserLogin(userLogin, "ana", "");
        assertEquals(userLogin.getString(R.string.t_014_2), ShadowToast.getTextOfLatestToast());

        int shown = ShadowToast.shownToastCount();
        // A known user with a wrong password gets the same text as the empty field, t_014_2. An
        // unknown user gets t_014_1. Both come after the server replies, and the screen stays
        // open.
        submitUserLogin(userLogin, "ana", "wrong");
        assertEquals(userLogin.getString(R.string.t_014_2), nextToast(shown));

        shown = ShadowToast.shownToastCount();
        submitUserLogin(userLogin, "nobody", "wrong");
        assertEquals(userLogin.getString(R.string.t_014_1), nextToast(shown));
        assertFalse(userLogin.isFinishing());
    }

    @Test
    public void msisdnLoginForTheReferredOperatorReturnsTheUser() {
        // Referral id 66 makes the login screen open the phone-number screen directly, with the
        // operator as a parcelable extra.
        new AppPreferences(context).setReferalId(66);
        LoginActivity login = startLogin(new Intent());
        MsisdnLoginActivity msisdnLogin = startChild(login, MsisdnLoginActivity.class, 1004);
        Operator operator = msisdnLogin.getIntent().getParcelableExtra("com.melrator.violeta.OPERATOR");
        assertEquals("Movil AR", operator.getOperatorName());

        type(msisdnLogin, R.id.editText_areaCode, "11");
        type(msisdnLogin, R.id.editText_msisdn, "55551234");
        click(msisdnLogin, R.id.button_login);
        returnResult(login, msisdnLogin);

        assertEquals(101, loginResult(login).getLoginID());
        // The stored user name is "549" + area code "11" + "55551234" = "5491155551234".
        assertEquals("5491155551234", new AppPreferences(context).getLoggedInUserUsername());
    }

    @Test
    public void msisdnLoginRefusesANumberOutsideTheOperatorRulesAndAnUnknownOne() {
        new AppPreferences(context).setReferalId(66);
        LoginActivity login = startLogin(new Intent());
        MsisdnLoginActivity msisdnLogin = startChild(login, MsisdnLoginActivity.class, 1004);
        String notRegistered = msisdnLogin.getString(R.string.t_014_3);

        type(msisdnLogin, R.id.editText_areaCode, "11");
        // Four digits are refused at once. The eight-digit number below is refused only after the
        // server replies, with the same t_014_3 text.
        type(msisdnLogin, R.id.editText_msisdn, "5555");
        click(msisdnLogin, R.id.button_login);
        assertEquals(notRegistered, ShadowToast.getTextOfLatestToast());

        int shown = ShadowToast.shownToastCount();
        type(msisdnLogin, R.id.editText_msisdn, "99998888");
        click(msisdnLogin, R.id.button_login);
        assertEquals(notRegistered, nextToast(shown));
        assertFalse(msisdnLogin.isFinishing());
    }

    @Test
    public void forgotUserNameSendsItByEmail() {
        LoginUserActivity userLogin = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        // The forgot-user-name link opens the form for request code 1006. Submitting an e-mail
        // address ends the form with result 1008 and makes the user-name screen toast
        // login_username_sent.
        click(userLogin, R.id.textView_forgot_username);
        ForgotUsernamePasswordActivity forgot = startChild(userLogin, ForgotUsernamePasswordActivity.class, 1006);

        type(forgot, R.id.editText_emailAddress, "ana@mail.example");
        click(forgot, R.id.button_ok);
        returnResult(userLogin, forgot);

        assertEquals(1008, shadowOf(forgot).getResultCode());
        assertEquals(userLogin.getString(R.string.login_username_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsAResetLinkForTheTypedUserName() {
        LoginUserActivity userLogin = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        // The user name typed before the forgot-password link is carried into the form's e-mail
        // field. Submitting it ends the form with result 1007.
        type(userLogin, R.id.editText_username, "ana");
        click(userLogin, R.id.textView_forgot_password);
        ForgotUsernamePasswordActivity forgot = startChild(userLogin, ForgotUsernamePasswordActivity.class, 1006);
        assertEquals("ana", ((EditText) forgot.findViewById(R.id.editText_emailAddress)).getText().toString());

        click(forgot, R.id.button_ok);
        waitFor(forgot::isFinishing);

        assertEquals(1007, shadowOf(forgot).getResultCode());
    }

    @Test
    public void resetPasswordLinkSetsTheNewPassword() {
        // A view link whose path is resetPassword followed by a token opens MainLoginActivity on
        // its new-password fields.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/resetPassword/carla-reset"));
        MainLoginActivity main = Robolectric.buildActivity(MainLoginActivity.class, link).setup().get();

        type(main, R.id.editText_new_password, "nueva123");
        type(main, R.id.editText_confirm_password, "nueva123");
        click(main, R.id.button_ok_reset);
        // Once matching passwords are confirmed, MainLoginActivity is started again.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MainLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A one-element array lets the anonymous callback hand its user to the wait; failure
        // leaves it null, so the wait keeps polling.
        final User[] user = {null};
        LoginApi.getInstance().attemptLogin("carla", "nueva123", "Android", "15", "test", new Callback<User>() {
            @Override
            public void success(User answer, Response response) {
                user[0] = answer;
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        waitFor(() -> user[0] != null);
        // Logging in with the new password returns status 0, which shows the reset reached the
        // server.
        assertEquals(0, user[0].getStatus());
    }

    @Test
    public void canceledUserLoginOpensTheCanceledScreen() {
        LoginActivity login = startLogin(new Intent());
        LoginUserActivity userLogin = openUserLogin(login);

        // This account comes back as canceled, so the login screen stays open and shows an enabled
        // purchase button instead of returning.
        submitUserLogin(userLogin, "bruno", "violeta2");
        returnResult(login, userLogin);

        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.button_canceledUserPurchase));
        assertTrue(login.findViewById(R.id.button_canceledUserPurchase).isEnabled());

        // Back, then the dialog's positive button, closes the login screen with result 1003.
        click(login, R.id.backButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertEquals(1003, shadowOf(login).getResultCode());
    }

    @Test
    public void canceledUserAtTheSplashGoesOnToTheGameAfterTheLoginScreens() {
        DatabaseManager.getCurrentUser(context);
        // The splash starts with one stored stage and a stored user whose userStatus is 3.
        Stage stage = new Stage();
        stage.setStageId(1);
        stage.setStageOrder(1);
        DatabaseManager.createOrUpdateStages(context, Collections.singletonList(stage));
        User bruno = new Gson().fromJson("{\"status\":0,\"userStatus\":3,\"loginID\":102,\"username\":\"bruno\"}", User.class);
        DatabaseManager.updateUser(context, UserType.ACTIVE, bruno, new UserStatus(), false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Robolectric records the login start in both started-activity lists; this takes it off
        // the plain one, so the check below sees only what starts after the result.
        shadowOf(splash).getNextStartedActivity();

        // Returning 1002 with no data to the splash makes it start GameActivity.
        shadowOf(splash).receiveResult(login.intent, 1002, null);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void referralIdWithNoOperatorShowsTheLoginScreen() {
        new AppPreferences(context).setReferalId(999);
        LoginActivity login = startLogin(new Intent());
        // Referral id 999 has no operator, so the main login button shows and no child is started
        // for a result.
        waitFor(() -> login.findViewById(R.id.button_mainLogin) != null);
        assertNull(shadowOf(login).peekNextStartedActivityForResult());
    }

    @Test
    public void countryFromTheSimSetsTheLanguage() {
        // The same resolver follows the current SIM country on each call: "br" gives Portuguese
        // and not Argentina, and "ar" then gives Spanish and Argentina.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("br");
        CountryResolver resolver = new CountryResolver(context);
        assertEquals(Language.PORTUGUESE, resolver.getLanguage());
        assertFalse(CountryResolver.isArgentina(resolver.getCountry()));

        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("ar");
        assertEquals(Language.SPANISH, resolver.getLanguage());
        assertTrue(CountryResolver.isArgentina(resolver.getCountry()));
    }

    @Test
    public void backLeavesTheLoginScreensWithTheLoginResult() {
        LoginActivity login = startLogin(new Intent());
        // The system back key ends the login screen with 1002 and the BACK extra set to true.
        login.onBackPressed();
        assertEquals(1002, shadowOf(login).getResultCode());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("com.melrator.violeta.BACK", false));

        LoginActivity canceled = startLogin(new Intent().putExtra("userCanceled", ""));
        // With a userCanceled extra, the back image button also finishes with 1002.
        click(canceled, R.id.imageButton_back);
        assertTrue(canceled.isFinishing());
        assertEquals(1002, shadowOf(canceled).getResultCode());

        new AppPreferences(context).setReferalId(66);
        LoginActivity withOperator = startLogin(new Intent());
        MsisdnLoginActivity msisdnLogin = startChild(withOperator, MsisdnLoginActivity.class, 1004);
        // Backing out of the phone-number screen returns to the login screen, which then ends with
        // 1002 too.
        click(msisdnLogin, R.id.imageButton_back);
        returnResult(withOperator, msisdnLogin);
        assertEquals(1002, shadowOf(withOperator).getResultCode());
    }
}
