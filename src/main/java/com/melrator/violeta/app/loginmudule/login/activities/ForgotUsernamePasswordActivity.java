package com.melrator.violeta.app.loginmudule.login.activities;

import android.os.Bundle;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.fragments.ForgotUsernamePasswordFragment;

/**
 * Hosts the forgot user name / forgot password form; its result goes back to LoginUserActivity
 * (REQUEST_FORGOT).
 */
public class ForgotUsernamePasswordActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_mainActivityContainer, new ForgotUsernamePasswordFragment(), null).commit();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_login;
    }
}
