/*
 * Draws a single back-arrow image button inside a frame and, when it is clicked, closes the
 * hosting activity. Only the constructor that takes an AttributeSet inflates the layout and
 * attaches the click handler, so inflating from XML is the path that yields a working button.
 */
package com.melrator.violeta.app.loginmudule.login.views;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.activities.MainLoginActivity;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;

public class BackButton extends FrameLayout {

    private ImageButton mBackImageButton;

    private View.OnClickListener mOnBackClick;

    public BackButton(Context context) {
        super(context);
    }

    public BackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView has to run before initListener, because the listener is attached to the
        // ImageButton that initView looks up.
        initView(context);
        initListener();
    }

    public BackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView(Context context) {
        // Inflated with a null parent and then added explicitly, so the inflated layout becomes
        // this frame's only child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_back_image, null);
        if(rootView != null) {
            addView(rootView);
            mBackImageButton = (ImageButton) ButterKnife.findById(rootView, R.id.imageButton_back);
            mBackImageButton.setImageResource(R.mipmap.ic_back);
        }
    }

    private void initListener() {
        mOnBackClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is cast directly, so this button must be hosted by a
                // FragmentActivity.
                FragmentActivity activity = (FragmentActivity) getContext();

                if (activity instanceof MainLoginActivity) {
                    // Only MainLoginActivity hands RESULT_LOGIN back to its caller; every
                    // other activity just finishes.
                    activity.setResult(Constants.RESULT_LOGIN);
                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        };

        mBackImageButton.setOnClickListener(mOnBackClick);
    }
}
