/*
 * Drives the login screen's purchase button through the billing helper and then repeats the menu's
 * status check, to see whether the game ends up unlocked. The outcome is chosen per test with
 * IabHelper.setPurchaseForTest. With no purchase set, the screen stays open, a toast reports the
 * failure, and neither a purchase flag nor a subscription id is stored. With a purchase set, the
 * screen finishes with result 1002 after storing a subscription id that starts with "IAP". The
 * status check then marks the game purchased and the current user ACTIVE.
 */
package com.melrator.violeta.app.loginmudule.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.melrator.violeta.app.activities.LoginActivity;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.IabHelper;
import com.melrator.violeta.app.loginmudule.login.utils.Purchase;
import com.melrator.violeta.app.managers.DatabaseManager;
import com.melrator.violeta.app.utils.GamePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest extends LoginTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The helper keeps its purchase in a static field, so clearing it after each test stops one
     * test's purchase from making the next test paid.
     */
    @After
    public void clearPurchase() {
        IabHelper.setPurchaseForTest(null);
    }

    @Test
    public void unpaidUserPressingPurchaseStaysUnpaid() {
        LoginActivity login = startLogin(new Intent());
        assertTrue(login.findViewById(R.id.button_mainPurchase).isEnabled());
        click(login, R.id.button_mainPurchase);
        assertFalse(login.isFinishing());

        LoginActivity canceled = startLogin(new Intent().putExtra("userCanceled", ""));
        // With no purchase set, the helper ends the flow with response 1 and the message "Purchase
        // not completed", and the toast shows that message.
        click(canceled, R.id.button_canceledUserPurchase);
        assertEquals("Purchase not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(canceled.isFinishing());

        checkUserStatus(null);
        assertFalse(new GamePreferences(context).isPurchased());
        assertEquals("", new AppPreferences(context).getSubscribeIapId());
    }

    @Test
    public void paidPurchaseSubscribesAtTheServerAndUnlocksTheGame() {
        IabHelper.setPurchaseForTest(new Purchase("1234", "GPA.0001"));
        LoginActivity login = startLogin(new Intent());
        click(login, R.id.button_mainPurchase);
        waitFor(login::isFinishing);

        assertEquals(1002, shadowOf(login).getResultCode());
        assertTrue(new AppPreferences(context).getSubscribeIapId().startsWith("IAP"));

        checkUserStatus(null);
        assertTrue(new GamePreferences(context).isPurchased());
        assertEquals(UserType.ACTIVE.getIntValue(), DatabaseManager.getCurrentUser(context).getUserStatus());
    }
}
