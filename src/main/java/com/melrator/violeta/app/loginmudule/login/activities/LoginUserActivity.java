/*
 * Puts LoginUserFragment into its container and reports what happened when the forgot user name /
 * password screen returns, with a success message that says which of the two was sent.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.content.Intent;
import android.os.Bundle;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.fragments.LoginUserFragment;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

/**
 * Hosts the user name and password login; its result goes back to MainLoginActivity
 * (REQUEST_LOGIN).
 */
public class LoginUserActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_mainActivityContainer, new LoginUserFragment(), null).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only REQUEST_FORGOT is handled, and only those two result codes; a cancelled or unknown
        // result shows no message.
        if (requestCode == Constants.REQUEST_FORGOT) {
            if (resultCode == Constants.RESULT_USERNAME_SENT) {
                Utils.showSuccessSnackBar(this, getString(R.string.login_username_sent));
            } else if (resultCode == Constants.RESULT_RESET_PASS) {
                Utils.showSuccessSnackBar(this, getString(R.string.login_reset_link_sent));
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // The same layout as ForgotUsernamePasswordActivity, whose fragment goes into the same
        // frameLayout_mainActivityContainer.
        return R.layout.activity_main_login;
    }
}
