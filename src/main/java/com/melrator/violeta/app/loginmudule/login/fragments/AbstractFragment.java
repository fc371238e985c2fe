/*
 * Base for the login fragments: onCreateView inflates the subclass's layout without attaching it,
 * hands the root to initUi to find the views, then calls initListeners, so listeners can use the
 * views initUi stored.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstract fragment base class: inflates the layout, then finds the views and wires them
 */
public abstract class AbstractFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(getLayoutResourceId(), container, false);
        initUi(rootView);
        initListeners();
        return rootView;
    }

    protected abstract int getLayoutResourceId();

    protected abstract void initUi(View rootView);

    protected abstract void initListeners();
}
