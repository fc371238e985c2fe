/*
 * Common contract for phone-number validators that take their input at construction.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

public interface MSISDNValidator {

    public boolean validateMSISDN();
}
