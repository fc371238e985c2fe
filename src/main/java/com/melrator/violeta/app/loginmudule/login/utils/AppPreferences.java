/*
 * Wraps one private SharedPreferences file with typed getters and setters for login data,
 * language, referral id, the first-launch flag and logging settings. Every setter commits
 * synchronously through a single editor created in the constructor. Logout clears the file but
 * carries a few keys over. The last user id and msisdn it records are later compared by
 * checkIfIsLoggedBack.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melrator.violeta.app.loginmudule.login.cons.Constants;
import com.melrator.violeta.app.loginmudule.login.model.Language;

public class AppPreferences {

    // an int representing the ordinal of language on the model.Language enum
    private static final String LANGUAGE_PREF = "language";
    private static final String CATEGORY_SEARCH_ID = "category_id";

    /**
     * One editor is shared by all setters, and each setter commits right after its put, so no
     * change waits on a later call.
     */
    protected SharedPreferences.Editor prefsEditor;
    protected SharedPreferences sharedPrefs;

    public AppPreferences(Context context) {
        this.sharedPrefs = context.getSharedPreferences(Constants.Prefs.APP_SHARED_PREFS, Context.MODE_PRIVATE);
        this.prefsEditor = sharedPrefs.edit();
    }

    private static final String USERNAME = "userName";

    public void setLoggedInUserUsername(String username) {
        prefsEditor.putString(USERNAME, username);
        prefsEditor.commit();
    }

    public String getLoggedInUserUsername() {
        return sharedPrefs.getString(USERNAME, "");
    }

    private static final String PASSWORD = "password";

    public void setLoggedInUserPassword(String password) {
        prefsEditor.putString(PASSWORD, password);
        prefsEditor.commit();
    }

    public String getLoggedInUserPassword() {
        return sharedPrefs.getString(PASSWORD, "");
    }

    private static final String userId = "loginID";

    public void setLoggedInUserId(int id) {
        prefsEditor.putInt(userId, id);
        prefsEditor.commit();
    }

    public int getLoggedInUserId() {
        // Returns 0 when no user id has been stored.
        return sharedPrefs.getInt(userId, 0);
    }

    private static final String MSISDN = "msisdn";

    public void setMsisdn(String msisdn) {
        prefsEditor.putString(MSISDN, msisdn);
        prefsEditor.commit();
    }

    public String getMsisdn() {
        return sharedPrefs.getString(MSISDN, "");
    }

    // true if application is launching first time.
    private static final String firstLaunch = "first_launch";

    /**
     * Defaults to true, so a fresh install reports a first launch until markFirstLaunch stores
     * false.
     */
    public boolean isFirstLaunch() {
        return sharedPrefs.getBoolean(firstLaunch, true);
    }

    // mark the app as not first launch
    public void markFirstLaunch() {
        prefsEditor.putBoolean(firstLaunch, false);
        prefsEditor.commit();
    }

    private static final String lastUserId = "lastLoginID";

    public void setLastUserId(int lastloginID) {
        prefsEditor.putInt(lastUserId, lastloginID);
        prefsEditor.commit();
    }

    public int getLastUserId() {
        return sharedPrefs.getInt(lastUserId, 0);
    }

    private static final String lastMsisdn = "lastMsisdn";

    public void setLastMsisdn(String lastMsisdn) {
        prefsEditor.putString(AppPreferences.lastMsisdn, lastMsisdn);
        prefsEditor.commit();
    }

    public String getLastMsisdn() {
        return sharedPrefs.getString(lastMsisdn, "");
    }

    /**
     * The keys to keep are read before clearing, because clear() erases them. Sound mute state,
     * language, the logging flag and the referral id survive; every other key, log level and login
     * data included, is removed. Afterwards the first-launch flag reads false and the given last
     * user id and msisdn are stored.
     */
    public void resetPrefsOnLogout(int lastUserId, String lastMsisdn) {

        int referralId = getReferalId();
        int soundMuted = sharedPrefs.getInt("soundMuted", 0);
        int language = sharedPrefs.getInt("language", 0);
        boolean loggingEnabled = sharedPrefs.getBoolean("loggingEnabled", false);
        // The clear is committed on its own editor first, and the kept values are written in a
        // separate later commit.
        sharedPrefs.edit().clear().commit();
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("soundMuted", soundMuted);
        editor.putInt("language", language);
        editor.putBoolean("loggingEnabled", loggingEnabled);
        editor.commit();
        markFirstLaunch();
        setLastUserId(lastUserId);
        setLastMsisdn(lastMsisdn);
        setReferalId(referralId);

    }

    /**
     * Keeps all stored data and only records first-launch false plus the last user id and msisdn.
     */
    public void resetOnCanceled(int lastUserId, String lastMsisdn) {
        markFirstLaunch();
        setLastUserId(lastUserId);
        setLastMsisdn(lastMsisdn);
    }

    private static final String subscribeIapId = "subscribeIapId";

    public void setSubscribeIapId(String rememberInAppSkuValue) {
        prefsEditor.putString(subscribeIapId, rememberInAppSkuValue);
        prefsEditor.commit();
    }

    public String getSubscribeIapId() {
        return sharedPrefs.getString(subscribeIapId, "");
    }


    /**
     * Returns true when the same identity logs in again. That means either a non-positive login id
     * with a non-empty msisdn equal to the stored one, or an empty msisdn with a login id equal to
     * the stored one. For example, loginId 0 with msisdn "123456" and stored "123456" gives true,
     * and msisdn "" with loginId 42 and stored 42 also gives true. Msisdn must not be null.
     */
    public boolean checkIfIsLoggedBack(int loginId, String Msisdn) {
        int lastLoginId = getLastUserId();
        String lastMsisdn = getLastMsisdn();
        // check if is loged back
        boolean isRelaunched = (loginId <= 0 && !Msisdn.equals("") && Msisdn.equals(lastMsisdn)) || (Msisdn.equals("") && loginId == lastLoginId);

        return isRelaunched;
    }

    public void setLanguage(Language langauge) {
        prefsEditor.putInt(AppPreferences.LANGUAGE_PREF, langauge.ordinal());
        prefsEditor.commit();
    }

    public void setLanguage(int index) {
        prefsEditor.putInt(AppPreferences.LANGUAGE_PREF, index);
        prefsEditor.commit();
    }

    /**
     * The stored int is used as an index into Language.values(), so it must be a valid ordinal;
     * when nothing is stored, index 0 is used.
     */
    public Language getLanguage() {
        return Language.values()[sharedPrefs.getInt(AppPreferences.LANGUAGE_PREF, 0)];
    }

    /**
     * Unlike getLanguage, a missing value returns -1 here, which lets callers tell "never set"
     * apart from the first language.
     */
    public int getLanguageIndex() {
        return sharedPrefs.getInt(LANGUAGE_PREF, -1);
    }

    private static final String REFERRAL_ID = "referralID";

    public void setReferalId(int referalId) {
        prefsEditor.putInt(REFERRAL_ID, referalId);
        prefsEditor.commit();
    }

    /**
     * -1 means no referral id is stored, and AnalyticsManager.updateAnalyticsDimensions treats -1
     * the same way.
     */
    public int getReferalId() {
        return sharedPrefs.getInt(REFERRAL_ID, -1);
    }

    public boolean isLoggingEnabled() {
        return sharedPrefs.getBoolean("loggingEnabled", false);
    }

    public void setLoggingEnabled(boolean enabled) {
        prefsEditor.putBoolean("loggingEnabled", enabled);
        prefsEditor.commit();
    }

    /**
     * Defaults to Log.VERBOSE, the lowest level, so Logger prints both info and exception output
     * until a higher level is stored.
     */
    public int getLogLevel() {
        return sharedPrefs.getInt("logLevel", Log.VERBOSE);
    }

    public void setLogLevel(int logLevel) {
        prefsEditor.putInt("logLevel", logLevel);
        prefsEditor.commit();
    }

}
