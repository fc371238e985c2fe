/*
 * Screen for a canceled account: it reuses the purchase-capable base, logs a scene view and places
 * a CanceledUserFragment into the layout's container.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.fragments.CanceledUserFragment;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;

public class CanceledUserActivity extends PurchaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsManager.sendSceneView("Canceled user screen");

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The container id exists only after super.onCreate has inflated activity_canceled_user,
        // so this must run after that call.
        fragmentTransaction.add(R.id.frameLayoutContainer, new CanceledUserFragment(), null).commit();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_canceled_user;
    }
}
