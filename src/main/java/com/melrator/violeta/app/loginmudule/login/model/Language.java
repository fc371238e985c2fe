/*
 * Supported app languages, each paired with a display string resource and a locale code.
 * getLanguageFromLocale walks values() in declaration order and returns the first constant whose
 * locale code equals the argument. If none matches, it logs and falls back to PORTUGUESE.
 */
package com.melrator.violeta.app.loginmudule.login.model;

import android.text.TextUtils;

import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.utils.Logger;

public enum Language {

    PORTUGUESE(R.string.settings_language_pt, "pt"),
    SPANISH(R.string.settings_language_es, "es");


    private String mLocaleValue;
    private int mStringValue;
    private String mCountry;
    private boolean isResolved;

    /**
     * Builds a constant from a Country, taking its locale string and name and marking it resolved.
     * The two-argument constructor below leaves mCountry null and isResolved false.
     */
    Language(Country country) {
        this.mLocaleValue = country.getLocale().toString();
        this.isResolved = true;
        this.mCountry = country.getCountryName();
    }

    Language(int stringId, String locale) {
        this.mStringValue = stringId;
        this.mLocaleValue = locale;
    }

    public String getLocaleValue() {
        return mLocaleValue;
    }

    public int getStringValue() {
        return mStringValue;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Setters change the enum constant itself, which exists once per process, so every user of
     * that constant sees the change.
     */
    public void setCountry(String country) {
        this.mCountry = country;
    }

    public boolean isResolved() {
        return isResolved;
    }

    public void setIsResolved(boolean isResolved) {
        this.isResolved = isResolved;
    }

    public void setLocaleValue(String locale) {
        this.mLocaleValue = locale;
    }

    public void setStringValue(int stringId) {
        this.mStringValue = stringId;
    }

    /**
     * Example: "es" returns SPANISH. "en" or null matches nothing and returns PORTUGUESE, because
     * TextUtils.equals treats null as equal only to null.
     */
    public static Language getLanguageFromLocale(String locale){
        for(Language aLanguage : values()) {

            if (TextUtils.equals(aLanguage.getLocaleValue(), locale))
                return aLanguage;
        }

        Logger.doLog("Invalid Locale from Initialization block, please contact server side");
        return Language.PORTUGUESE;
    }

}
