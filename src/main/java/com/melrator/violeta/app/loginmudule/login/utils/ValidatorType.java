/*
 * Picks the validator from the operator: a positive sum of minimum and maximum area digits means
 * area codes apply and selects the area-code validator; otherwise only the phone number is
 * checked.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import com.melrator.violeta.app.loginmudule.login.model.Operator;

public class ValidatorType {

    public static boolean validate(Operator operator, String phoneNumber, String areaCode) {
        MSISDNValidator validator;

        if (operator.getMaxAreaDigits() + operator.getMinAreaDigits() > 0) {
            validator = new OperatorWithAreaDigits(operator, phoneNumber, areaCode);
        } else {
            validator = new OperatorWithNoAreaDigits(operator, phoneNumber);
        }

        return validator.validateMSISDN();
    }
}
