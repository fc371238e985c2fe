// Stand-in for the billing helper's inventory (Inventory): the purchase the store holds, if any.
package com.melrator.violeta.app.loginmudule.login.utils;

public class Inventory {

    private final Purchase mPurchase;

    public Inventory(Purchase purchase) {
        mPurchase = purchase;
    }

    public Purchase getPurchase(String sku) {
        return mPurchase != null && mPurchase.getSku().equals(sku) ? mPurchase : null;
    }
}
