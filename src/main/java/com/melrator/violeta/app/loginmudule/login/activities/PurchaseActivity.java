/*
 * In-app billing base for the login activities, built on an IabHelper that startPurchaseSetup
 * creates and onDestroy disposes. Setup must run before purchase or consumeItem, both of which use
 * the helper directly. Consuming takes two asynchronous steps: an inventory query, then
 * consumption of the purchase found for the SKU, with the caller's listener held in a field
 * between them. A debug_mode_field extra switches both steps to a test SKU.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.content.Intent;
import android.os.Bundle;

import com.melrator.violeta.app.loginmudule.login.listeners.OnPurchaseCheckListener;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.IabHelper;
import com.melrator.violeta.app.loginmudule.login.utils.IabResult;
import com.melrator.violeta.app.loginmudule.login.utils.Inventory;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;

import java.util.UUID;

public class PurchaseActivity extends AbstractActivity {

    private boolean mIsPurchased = false;
    private IabHelper mHelper;
    private OnPurchaseCheckListener mOnPurchaseCheckListener;
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
    /**
     * Read from the launching intent; stays false when the intent has no extras.
     */
    private boolean isDebugMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getExtras() != null) {
            isDebugMode = getIntent().getBooleanExtra("debug_mode_field", false);
        }
    }

    public void startPurchaseSetup(final OnPurchaseCheckListener onPurchaseCheckListener) {
        this.mHelper = new IabHelper(this, isDebugMode());
        mHelper.enableDebugLogging(true);

        this.mOnPurchaseCheckListener = onPurchaseCheckListener;
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

            @Override
            public void onIabSetupFinished(IabResult result) {

                // The helper is null when the activity was destroyed before setup finished, so the
                // listener reports failure in that case.
                if (!result.isSuccess() || mHelper == null) {
                    onPurchaseCheckListener.onCheckFinished(false);
                } else {
                    onPurchaseCheckListener.onCheckFinished(true);
                }
            }
        });
    }

    //region In-app purchase methods
    public void purchase(final IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener) {

        // A random developer payload is sent with each purchase; it is not kept afterwards.
        final String payload = "inapp:" + UUID.randomUUID().toString();

        try {
            final String sku = (isDebugMode()) ? "android.test.purchased" : "1234";
            this.mHelper.launchPurchaseFlow(this, sku, 10001, purchaseFinishedListener, payload);
            AnalyticsManager.sendSceneView("Purchase");
        } catch (Exception e) {
            Logger.doLogException(e);
        }
    }

    public void consumeItem(final IabHelper.OnConsumeFinishedListener consumeFinishedListener) {
        // Kept in a field because the inventory listener below passes it on once the query
        // completes.
        this.mConsumeFinishedListener = consumeFinishedListener;
        mHelper.queryInventoryAsync(mReceivedInventoryListener);
    }

    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // A failed query is only logged, so the stored consume listener is not called.
            if (result.isFailure()) {
                Logger.doLog(result.getMessage());
            } else {
                final String sku = (isDebugMode) ? "android.test.purchased" : "1234";
                mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
            }
        }
    };
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the result first, and only results it does not claim reach the normal
        // activity handling; with no helper, nothing is passed on.
        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    @Override
    protected int getLayoutResourceId() {
        return 0;
    }
}
