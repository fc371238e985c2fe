/*
 * Screen for choosing a new password after a reset request. The reset button runs
 * attemptResetPassword, which checks the two fields locally. If they pass, it sends the new
 * password to LoginApi together with the reset token held by the host MainLoginActivity.
 * mResetPasswordCallback then opens MainLoginActivity when the server reports status 0, or
 * restores the button and shows the error. showProgress swaps the button for a progress bar while
 * a request is out.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.activities.MainLoginActivity;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.model.user.ForgotPassword;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResetPasswordFragment extends AbstractFragment {
    private EditText mEditTextNewPassword;
    private EditText mEditTextConfirmPassword;
    private Button mButtonReset;
    private ProgressBar mProgressBarReset;
    private View.OnClickListener mOnResetClickListener;
    /**
     * Host saved in onAttach; getToken casts it to MainLoginActivity, so this fragment needs that
     * host.
     */
    private Context mContext;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        AnalyticsManager.sendSceneView("Reset password screen");
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_reset_password;
    }


    @Override
    protected void initUi(View rootView) {

        mEditTextNewPassword = ButterKnife.findById(rootView, R.id.editText_new_password);
        mEditTextConfirmPassword = ButterKnife.findById(rootView, R.id.editText_confirm_password);
        mButtonReset = ButterKnife.findById(rootView, R.id.button_ok_reset);
        mProgressBarReset = ButterKnife.findById(rootView, R.id.progressBar_reset);
    }

    @Override
    protected void initListeners() {
        mOnResetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptResetPassword();
            }
        };

        mButtonReset.setOnClickListener(mOnResetClickListener);

    }



    /**
     * Progress is shown before validation and hidden again when validation fails. Example: "abc"
     * and "abd" differ, and two empty fields are rejected by the isEmpty check; both cases give
     * the reset_error snack bar. Only a non-empty, exactly equal pair reaches the server.
     */
    private void attemptResetPassword() {
        String newPassword = mEditTextNewPassword.getText().toString();
        String confirmPassword = mEditTextConfirmPassword.getText().toString();
        showProgress(true);

        if (!newPassword.isEmpty() && newPassword.equals(confirmPassword)) {
            LoginApi.getInstance().resetPassword(getToken(), newPassword, mResetPasswordCallback);

        } else {
            showProgress(false);
            Utils.showSnackBar(mContext, getString(R.string.reset_error));
        }
    }

    /**
     * On status 0 the progress bar stays up while MainLoginActivity starts. Any other status, or a
     * network failure, puts the button back and shows the server's or Retrofit's message.
     */
    Callback<ForgotPassword> mResetPasswordCallback = new Callback<ForgotPassword>() {
        @Override
        public void success(ForgotPassword forgotPassword, Response response) {
            if (forgotPassword.getStatus() == 0) {
                mContext.startActivity(new Intent(mContext, MainLoginActivity.class));
            } else {
                showProgress(false);
                Utils.showSnackBar(mContext, forgotPassword.getErrorMessage());
            }

        }

        @Override
        public void failure(RetrofitError error) {
            showProgress(false);
            Utils.showSnackBar(mContext, error.getMessage());

        }
    };

    private String getToken() {
        return ((MainLoginActivity) mContext).getResetToken();
    }

    /**
     * Hiding the button while the request runs also keeps it from being clicked twice, since an
     * INVISIBLE view takes no clicks.
     */
    private void showProgress(boolean show) {

        if (show) {
            mButtonReset.setVisibility(View.INVISIBLE);
            mProgressBarReset.setVisibility(View.VISIBLE);
        } else {
            mButtonReset.setVisibility(View.VISIBLE);
            mProgressBarReset.setVisibility(View.INVISIBLE);

        }
    }
}
