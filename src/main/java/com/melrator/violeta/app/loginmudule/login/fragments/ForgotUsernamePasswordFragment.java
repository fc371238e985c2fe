/*
 * Lets a user request either a forgotten-username email or a password reset, with the mode chosen
 * on attach from a boolean intent extra. onAttach reads the mode and an optional prefill username
 * from the activity's intent. initUi adapts text, hint and input length to the mode. The OK
 * listener validates the input, swaps the button for a progress bar and calls the matching
 * LoginApi method. A successful response finishes ForgotUsernamePasswordActivity with a
 * mode-specific result code; any other outcome restores the button and shows a message.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.activities.ForgotUsernamePasswordActivity;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.model.user.ForgotPassword;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * this class is used to forgot username and forgot password screen in user login section.
 */
public class ForgotUsernamePasswordFragment extends AbstractFragment {

    private Context mContext;
    private EditText mEmailAddressEditText;
    private Button mOkButton;
    private ProgressBar mProgressBarForgot;
    private TextView mForgotDescTextView;

    private View.OnClickListener mOnOkClick;
    /**
     * False means username-recovery mode, which expects an email address; true means password
     * mode, which sends the typed value unchecked apart from emptiness.
     */
    private boolean isForgotPassword = false;

    // username passed in by the caller, used to prefill the input field
    private String mUserName = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // A missing extra counts as false, so an intent without extras opens username mode.
        if (activity.getIntent().getBooleanExtra("com.melrator.violeta.FORGOT_PASSWORD", false)) {
            isForgotPassword = true;
        }

        // The null check lets mUserName keep its empty default when the caller sends no username.
        String username = activity.getIntent().getStringExtra("username");
        if (username != null) {
            mUserName = username;
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_forgot_username_password;
    }

    @Override
    protected void initUi(View rootView) {
        mForgotDescTextView = ButterKnife.findById(rootView, R.id.textView_forgot_desc);
        if (isForgotPassword) {
            mForgotDescTextView.setText(mContext.getResources().getString(R.string.t_017));
        }

        mEmailAddressEditText = ButterKnife.findById(rootView, R.id.editText_emailAddress);
        mEmailAddressEditText.setText(mUserName);
        // The value is cleared once copied, so a view rebuilt during the same attachment starts
        // empty instead of being prefilled again; only onAttach sets it anew.
        mUserName = "";
        if (isForgotPassword) {
            mEmailAddressEditText.setHint(mContext.getResources().getString(R.string.t_018));
            // In password mode the field accepts at most 10 characters, and the filter cuts longer
            // typed or pasted text.
            mEmailAddressEditText.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(10)
            });
        }
        // The request is deferred by 200 ms so the field is attached and laid out before the
        // keyboard is asked for; showSoftInput on a view not yet in a window usually has no
        // effect.
        mEmailAddressEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mEmailAddressEditText, 0);
            }
        },200);

        mOkButton = ButterKnife.findById(rootView, R.id.button_ok);
        if (isForgotPassword) {
            mOkButton.setText(mContext.getResources().getString(R.string.t_020));
        }
        mProgressBarForgot = ButterKnife.findById(rootView, R.id.progressBar_forgot_password);
    }

    @Override
    protected void initListeners() {
        mOnOkClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = mEmailAddressEditText.getText().toString();

                if (isForgotPassword) {
                    if (email.equals("")) {
                        return;
                    }
                } else {
                    boolean check = Patterns.EMAIL_ADDRESS.matcher(email).matches();
                    if (!check) {
                        Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_053));
                        return;
                    }
                }

                // Hiding the button also blocks further clicks until showProgress(false) brings it
                // back, so only one request runs at a time.
                showProgress(true);

                if (isForgotPassword) {
                    startForgotPasswordFlow(email);
                } else {
                    startForgotUsernameFlow(email);
                }
            }
        };

        mOkButton.setOnClickListener(mOnOkClick);
    }

    private void startForgotPasswordFlow(String email){
        LoginApi.getInstance().forgotPassword(email, new Callback<ForgotPassword>() {
            @Override
            public void success(ForgotPassword forgotPassword, Response response) {
                // This endpoint reports success with status 1, whereas forgotUsernameEmail below
                // uses 0.
                if (forgotPassword.getStatus() == 1) {
                    ((ForgotUsernamePasswordActivity) mContext).setResult(Constants.RESULT_RESET_PASS);
                    ((ForgotUsernamePasswordActivity) mContext).finish();
                } else {
                    // The button comes back so the user can correct the input and retry.
                    showProgress(false);
                    Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_024_1));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Utils.showSnackBar(mContext, error.getMessage());
            }
        });
    }

    private void startForgotUsernameFlow(String email){
        LoginApi.getInstance().forgotUsernameEmail(email, new Callback<ForgotPassword>() {
            @Override
            public void success(ForgotPassword forgotPassword, Response response) {
                // Status 0 means the email was sent; any other status keeps the screen open with
                // an error.
                if (forgotPassword.getStatus() == 0) {
                    ((ForgotUsernamePasswordActivity) mContext).setResult(Constants.RESULT_USERNAME_SENT);
                    ((ForgotUsernamePasswordActivity) mContext).finish();
                } else {
                    showProgress(false);
                    Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_055));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                showProgress(false);
                Utils.showFailureSnackBar(mContext, error.getMessage());
            }
        });
    }

    /**
     * Keeps exactly one of the button and the progress bar visible at a time.
     */
    private void showProgress(boolean isLoading) {
        if (isLoading) {
            mOkButton.setVisibility(View.INVISIBLE);
            mProgressBarForgot.setVisibility(View.VISIBLE);
        } else {
            mOkButton.setVisibility(View.VISIBLE);
            mProgressBarForgot.setVisibility(View.INVISIBLE);
        }
    }
}
