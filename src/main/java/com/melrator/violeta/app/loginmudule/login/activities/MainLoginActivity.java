/*
 * Entry screen of the login flow, which chooses what to show from its launching intent. A VIEW
 * deep link opens a password-reset fragment, a userCanceled extra opens the canceled-user
 * fragment, a stored referral id opens the MSISDN login screen, and anything else opens the
 * purchase/login fragment. The MSISDN path runs as a child activity, and onActivityResult maps its
 * result codes back onto fragments or onto this activity's own result. When the intent brings no
 * operator, the operator is fetched from the initialization API first.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.fragments.CanceledUserFragment;
import com.melrator.violeta.app.loginmudule.login.fragments.MainLoginFragment;
import com.melrator.violeta.app.loginmudule.login.fragments.ResetPasswordFragment;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Welcome Activity
 */

public class MainLoginActivity extends PurchaseActivity {

    /**
     * A value of -1 means no stored referral id; any other value sends the user toward the MSISDN
     * login.
     */
    private int mReferalId = -1;
    /**
     * Last path segment of the deep link, which the reset fragment reads through getResetToken.
     */
    private String mResetToken;
    private Operator mOperator;

    /**
     * Picks the operator that matches the referral id from the server list. A null list or no
     * match falls back to the purchase fragment. A network failure still opens the MSISDN screen,
     * but with a null operator, which that screen reports as an error.
     */
    private retrofit.Callback<List<Operator>> mInitializationCallback = new retrofit.Callback<List<Operator>>() {

        @Override
        public void success(List<Operator> operators, Response response) {
            if (operators != null && Utils.getOperator(operators, mReferalId) != null) {

                Operator operator = Utils.getOperator(operators, mReferalId);

                if (operator != null) {
                    mOperator = operator;
                    showMsisdnLogin(mOperator);
                }
            } else {
                showLoginPurchase();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            showMsisdnLogin(null);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String action = intent.getAction();
        mReferalId = new AppPreferences(this).getReferalId();
        mOperator = intent.getParcelableExtra("com.melrator.violeta.INITIALIZATION");
        final Uri data = intent.getData();

        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            // Keeps everything after the last slash, so a link ending in /reset/abc123 gives
            // abc123; with no slash, lastIndexOf yields -1 and the whole string is kept.
            mResetToken = data.toString().substring(data.toString().lastIndexOf("/") + 1);
            showResetPassword();
        } else if (intent.getStringExtra("userCanceled") != null) {
            showCanceled();
        } else if (mReferalId != -1) {
            if(null == mOperator) {
                // The call is asynchronous; the callback decides the screen once the operator list
                // arrives.
                LoginApi.getInstance().getInitialization(mInitializationCallback);
            }else {
                showMsisdnLogin(mOperator);
            }
        } else {
            showLoginPurchase();
        }

        AnalyticsManager.sendSceneView("Login screen");
    }

    private void showMsisdnLogin(Operator operator) {
        Intent intent = new Intent(this, MsisdnLoginActivity.class);
        intent.putExtra("com.melrator.violeta.OPERATOR", operator);
        startActivityForResult(intent, Constants.REQUEST_LOGIN);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main_login;
    }

    public  String getResetToken() {
        return mResetToken;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Constants.REQUEST_LOGIN) {

            if (resultCode == Constants.RESULT_USER_CANCELED) {
                showCanceled();
            } else if (resultCode == Constants.RESULT_LOGIN) {
                Intent result = new Intent("com.melrator.violeta.LOGIN_SUCCESS");
                // Forwards the user from the MSISDN screen unchanged, so the caller receives the
                // same extra.
                result.putExtra("user", (Parcelable) data.getParcelableExtra("user"));
                setResult(Constants.RESULT_LOGIN, result);
                finish();
            } else if (resultCode == Constants.RESULT_MORE_OPTIONS) {
                showLoginPurchase();
            } else {
                // Any other code, such as the user backing out, still ends with RESULT_LOGIN but
                // without user data.
                setResult(Constants.RESULT_LOGIN);
                finish();
            }
        }
    }

    private void showResetPassword() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout_mainActivityContainer, new ResetPasswordFragment(), null).commit();
    }

    private void showCanceled() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout_mainActivityContainer, new CanceledUserFragment(), null).commit();
    }

    public void showLoginPurchase() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Uses commitAllowingStateLoss because this can run from the network callback or from
        // onActivityResult, when the activity state may already be saved.
        fragmentTransaction.add(R.id.frameLayout_mainActivityContainer, new MainLoginFragment(), null).commitAllowingStateLoss();
    }
}
