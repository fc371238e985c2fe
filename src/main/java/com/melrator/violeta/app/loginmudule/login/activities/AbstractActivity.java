/*
 * Base for the login screens. On creation it fades in, drops the title bar, goes fullscreen and
 * inflates the layout that each subclass names through getLayoutResourceId. It also offers a
 * helper that hides the soft keyboard from the focused view.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Abstract activity base class
 */
public abstract class AbstractActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Window features must be requested before the setContentView call below; otherwise the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutResourceId());
    }

    /**
     * Does nothing when no view currently has focus.
     */
    protected void hideKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            final View v = getCurrentFocus();
            if (v != null) {
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected abstract int getLayoutResourceId();
}
