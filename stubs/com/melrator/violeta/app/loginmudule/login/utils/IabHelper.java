// Stand-in for the store's in-app billing helper (IabHelper): no billing service is reached.
// Setup succeeds, the inventory holds no purchase and a purchase flow ends unpaid, unless a test
// has set a purchase with setPurchaseForTest.
package com.melrator.violeta.app.loginmudule.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    private static Purchase sPurchase;

    /**
     * For tests only: the purchase the store then holds and a purchase flow of its SKU returns.
     */
    public static void setPurchaseForTest(Purchase purchase) {
        sPurchase = purchase;
    }

    public IabHelper(Context context, boolean debug) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        if (sPurchase != null && sPurchase.getSku().equals(sku)) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), sPurchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(1, "Purchase not completed"), null);
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(sPurchase));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (purchase != null && purchase == sPurchase) {
            sPurchase = null;
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume"));
        } else {
            listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned"));
        }
    }

    /**
     * No store activity is started, so no result is ever this helper's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean verifyDeveloperPayload(Purchase purchase) {
        return purchase != null && purchase == sPurchase;
    }

    public void dispose() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
