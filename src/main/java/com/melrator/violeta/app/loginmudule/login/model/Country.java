package com.melrator.violeta.app.loginmudule.login.model;

import java.util.Locale;

/**
 * A country as CountryResolver reads it from the SIM or the device: its name, ISO code and locale.
 */
public class Country {

    private String mCountryName;
    private String mCountryCode;
    private Locale mLocale;

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.mCountryCode = countryCode;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale locale) {
        this.mLocale = locale;
    }
}
