package com.melrator.violeta.app.loginmudule.login.listeners;

/**
 * Concrete class with an empty default method. Callers override only onCheckFinished, and an
 * instance that does not override it ignores the result.
 */
public class OnPurchaseCheckListener {
    public void onCheckFinished(boolean isPurchased) {
        //Implement callback of check flow
    }
}
