/*
 * Entry screen that lets the user either open the login screen or buy access through in-app
 * billing run by the host MainLoginActivity. initListeners uses the buttons bound in initUi, so it
 * must run after it; it wires both buttons and asks the host to start billing setup with a check
 * listener that can enable the purchase button. A purchase click hands mPurchaseFinishedListener
 * to the host. When the bought SKU matches the expected one, the fragment shows its loading
 * animation and sends the order id to the server through subscribeIap, whose callbacks set
 * RESULT_LOGIN on the host and finish it.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.activities.LoginUserActivity;
import com.melrator.violeta.app.loginmudule.login.activities.MainLoginActivity;
import com.melrator.violeta.app.loginmudule.login.activities.PurchaseActivity;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.listeners.OnPurchaseCheckListener;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.IabHelper;
import com.melrator.violeta.app.loginmudule.login.utils.IabResult;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.loginmudule.login.utils.Purchase;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main login application screen which offers the possibility to go to login activity or to purchase
 * access
 */
public class MainLoginFragment extends AbstractFragment {


    private View.OnClickListener mOnGoToLoginClick;
    private View.OnClickListener mOnGoToWebClick;
    /**
     * Loading animation taken from the loading ImageView's background in initUi; only showProgress
     * starts and stops it.
     */
    private AnimationDrawable mAnimationLoading;
    private View mLoadingView;
    private ImageView mImageViewLoading;
    private Button mPurchaseButton;
    private Button mLoginButton;
    private TextView mDebugConsume;
    private TextView mPriceLabel;
    /**
     * Host activity saved in onAttach. The code casts it to MainLoginActivity to start login,
     * purchase and billing setup, so the fragment only works inside that activity.
     */
    private Context mContext;
    private View.OnClickListener mOnPurchaseButtonClick;

    /**
     * When the intent that started the host carries the SUCCESS_MESSAGE extra, its text is shown
     * in a success snack bar as soon as the fragment attaches; with no extra, nothing is shown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        if (activity.getIntent().getStringExtra("com.melrator.violeta.SUCCESS_MESSAGE") != null) {
            Utils.showSuccessSnackBar(mContext, activity.getIntent().getStringExtra("com.melrator.violeta.SUCCESS_MESSAGE"));
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_main_login;
    }

    @Override
    protected void initUi(View rootView) {
        mLoginButton = ButterKnife.findById(rootView, R.id.button_mainLogin);
        mPurchaseButton = ButterKnife.findById(rootView, R.id.button_mainPurchase);
        mDebugConsume = ButterKnife.findById(rootView, R.id.debugConsume);
        mPriceLabel = ButterKnife.findById(rootView, R.id.textView_price_label);
        mLoadingView = ButterKnife.findById(rootView, R.id.loading_parent_login);
        mImageViewLoading = ButterKnife.findById(rootView, R.id.imageView_loading);
        // The cast needs imageView_loading to have an AnimationDrawable background, such as an
        // animation-list; any other drawable throws ClassCastException here.
        mAnimationLoading = (AnimationDrawable) mImageViewLoading.getBackground();
    }

    @Override
    protected void initListeners() {
        mOnGoToLoginClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivityForResult is called on the activity, so the result for request code
                // REQUEST_LOGIN goes to MainLoginActivity, not to this fragment.
                AnalyticsManager.sendEvent("Web login click", "Login", "", 0L);
                ((MainLoginActivity) mContext).startActivityForResult(new Intent(mContext, LoginUserActivity.class), Constants.REQUEST_LOGIN);
            }
        };
        mLoginButton.setOnClickListener(mOnGoToLoginClick);


        // Billing runs in the host. The listener passed here decides whether the finished purchase
        // is sent to the server.
        mOnPurchaseButtonClick =new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainLoginActivity) mContext).purchase(mPurchaseFinishedListener);
                AnalyticsManager.sendEvent("Purchase Click", "Login", "", 0L);
            }
        };
        mPurchaseButton.setOnClickListener(mOnPurchaseButtonClick);

        // The check listener only ever enables the purchase button; a false result leaves the
        // button in whatever state the layout gave it. It has to be assigned before
        // startPurchaseSetup below receives it.
        mOnPurchaseCheckListener = new OnPurchaseCheckListener() {
            @Override
            public void onCheckFinished(boolean isPurchased) {
                if (isPurchased)
                    mPurchaseButton.setEnabled(true);
            }
        };

        ((MainLoginActivity) mContext).startPurchaseSetup(mOnPurchaseCheckListener);
    }


    /**
     * Shows or hides the loading overlay and runs its animation in step with it; INVISIBLE keeps
     * the overlay's space in the layout.
     */
    private void showProgress(boolean show) {


        if (show) {

            mLoadingView.setVisibility(View.VISIBLE);
            mAnimationLoading.start();

        } else {

            mLoadingView.setVisibility(View.INVISIBLE);
            mAnimationLoading.stop();
        }

    }



    /**
     * Sends the order id to the server. Both the success and the failure path set RESULT_LOGIN and
     * finish the host, so the caller gets the same code whether or not the server accepted the
     * subscription.
     */
    public void subscribeIap(String orderID) {

        LoginApi.getInstance().subscribeIap(orderID, 66, 17, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Status 0 is treated as success: the returned user unique id is stored in
                // AppPreferences as the IAP subscription id. Any other status only logs the
                // server's error message.
                if (user.getStatus() == 0) {
                      /* Saving id in local*/
                    AppPreferences appPreferences = new AppPreferences(mContext);

                    appPreferences.setSubscribeIapId(user.getUserUniqueID());
                    Logger.doLog("successful Iap subscription");
                } else {
                    Logger.doLog(user.getErrorMessage());
                }
                ((MainLoginActivity) mContext).setResult(Constants.RESULT_LOGIN);
                ((MainLoginActivity) mContext).finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.doLogException(error);
                ((MainLoginActivity) mContext).setResult(Constants.RESULT_LOGIN);
                ((MainLoginActivity) mContext).finish();

            }
        });


    }

    /*from Iab Service*/

    private OnPurchaseCheckListener mOnPurchaseCheckListener;

    /**
     * Receives the billing result from the host's purchase flow. The purchase counts only when the
     * result did not fail and its SKU equals the expected one. The failure check comes first, so
     * purchase.getSku() is reached only for results that did not fail.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {


        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            String sku;
            // The expected SKU depends on the host's debug flag; getActivity() must be a
            // PurchaseActivity for this cast to work.
            if (((PurchaseActivity) getActivity()).isDebugMode()) {
                sku = "android.test.purchased";
            } else {
                sku = "1234";
            }

            if (result.isFailure() || !purchase.getSku().equals(sku)) {
                Logger.doLog(result.getMessage());
                return;
            } else {
                AnalyticsManager.sendEvent("Purchase Complete", "Login", "", 0L);
                // The overlay is not hidden again here, because both subscribeIap callbacks finish
                // the host.
                showProgress(true);
                subscribeIap(purchase.getOrderId());
            }


        }
    };

    /**
     * After a successful consume, hides the debug consume label and shows the price label and
     * purchase button again, restoring the purchase UI.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (result.isSuccess()) {
                mDebugConsume.setVisibility(View.INVISIBLE);
                mPriceLabel.setVisibility(View.VISIBLE);
                mPurchaseButton.setVisibility(View.VISIBLE);
            }
        }
    };

}
