/*
 * Drives the username/password login screen and returns its outcome to the hosting
 * LoginUserActivity. attemptLogin checks both fields, shows a loading animation and sends the
 * credentials with device details through LoginApi. The callback either finishes the activity with
 * RESULT_USER_CANCELED for canceled accounts, or finishes it with RESULT_LOGIN and the user in the
 * result intent. Otherwise it restores the form, colours the fields as wrong and shows a message.
 * The two forgot links open ForgotUsernamePasswordActivity for a result, and focus on the username
 * field scrolls the form to it.
 */
package com.melrator.violeta.app.loginmudule.login.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.activities.ForgotUsernamePasswordActivity;
import com.melrator.violeta.app.loginmudule.login.activities.LoginUserActivity;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * this class is used to show for users login screen.
 */
public class LoginUserFragment extends AbstractFragment {

    /**
     * Hosting activity; listeners and callbacks cast it to LoginUserActivity to set results and
     * finish.
     */
    private Context mContext;

    /**
     * Created in onAttach and used only inside the login callback.
     */
    private AppPreferences mAppPreferences;

    private EditText mEditTextUsername;
    private EditText mEditTextPassword;
    private TextView mTextViewForgotUsername;
    private TextView mTextViewForgotPassword;
    private Button mButtonLogin;
    private ProgressBar mProgressBarLogin;
    private ScrollView mScrollViewLogin;
    private View mLoadingView;
    private ImageView mImageViewLoading;
    private AnimationDrawable mAnimationLoading;

    private View.OnClickListener mOnLoginClickListener;
    private View.OnClickListener mOnForgotUsernameClickListener;
    private View.OnClickListener mOnForgotPasswordClickListener;
    private View.OnFocusChangeListener mEditTextUsernameFocusChangeListener;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_login_user;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;

        mAppPreferences = new AppPreferences(activity);

        // Sent every time the fragment is attached to an activity.
        AnalyticsManager.sendSceneView("Web user login screen");
    }

    @Override
    protected void initUi(View rootView) {
        mEditTextUsername = ButterKnife.findById(rootView, R.id.editText_username);
        mEditTextPassword = ButterKnife.findById(rootView, R.id.editText_password);
        mTextViewForgotUsername = ButterKnife.findById(rootView, R.id.textView_forgot_username);
        mTextViewForgotPassword = ButterKnife.findById(rootView, R.id.textView_forgot_password);
        mButtonLogin = ButterKnife.findById(rootView, R.id.button_ok);
        mProgressBarLogin = ButterKnife.findById(rootView, R.id.progressBar_login);
        mScrollViewLogin = ButterKnife.findById(rootView, R.id.scrollView_login);
        mLoadingView = ButterKnife.findById(rootView, R.id.loading_parent_login);
        mImageViewLoading = ButterKnife.findById(rootView, R.id.imageView_loading);
        // The loading image needs an AnimationDrawable background, or this cast throws.
        mAnimationLoading = (AnimationDrawable) mImageViewLoading.getBackground();
    }

    @Override
    protected void initListeners() {
        mOnLoginClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        };
        mButtonLogin.setOnClickListener(mOnLoginClickListener);

        mOnForgotUsernameClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are added, so the forgot screen opens in username mode with an empty
                // field. The result reaches the host's onActivityResult under REQUEST_FORGOT.
                Intent forgotIntent = new Intent(mContext, ForgotUsernamePasswordActivity.class);
                ((LoginUserActivity) mContext).startActivityForResult(forgotIntent, Constants.REQUEST_FORGOT);
            }
        };
        mTextViewForgotUsername.setOnClickListener(mOnForgotUsernameClickListener);

        mOnForgotPasswordClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the typed username for prefill and sets the flag that switches the forgot
                // screen to password mode.
                Intent forgotIntent = new Intent(mContext, ForgotUsernamePasswordActivity.class);
                forgotIntent.putExtra("username", mEditTextUsername.getText().toString());
                forgotIntent.putExtra("com.melrator.violeta.FORGOT_PASSWORD", true);
                ((LoginUserActivity) mContext).startActivityForResult(forgotIntent, Constants.REQUEST_FORGOT);
            }
        };
        mTextViewForgotPassword.setOnClickListener(mOnForgotPasswordClickListener);

        // Only gaining focus triggers the scroll; losing focus does nothing.
        mEditTextUsernameFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusOnView();
                }
            }
        };
        mEditTextUsername.setOnFocusChangeListener(mEditTextUsernameFocusChangeListener);
    }

    /**
     * Validation runs username first, so with both fields empty only the username message appears.
     * The values are final because the asynchronous callback still reads username after this
     * method has returned.
     */
    private void attemptLogin() {
        final String username = mEditTextUsername.getText().toString();

        // Check for a valid username
        if (TextUtils.isEmpty(username)) {
            Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_014_1));
            return;
        }

        final String password = mEditTextPassword.getText().toString();

        // Check for a valid password.
        if (TextUtils.isEmpty(password)) {
            Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_014_2));
            return;
        }

        //set device info
        String osType = "Android";
        // The OS version and device model go with the credentials, while the OS type is fixed.
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Utils.getDeviceName();
        showProgress(true);
        // Resets both fields to the normal colour in case an earlier failure marked them as wrong.
        toggleTextColor(false);

        LoginApi.getInstance().attemptLogin(username, password, osType, osVersion, deviceModel, new Callback<User>() {
            @Override
            public void success(User user, Response response) {
                // Stores the typed name on the returned user, which is then carried in the result
                // intent.
                user.setUsername(username);
                if (user.getStatus() == 0) {
                    // A status of 0 with the canceled user type counts as a canceled account
                    // rather than a login: stored session data is reset and the activity ends with
                    // RESULT_USER_CANCELED.
                    if(user.getUserStatus() == UserType.CANCELED.getIntValue()) {
                        mAppPreferences.resetOnCanceled(mAppPreferences.getLastUserId(), mAppPreferences.getMsisdn());
                        ((LoginUserActivity) mContext).setResult(Constants.RESULT_USER_CANCELED);
                        ((LoginUserActivity) mContext).finish();
                    } else {
                        // The analytics event is sent only when the preferences do not report this
                        // login ID as logging back in.
                        if (!mAppPreferences.checkIfIsLoggedBack(user.getLoginID(), "")) {
                            AnalyticsManager.sendEvent("Login Complete", "Login", "", 0);
                        }
                        mAppPreferences.setLoggedInUserUsername(username);
                        // The user travels as an intent extra, so User must be Parcelable or
                        // Serializable for putExtra to accept it.
                        Intent returnIntent = new Intent("com.melrator.violeta.LOGIN_SUCCESS");
                        returnIntent.putExtra("user", user);
                        ((LoginUserActivity) mContext).setResult(Constants.RESULT_LOGIN, returnIntent);
                        ((LoginUserActivity) mContext).finish();
                    }
                } else {
                    showProgress(false);
                    toggleTextColor(true);
                    // Classifies the server's error text by prefix. "There" is tested first
                    // because any message starting with it also starts with "The". A message
                    // beginning with "There" gets the username text, one beginning with "The" but
                    // not "There" gets the password text, and any other message is shown verbatim.
                    String wrongUsername = "There";
                    String wrongPassword = "The";

                    if (user.getErrorMessage().startsWith(wrongUsername)) {
                        Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_014_1));
                    } else if (user.getErrorMessage().startsWith(wrongPassword)) {
                        Utils.showFailureSnackBar(mContext, mContext.getString(R.string.t_014_2));
                    } else {
                        Utils.showSnackBar(mContext, user.getErrorMessage());
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or conversion errors restore the form like a rejected login but show
                // Retrofit's own error message.
                showProgress(false);
                toggleTextColor(true);
                Utils.showFailureSnackBar(mContext, error.getMessage());
            }
        });
    }

    /**
     * As on the forgot screen, the invisible button cannot be clicked, which prevents a second
     * request while one is running.
     */
    private void showProgress(boolean isLoading) {
        if (isLoading) {
            mButtonLogin.setVisibility(View.INVISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
            mAnimationLoading.start();
        } else {
            mButtonLogin.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.INVISIBLE);
            mAnimationLoading.stop();
        }
    }

    /**
     * The wrong-entry colour goes on both fields whichever one the server rejected, and the form
     * is then scrolled back to the username field.
     */
    private void toggleTextColor(boolean isWrongEntry) {
        if (isWrongEntry) {
            mEditTextUsername.setTextColor(mContext.getResources().getColor(R.color.wrong_username_and_password_text_color));
            mEditTextPassword.setTextColor(mContext.getResources().getColor(R.color.wrong_username_and_password_text_color));
            focusOnView();
        } else {
            mEditTextUsername.setTextColor(mContext.getResources().getColor(R.color.username_and_password_text_color));
            mEditTextPassword.setTextColor(mContext.getResources().getColor(R.color.username_and_password_text_color));
        }
    }

    /**
     * Scrolls 500 ms later through a Handler bound to the calling thread's looper, which is the UI
     * thread for both callers here. The target is the username field's bottom edge in its parent's
     * coordinates.
     */
    private void focusOnView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollViewLogin.smoothScrollTo(0, mEditTextUsername.getBottom());
            }
        }, 500);
    }
}
