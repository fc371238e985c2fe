/*
 * Wraps the shared login screen so that leaving it, by Back or by a login-success broadcast,
 * returns a result naming how login ended. Both receivers are registered in onCreate and
 * unregistered in onDestroy. That pairing must be kept, because unregistering a receiver that was
 * never registered throws.
 */
package com.melrator.violeta.app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melrator.violeta.app.loginmudule.login.activities.MainLoginActivity;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;

public class LoginActivity extends MainLoginActivity {

    private BroadcastReceiver mBackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // Each receiver's filter admits only its own action, so this check repeats the filter.
            if (intent.getAction().equals("com.melrator.violeta.BACK")) {
                goToMapScreen("com.melrator.violeta.BACK");
            }
        }
    };

    private BroadcastReceiver mLoginSuccessReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {

            if (intent.getAction().equals("com.melrator.violeta.LOGIN_SUCCESS")) {
                goToMapScreen("com.melrator.violeta.LOGIN_SUCCESS");
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        registerReceiver(mLoginSuccessReceiver, new IntentFilter("com.melrator.violeta.LOGIN_SUCCESS"));
        registerReceiver(mBackReceiver, new IntentFilter("com.melrator.violeta.BACK"));
    }


    @Override
    public void onBackPressed() {

        // Back never runs the default handling; it reports the BACK outcome and finishes, just as
        // the broadcast does.
        goToMapScreen("com.melrator.violeta.BACK");
    }

    /**
     * The caller's action name becomes a boolean extra. The intent is not started here; it is only
     * handed back as result data with RESULT_LOGIN.
     */
    private void goToMapScreen(String caller) {
        Intent intentGame = new Intent(this, GameActivity.class);
        intentGame.putExtra(caller, true);
        intentGame.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        setResult(Constants.RESULT_LOGIN, intentGame);

        finish();
        // Passing 0 for both animations right after finish suppresses the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        unregisterReceiver(mLoginSuccessReceiver);
        unregisterReceiver(mBackReceiver);
    }
}
