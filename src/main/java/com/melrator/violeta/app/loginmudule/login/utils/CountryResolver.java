/*
 * Works out the user's country by preferring the SIM's country code and falling back to the device
 * default locale. It then maps that code to an installed Locale and back to an ISO code through a
 * display-name lookup. getLanguage builds on getCountry, choosing Portuguese for Brazil and
 * Spanish for every other result. The display-name map is built in the constructor in the default
 * locale's language and kept for the object's life.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melrator.violeta.app.loginmudule.login.model.Country;
import com.melrator.violeta.app.loginmudule.login.model.Language;

import java.util.HashMap;
import java.util.Locale;

public class CountryResolver {
    private static String TAG = CountryResolver.class.getSimpleName();
    private HashMap<String, String> mCountryMap;
    private String mCountryTelephonyCode;
    private Context mContext;


    public CountryResolver(Context c) {
        mContext = c;
        getCountryMap();
    }

    public Language getLanguage() {
        Language language = null;

        // Each call re-reads the SIM through getCountry.
        if (CountryResolver.isBrazil(getCountry())) language = Language.PORTUGUESE;
        else language = Language.SPANISH;

        return language;
    }


    /**
     * Returns false when the country or its locale is null, because the isBrazil fallback also
     * returns false in that case; otherwise it compares the locale's country with "AR".
     */
    public static boolean isArgentina(final Country c) {

        return c != null && c.getLocale() != null ?
                c.getLocale().getCountry().equals("AR") : isBrazil(c);
    }

    private static boolean isBrazil(final Country c) {
        return c != null && c.getLocale() != null &&
                c.getLocale().getCountry().equals("BR");
    }

    /**
     * Maps every ISO country's display name, in the current default locale's language, to its
     * two-letter code, and rebuilds only when the map is null or empty.
     */
    private HashMap<String, String> getCountryMap() {
        if (mCountryMap == null || (mCountryMap != null && mCountryMap.size() == 0)) {
            mCountryMap = new HashMap<String, String>();
            String[] isoCountryCodes = Locale.getISOCountries();

            for (int i = 0; i < isoCountryCodes.length; i++) {
                Locale l = new Locale("", isoCountryCodes[i]);
                mCountryMap.put(l.getDisplayCountry(), isoCountryCodes[i]);
            }
        }

        return mCountryMap;
    }

    private void attemptToResolveFromSim() {
        TelephonyManager telephonyManager = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE));
        // getSimCountryIso gives "" when no SIM country is known, which sends getCountry to the
        // default-locale branch.
        mCountryTelephonyCode = telephonyManager.getSimCountryIso().toUpperCase(Locale.getDefault());
    }

    /**
     * Example: SIM iso "br" becomes "BR" and an available locale with country BR is found. Its
     * display country is then looked up in the map, which yields "BR" again as the country code.
     */
    public Country getCountry() {
        attemptToResolveFromSim();
        Country c = new Country();

        boolean isUserInProtectedState = false;

        String country = null;

        if (!isUserInProtectedState) {
            if (!isUserInProtectedState && !TextUtils.isEmpty(mCountryTelephonyCode)) {
                country = mCountryTelephonyCode;
            } else if (!isUserInProtectedState && TextUtils.isEmpty(mCountryTelephonyCode)) {
                country = Locale.getDefault().getCountry();
                c.setCountryName(Locale.getDefault().getDisplayCountry());
            }
        }


        Locale l = getLocaleFromCountryCode(country);
        country = getCountryMap().get(l.getDisplayCountry());
        c.setCountryName(l.getDisplayCountry());
        c.setCountryCode(country);
        c.setLocale(l);

        return c;
    }

    private Locale getLocaleFromCountryCode(String countryCode) {
        Locale l = getLocaleAtomic(countryCode);
        Logger.doLog(TAG + " getLocaleFromCOuntryCode()" + l);

        if (l == null && mCountryTelephonyCode != null) {
            getLocaleAtomic(mCountryTelephonyCode);
        } else if (l != null) {
            return l;
        }

        // When no available locale matches, the device default locale is used.
        l = Locale.getDefault();
        return l;
    }

    private Locale getLocaleAtomic(String countryCode) {

        Locale[] l = Locale.getAvailableLocales();
        Locale tempLocale = new Locale("", countryCode);

        for (Locale cLocale : l) {
            String c1 = cLocale.getCountry();

            // Matching ignores case, and an empty code matches the first available locale whose
            // country is empty.
            if (c1.equalsIgnoreCase(tempLocale.getCountry())) {
                return cLocale;
            }
        }

        return null;
    }
}
