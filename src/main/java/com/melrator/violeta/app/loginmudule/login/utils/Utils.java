/*
 * Small static helpers for the login screens: find an operator by id, show a message, name the
 * device and open a URL. The three snack bar methods all show the same long Toast, so success and
 * failure look alike.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.melrator.violeta.app.loginmudule.login.model.Operator;

import java.util.List;

public class Utils {

    /**
     * The operator whose site id is the given referral id, or null.
     */
    public static Operator getOperator(List<Operator> operators, int referralId) {
        // A linear scan that returns the first match, so with duplicate site ids the earlier
        // operator wins; an empty list gives null.
        for (Operator operator : operators) {
            if (operator.getSiteId() == referralId) {
                return operator;
            }
        }
        return null;
    }

    public static void showSnackBar(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showFailureSnackBar(Context context, String message) {
        showSnackBar(context, message);
    }

    public static void showSuccessSnackBar(Context context, String message) {
        showSnackBar(context, message);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static void openWebPage(Context context, String url) {
        // Uri.parse does not check the URL, and when no app can open it, startActivity throws
        // ActivityNotFoundException.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
