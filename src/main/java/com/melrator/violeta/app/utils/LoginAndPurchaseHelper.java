/*
 * Works out whether the current user is subscribed, trying Google Play in-app billing first and
 * the game server second. checkUserStatus or consumeItem creates an IabHelper and starts setup. A
 * successful setup queries the inventory, which then either consumes the purchase or goes to
 * checkPurchased. A failed setup, or no valid purchase, leads to checkWebUserStatus, which asks
 * LoginApi by login id or by the stored MSISDN. Each server callback branch ends in onFinished,
 * which notifies the listener and disposes the helper. mGamePreferences is created only in
 * checkUserStatus, yet checkWebUserStatus, checkPurchased and onFinished all read it.
 */
package com.melrator.violeta.app.utils;

import android.content.Context;

import com.melrator.violeta.app.listeners.OnUserStatusCheckListener;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.IabHelper;
import com.melrator.violeta.app.loginmudule.login.utils.IabResult;
import com.melrator.violeta.app.loginmudule.login.utils.Inventory;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;
import com.melrator.violeta.app.loginmudule.login.utils.Purchase;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.managers.ResourceManager;
import com.melrator.violeta.app.models.UserDbWrapper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginAndPurchaseHelper {

    private IabHelper mIabHelper;
    private Context mContext;
    /**
     * Order id of the purchase found for the SKU, or empty when the inventory holds none.
     */
    private String mOrderId = "";
    private OnUserStatusCheckListener mOnUserStatusCheckListener;
    private User mUserFromLogin;
    private GamePreferences mGamePreferences;
    /**
     * Set once a server status reports CANCELED; nothing here sets it back to false.
     */
    private boolean mIsCancelled = false;
    private final boolean mMoveVioletaPin;
    /**
     * Set by consumeItem and never cleared, so every later inventory result on this instance is
     * consumed instead of checked.
     */
    private boolean mConsume = false;
    private boolean mIsDebug = false;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    /**
     * Login id sent to the server; it stays 0 unless a login user, a non-guest database user or
     * the MSISDN lookup supplies one.
     */
    private int mLoginId = 0;

    private IabHelper.OnIabSetupFinishedListener mOnIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
        @Override
        public void onIabSetupFinished(IabResult result) {
            // A null helper means onFinished already disposed it, so billing is skipped and the
            // server is asked instead.
            if (mIabHelper != null && result.isSuccess()) {
                mIabHelper.queryInventoryAsync(mQueryInventoryFinishedListener);
            } else {
                checkWebUserStatus();
            }
        }
    };

    private IabHelper.QueryInventoryFinishedListener mQueryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (mConsume) {
                if (mIabHelper != null && !result.isFailure()) {
                    final String sku = "1234";
                    // In consume mode a failed query does nothing more, so neither the consume
                    // listener nor onFinished runs.
                    mIabHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                }
            } else {
                checkPurchased(result, inventory);
            }
        }
    };

    /**
     * A status of 0 means success, and only then is the result stored; a null body, any other
     * status or a network error still reaches onFinished.
     */
    private Callback<UserStatus> mUserStatusListener = new Callback<UserStatus>() {
        @Override
        public void success(UserStatus userStatus, Response response) {
            if (userStatus != null && userStatus.getStatus() == 0) {
                handleUserStatusSuccess(userStatus);
                onFinished();
            } else {
                onFinished();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Logger.doLog(error.getMessage());
            onFinished();
        }
    };

    /**
     * Resolves a user by phone number. If the reply carries a positive login id, a second request
     * fetches the full status by that id; otherwise only the user-status field is stored.
     */
    private Callback<User> mUserStatusMsisdnCallback = new Callback<User>() {
        @Override
        public void success(User user, Response response) {
            if (user.getStatus() == 0) {
                final UserStatus userStatus = new UserStatus();
                userStatus.setUserStatus(user.getUserStatus());
                mLoginId = user.getLoginID();
                if (mLoginId > 0) {
                    LoginApi.getInstance().getUserStatus(mLoginId, mUserStatusListener);
                } else {
                    handleUserStatusSuccess(userStatus);
                    onFinished();
                }
            } else {
                Logger.doLog(user.getErrorMessage());
                onFinished();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Logger.doLog(error.getMessage());
            onFinished();
        }
    };

    /**
     * pMoveVioletaPin is not used here except to be handed back to the listener in onFinished.
     */
    public LoginAndPurchaseHelper(Context pContext, OnUserStatusCheckListener pOnUserStatusCheckListener, boolean pIsDebug, boolean pMoveVioletaPin) {
        mContext = pContext;
        mOnUserStatusCheckListener = pOnUserStatusCheckListener;
        mIsDebug = pIsDebug;
        mMoveVioletaPin = pMoveVioletaPin;
    }

    /**
     * pUserFromLogin may be null, in which case checkWebUserStatus falls back to the user stored
     * in the database.
     */
    public void checkUserStatus(User pUserFromLogin) {
        mUserFromLogin = pUserFromLogin;
        mGamePreferences = new GamePreferences(mContext);
        mIabHelper = new IabHelper(mContext, mIsDebug);
        mIabHelper.enableDebugLogging(true);
        mIabHelper.startSetup(mOnIabSetupFinishedListener);
    }

    /**
     * The user counts as purchased only if the query succeeded, a purchase exists with a non-empty
     * order id and its developer payload verifies. The flag is written to preferences either way.
     */
    private void checkPurchased(IabResult result, Inventory inventory) {
        boolean isPurchased = false;
        if (mIabHelper != null && !result.isFailure()) {
            final String sku = "1234";
            final Purchase lPurchase = inventory.getPurchase(sku);
            mOrderId = lPurchase != null ? lPurchase.getOrderId() : "";
            if (mOrderId != null && !mOrderId.equals("")) {
                if (mIabHelper.verifyDeveloperPayload(lPurchase)) {
                    isPurchased = true;
                } else {
                    isPurchased = false;
                }
            } else {
                isPurchased = false;
            }
        }

        mGamePreferences.setIsPurchased(isPurchased);
        mGamePreferences.getSubscribeIapId();
        if (isPurchased) {
            DatabaseManager.updateUserStatus(mContext, UserType.ACTIVE.getIntValue());
            onFinished();
        } else {
            checkWebUserStatus();
        }
    }

    /**
     * For a guest database user mLoginId keeps its current value, normally 0. With a stored
     * MSISDN, that user is then looked up by phone number.
     */
    private void checkWebUserStatus() {
        if (mUserFromLogin == null) {
            UserDbWrapper userDb = DatabaseManager.getCurrentUser(mContext);
            if (userDb.getUserStatus() != UserType.GUEST.getIntValue()) {
                mLoginId = userDb.getLoginId();
            }
        } else {
            mLoginId = mUserFromLogin.getLoginID();
        }

        if (mLoginId <= 0 && !mGamePreferences.getMsisdn().equals("")) {
            LoginApi.getInstance().getUserStatusByMSISDN(mGamePreferences.getMsisdn(), mUserStatusMsisdnCallback);
        } else {
            // An id of -1 is sent as 0.
            LoginApi.getInstance().getUserStatus(mLoginId == -1 ? 0 : mLoginId, mUserStatusListener);
        }
    }

    /**
     * Stores the login user (if any) and the status, then uploads local progress when the server
     * has none for a real login id. The uploaded stage is one below the max played order, except
     * that 1 stays 1: for example, 5 sends 4.
     */
    private void handleUserStatusSuccess(UserStatus userStatus) {
        if (mUserFromLogin != null) {
            UserType type = UserType.getUserType(mUserFromLogin.getUserStatus());
            DatabaseManager.updateUser(ResourceManager.getInstance().getContext(), type, mUserFromLogin, userStatus, mGamePreferences.checkIfIsLoggedBack(mUserFromLogin.getLoginID(), mGamePreferences.getMsisdn()));
        }
        DatabaseManager.updateUserStatus(ResourceManager.getInstance().getContext(), userStatus, mLoginId);

        if (userStatus.getUserStatus() == UserType.CANCELED.getIntValue()) {
            mIsCancelled = true;
        }

        if (mLoginId > 0) {
            if (DataUtils.isArrayEmptyOrNull(userStatus.getProgress())) {
                UserDbWrapper pWrapper = DatabaseManager.getCurrentUser(mContext);
                int temp = (pWrapper.getMaxPlayedStageOrder() == 1 ? pWrapper.getMaxPlayedStageOrder() : (pWrapper.getMaxPlayedStageOrder() - 1));
                DataUtils.sendProgressToServer(mLoginId, temp, -1);
            }
        }
    }

    public boolean isCancelled() {
        return mIsCancelled;
    }

    /**
     * Reuses the same setup listener, and mConsume routes the inventory result to consumeAsync.
     */
    public void consumeItem(IabHelper.OnConsumeFinishedListener pConsumeFinishedListener) {
        mConsume = true;
        mConsumeFinishedListener = pConsumeFinishedListener;
        mIabHelper = new IabHelper(mContext, mIsDebug);
        mIabHelper.enableDebugLogging(true);
        mIabHelper.startSetup(mOnIabSetupFinishedListener);
    }

    /**
     * The listener is called first. The analytics user id is the subscription IAP id when
     * purchased, otherwise the database login id. Nulling the helper afterwards makes a late setup
     * callback take the server path.
     */
    public void onFinished() {
        mOnUserStatusCheckListener.onCheckFinished(mMoveVioletaPin);
        if (mGamePreferences.isLoggedIn()) {
            AnalyticsManager.setUserId(mGamePreferences.isPurchased() ? mGamePreferences.getSubscribeIapId() : String.valueOf(DatabaseManager.getCurrentUser(mContext).getLoginId()));
        }
        if (mIabHelper != null) {
            mIabHelper.dispose();
        }
        mIabHelper = null;
    }
}
