package com.melrator.violeta.app.loginmudule.login.activities;

import android.os.Bundle;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.fragments.LoginUserFragment;

/**
 * Hosts the user name and password login; its result goes back to MainLoginActivity (request 1004).
 */
public class LoginUserActivity extends AbstractActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_mainActivityContainer, new LoginUserFragment(), null).commit();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_login;
    }
}
