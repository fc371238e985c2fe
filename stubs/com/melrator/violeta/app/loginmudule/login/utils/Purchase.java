// Stand-in for the billing helper's purchase (Purchase): the SKU bought and the store's order id.
package com.melrator.violeta.app.loginmudule.login.utils;

public class Purchase {

    private final String mSku;
    private final String mOrderId;

    public Purchase(String sku, String orderId) {
        mSku = sku;
        mOrderId = orderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }
}
