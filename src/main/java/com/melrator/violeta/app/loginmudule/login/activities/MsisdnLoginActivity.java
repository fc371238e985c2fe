/*
 * Phone-number login screen for one operator passed in by the caller. It sizes the area-code and
 * number fields from the operator's digit limits, validates the input on login, and builds the
 * full MSISDN from country prefix, operator prefix, area code and number. It then asks the login
 * API for that user's status. The status callback either reports failure in a snackbar, finishes
 * with a LOGIN_SUCCESS result carrying the user, or opens the canceled-user screen. The
 * more-options link finishes with RESULT_MORE_OPTIONS so the caller can show its other login
 * choices.
 */
package com.melrator.violeta.app.loginmudule.login.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrator.violeta.app.loginmudule.login.Managers.SettingsManager;
import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.api.LoginApi;
import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.User;
import com.melrator.violeta.app.loginmudule.login.utils.AnalyticsManager;
import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;
import com.melrator.violeta.app.loginmudule.login.utils.Utils;
import com.melrator.violeta.app.loginmudule.login.utils.ValidatorType;
import com.melrator.violeta.app.loginmudule.login.views.BackButton;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class MsisdnLoginActivity extends AbstractActivity{

    private EditText mMsisdnEditText;
    private EditText mAreaCodeEditText;
    private EditText mOperatorEditText;
    private TextView mMoreOptionsTextView;
    private Button mLoginButton;
    /**
     * Full number built on the last valid login click; it is stored in preferences only after a
     * successful status lookup.
     */
    private String mMsisdn;
    private Operator mOperator;
    /**
     * Counts failed lookups in this activity instance only; nothing resets it, and it is lost on
     * recreation.
     */
    private int mFailedLoginCounter = 0;

    private AppPreferences mAppPreferences;

    private BackButton mBackButton;

    /**
     * A status of 0 means the request itself succeeded; a non-registered user then counts as a
     * failure, just like a server-reported error.
     */
    private retrofit.Callback<User> mUserStatusMsisdnCallback = new retrofit.Callback<User>() {

        @Override
        public void success(User user, Response response) {

            if (user.getStatus() == 0) {
                if (user.getUserStatus() == UserType.NON_REGISTERED.getIntValue()) {

                    mFailedLoginCounter++;

                    // The first three failures show the invalid-number text, and from the fourth
                    // on a different message appears: a counter of 3 keeps t_014_3, and 4 switches
                    // to t_010_4.
                    if (mFailedLoginCounter <= 3) {
                        Utils.showFailureSnackBar(MsisdnLoginActivity.this, getString(R.string.t_014_3));
                    } else {
                        Utils.showFailureSnackBar(MsisdnLoginActivity.this, getString(R.string.t_010_4));
                    }
                } else {
                    handleUserStatus(user);
                }
            } else {
                mFailedLoginCounter++;
                String failedText = user.getErrorMessage();

                // Past three failures, the server's own message is replaced by the same fallback
                // text.
                if (mFailedLoginCounter > 3) {
                    failedText = getResources().getString(R.string.t_010_4);
                }
                Utils.showFailureSnackBar(MsisdnLoginActivity.this, failedText);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            Utils.showFailureSnackBar(MsisdnLoginActivity.this, error.getMessage());
        }
    };

    /**
     * Only CANCELED is routed away; active, registered and every other status reaching here finish
     * the login the same way.
     */
    private void handleUserStatus(User user) {

        final int status = user.getUserStatus();

        if (status == UserType.ACTIVE.getIntValue() || status == UserType.REGISTERED.getIntValue()) {
            startLoginActivity(user);
        } else if (status == UserType.CANCELED.getIntValue()) {
            startCanceledActivity();
        } else {
            startLoginActivity(user);
        }
    }

    /**
     * Saves the number as both username and MSISDN before returning the user to the caller, which
     * forwards it as its own result.
     */
    private void startLoginActivity(final User user) {

        final AppPreferences appPreferences = new AppPreferences(this);
        appPreferences.setLoggedInUserUsername(mMsisdn);
        appPreferences.setMsisdn(mMsisdn);

        final Intent result = new Intent("com.melrator.violeta.LOGIN_SUCCESS");
        result.putExtra("user", user);
        setResult(Constants.RESULT_LOGIN, result);
        finish();
    }

    private void startCanceledActivity() {

        final Intent intent = new Intent(this, CanceledUserActivity.class);
        intent.putExtra("userCanceled", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The userCanceled extra matches the one MainLoginActivity checks for; the no-animation
        // flag and the zero transitions together suppress the animation.
        startActivityForResult(intent, Constants.LOGIN_PURCHASE);
        overridePendingTransition(0, 0);
    }

    private void showDisableUserDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.t_047));
        builder.setMessage("").
                setNeutralButton(getString(R.string.t_029), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppPreferences = new AppPreferences(this);
        // The caller passes null when the operator lookup failed. The screen then only shows an
        // error and never wires up its views, so initUi and initListeners may assume a non-null
        // operator.
        mOperator = getIntent().getParcelableExtra("com.melrator.violeta.OPERATOR");

        if (mOperator == null) {
            Utils.showFailureSnackBar(this, "Internet Server Error, please try again later");
        } else {
            // Applies the saved language before the getString calls made in initUi and in the
            // listeners.
            new SettingsManager(this).updateLocale(mAppPreferences.getLanguage());
            initUi();
            initListeners();
            AnalyticsManager.sendSceneView("MSISDN Login");
        }
    }

    //region init ui
    private void initUi() {

        mOperatorEditText = (EditText) ButterKnife.findById(this, R.id.editText_operator);
        // Read-only; the field only displays the operator name.
        mOperatorEditText.setEnabled(false);

        if (!TextUtils.isEmpty(mOperator.getOperatorName())) {
            mOperatorEditText.setText(mOperator.getOperatorName());
        }

        mMsisdnEditText = (EditText) ButterKnife.findById(this, R.id.editText_msisdn);
        mAreaCodeEditText = (EditText) ButterKnife.findById(this, R.id.editText_areaCode);
        mLoginButton = (Button) ButterKnife.findById(this, R.id.button_login);
        mMoreOptionsTextView = (TextView) ButterKnife.findById(this, R.id.textView_moreOptions);

        final SpannableString moreOptionsSpan = new SpannableString(getString(R.string.t_010_3));
        // Underlines the whole text so the label looks like a link.
        moreOptionsSpan.setSpan(new UnderlineSpan(), 0, moreOptionsSpan.length(), 0);
        mMoreOptionsTextView.setText(moreOptionsSpan);
        mBackButton = (BackButton) ButterKnife.findById(this, R.id.backButton);

        if (mOperator != null) {

            // The area-code field is shown only for operators with area digits. Its length filter
            // caps the input, and the watcher moves focus to the number field once exactly that
            // length is typed, for example on the third digit with a limit of 3.
            if (mOperator.getMaxAreaDigits() > 0) {
                mAreaCodeEditText.setVisibility(View.VISIBLE);

                final int maxAreaLength = mOperator.getMaxAreaDigits();
                InputFilter[] inputFilterArea = new InputFilter[]{new InputFilter.LengthFilter(maxAreaLength)};
                mAreaCodeEditText.setFilters(inputFilterArea);
                mAreaCodeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        final String inputText = mAreaCodeEditText.getText().toString();

                        if (!TextUtils.isEmpty(inputText) && inputText.length() == maxAreaLength) {
                            mMsisdnEditText.requestFocus();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            final InputFilter[] inputFilter = new InputFilter[1];
            final int maxLength = mOperator.getNumberMaxDigits();
            inputFilter[0] = new InputFilter.LengthFilter(maxLength);
            // Caps the number at the operator's maximum digits; checking for input that is too
            // short is left to ValidatorType on click.
            mMsisdnEditText.setFilters(inputFilter);
        }
    }
    //endregion

    //region initListeners
    private void initListeners() {

        final View.OnClickListener onLoginClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                hideKeyboard();

                final String phoneNumber = mMsisdnEditText.getText().toString();
                String areaCode = "";

                // The area code is used only when the operator has one, so any text in the hidden
                // field is ignored.
                if (mOperator.getMaxAreaDigits() > 0) {
                    areaCode = mAreaCodeEditText.getText().toString();
                }

                final boolean isValidMsisdn = ValidatorType.validate(mOperator, phoneNumber, areaCode);
                final String operatorPrefix;

                // A missing operator prefix contributes nothing, rather than the text null, to the
                // concatenation below.
                if (mOperator.getOperatorPrefix() != null) {
                    operatorPrefix = mOperator.getOperatorPrefix();
                } else {
                    operatorPrefix = "";
                }

                if (isValidMsisdn) {

                    AnalyticsManager.sendEvent("MSISDN login click", "Login", "", 0L);
                    // For example, country prefix 34, no operator prefix, area code 91 and number
                    // 1234567 give 34911234567.
                    mMsisdn = mOperator.getCountryPrefix() + operatorPrefix + areaCode + phoneNumber;
                    // The answer arrives in mUserStatusMsisdnCallback.
                    LoginApi.getInstance().getUserStatusByMSISDN(mMsisdn, mUserStatusMsisdnCallback);
                } else {
                    Utils.showFailureSnackBar(MsisdnLoginActivity.this, getString(R.string.t_014_3));
                }
            }
        };
        mLoginButton.setOnClickListener(onLoginClickListener);

        final View.OnClickListener onMoreOptionsClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AnalyticsManager.sendEvent("More Options click", "Login", "", 0L);
                // MainLoginActivity answers this code by showing its purchase fragment.
                setResult(Constants.RESULT_MORE_OPTIONS);
                finish();
            }
        };
        mMoreOptionsTextView.setOnClickListener(onMoreOptionsClickListener);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    //endregion

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_msisdn_login;
    }
}
