/*
 * Validates a phone number together with an area code. The area code's trimmed length must lie
 * within the operator's inclusive minimum and maximum area digits before the inherited number
 * check runs.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.text.TextUtils;

import com.melrator.violeta.app.loginmudule.login.model.Operator;

public class OperatorWithAreaDigits extends OperatorWithNoAreaDigits {

    private final Operator mOperator;
    private String mAreacode;

    public OperatorWithAreaDigits(Operator operator, String phoneNumber, String areaCode) {
        super(operator, phoneNumber);
        this.mOperator = operator;
        mAreacode = areaCode;
    }

    @Override
    public boolean validateMSISDN() {
        int maxAreaCodeDigits = mOperator.getMaxAreaDigits();
        int minAreaCodeDigits = mOperator.getMinAreaDigits();

        int areaCodeLength = TextUtils.getTrimmedLength(mAreacode);

        // For example, with min 2 and max 3, "11" passes on to the number check while "1" returns
        // false; only the length is checked here.
        if (areaCodeLength >= minAreaCodeDigits && areaCodeLength <= maxAreaCodeDigits) {
            return super.validateMSISDN();
        }

        return false;
    }
}
