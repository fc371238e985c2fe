/*
 * Lets a user whose account is canceled buy a subscription in-app, then closes the hosting
 * activity with a result code. The host must be a PurchaseActivity. initListeners asks it to run
 * billing setup, and a positive check enables the purchase button; a click hands
 * mPurchaseFinishedListener to the activity's purchase method. A completed purchase with the
 * expected SKU is reported to the backend through subscribeIap, whose callback finishes the
 * activity with RESULT_LOGIN. The back button instead asks for confirmation and ends with
 * RESULT_USER_CANCELED.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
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
import com.melrator.violeta.app.loginmudule.login.views.BackButton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * this class is used to show canceled users a button to purchase a subscription.
 */
public class CanceledUserFragment extends AbstractFragment {
    /**
     * Hosting activity, set in onAttach. Every listener casts it to PurchaseActivity, so any other
     * host fails with a ClassCastException on first use.
     */
    private Activity mContext;

    // UI components
    private Button mPurchaseButton;
    private View.OnClickListener mOnPurchaseClick;
    private View mLoadingView;
    private ImageView mImageViewLoading;
    private AnimationDrawable mAnimationLoading;
    private BackButton mBackButton;

    /**
     * Receives the outcome of the billing setup started in initListeners.
     */
    private OnPurchaseCheckListener mOnPurchaseCheckListener;

    private AppPreferences mAppPreferences;

    /**
     * Captures the activity and builds the preferences store that the purchase callback resets
     * after a successful purchase.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        mAppPreferences = new AppPreferences(mContext);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_canceled_user;
    }

    @Override
    protected void initUi(View rootView) {
        mPurchaseButton = ButterKnife.findById(rootView, R.id.button_canceledUserPurchase);
        mLoadingView = ButterKnife.findById(rootView, R.id.loading_parent_login);
        mImageViewLoading = ButterKnife.findById(rootView, R.id.imageView_loading);
        // The loading image's background must be an AnimationDrawable in the layout, otherwise
        // this cast throws; showProgress starts and stops it.
        mAnimationLoading = (AnimationDrawable) mImageViewLoading.getBackground();

        mBackButton = ButterKnife.findById(rootView, R.id.backButton);
    }

    @Override
    protected void initListeners() {
        mOnPurchaseClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PurchaseActivity) mContext).purchase(mPurchaseFinishedListener);
                AnalyticsManager.sendEvent("Purchase Click", "Purchase", "", 0);
            }
        };
        mPurchaseButton.setOnClickListener(mOnPurchaseClick);

        mOnPurchaseCheckListener = new OnPurchaseCheckListener() {
            @Override
            public void onCheckFinished(boolean queryResult) {
                // Only a true result enables the button. On false nothing changes here, so the
                // button keeps whatever state the layout gave it.
                if (queryResult) {
                    mPurchaseButton.setEnabled(true);
                }
            }
        };
        ((PurchaseActivity)mContext).startPurchaseSetup(mOnPurchaseCheckListener);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The canceled result is set before the dialog appears, so it already holds if the
                // activity ends while the dialog is dismissed. A later purchase overwrites it with
                // RESULT_LOGIN.
                mContext.setResult(Constants.RESULT_USER_CANCELED);
                AnalyticsManager.sendEvent("Canceled user cancel click", "Login", "", 0);
                showConfirmExitDialog();
            }
        });
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // The SKU that counts as valid depends on the activity's debug flag: the static test SKU
        // "android.test.purchased" in debug mode, otherwise a fixed production SKU.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            String sku;
            if (((PurchaseActivity) getActivity()).isDebugMode()) {
                sku = "android.test.purchased";
            } else {
                sku = "1234";
            }

            // The failure check comes first, so the purchase's SKU is only read once billing
            // reports success. Either rejection shows the result message and leaves the screen as
            // it is.
            if (result.isFailure()) {
                Utils.showSnackBar(mContext, result.getMessage());
                return;
            }
            if (!purchase.getSku().equals(sku)) {
                Utils.showSnackBar(mContext, result.getMessage());
                return;
            }

            AnalyticsManager.sendEvent("Purchase Complete", "Purchase", "", 0);

            // The loading overlay stays on until the activity finishes, because subscribeIap never
            // hides it.
            showProgress(true);
            subscribeIap(purchase.getOrderId());
            // This runs right after the request is queued and before the backend answers, because
            // Retrofit's Callback form is asynchronous. It uses the last stored user ID and
            // MSISDN.
            mAppPreferences.resetPrefsOnLogout(mAppPreferences.getLastUserId(), mAppPreferences.getLastMsisdn());
        }
    };

    private void showProgress(boolean isLoading) {
        if (isLoading) {
            mLoadingView.setVisibility(View.VISIBLE);
            mAnimationLoading.start();
        } else {
            mLoadingView.setVisibility(View.INVISIBLE);
            mAnimationLoading.stop();
        }
    }

    /**
     * Sends the order ID with two fixed numeric arguments to the backend. A response status of 0
     * stores the returned unique ID as the subscription ID; any other status is only logged.
     * Success and network failure both set RESULT_LOGIN and finish, so the caller cannot tell them
     * apart from the result code.
     */
    public void subscribeIap(String orderId) {
        LoginApi.getInstance().subscribeIap(orderId, 66, 17, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                if(user.getStatus() == 0) {
                    mAppPreferences.setSubscribeIapId(user.getUserUniqueID());
                    Logger.doLog("successful Iap subscription");
                } else {
                    Logger.doLog(user.getErrorMessage());
                }
                mContext.setResult(Constants.RESULT_LOGIN);
                mContext.finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.doLogException(error);
                mContext.setResult(Constants.RESULT_LOGIN);
                mContext.finish();
            }
        });
    }

    /**
     * The positive choice ends the activity with RESULT_USER_CANCELED. The negative choice only
     * closes the dialog and leaves the purchase screen usable.
     */
    private void showConfirmExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.t_002))
                .setPositiveButton(mContext.getResources().getString(R.string.t_003), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mContext.setResult(Constants.RESULT_USER_CANCELED);
                        mContext.finish();
                    }
                })
                .setNegativeButton(mContext.getResources().getString(R.string.t_004), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
