/*
 * Sets a view's background drawable through View.setBackground, available from API level 16.
 */
package com.melrator.violeta.app.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewCompatHelper {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
