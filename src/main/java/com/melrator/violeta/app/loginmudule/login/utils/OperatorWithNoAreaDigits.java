/*
 * Validates a phone number on its own against the operator's inclusive limits on digit count.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.text.TextUtils;

import com.melrator.violeta.app.loginmudule.login.model.Operator;

public class OperatorWithNoAreaDigits implements MSISDNValidator {

    private Operator mOperator;
    private String mPhoneNumber;

    public OperatorWithNoAreaDigits(Operator operator, String phoneNumber) {
        this.mOperator = operator;
        this.mPhoneNumber = phoneNumber;
    }

    @Override
    public boolean validateMSISDN() {
        // The number must be non-empty and digits only, so its trimmed length equals its full
        // length. It passes when that length lies within the operator's minimum and maximum. For
        // example, min 8 and max 10 accept "12345678" and reject "1234567".
        if (!TextUtils.isEmpty(mPhoneNumber) && TextUtils.isDigitsOnly(mPhoneNumber)) {
            int maxPhoneNumberDigits = mOperator.getNumberMaxDigits();
            int minPhoneNumberDigits = mOperator.getNumberMinDigits();

            int phoneNumberLength = TextUtils.getTrimmedLength(mPhoneNumber);

            if (phoneNumberLength >= minPhoneNumberDigits && phoneNumberLength <= maxPhoneNumberDigits)
                return true;
        }
        return false;
    }
}
