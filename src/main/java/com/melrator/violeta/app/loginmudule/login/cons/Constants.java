/*
 * Holds the fixed values the login module shares: numeric request and result codes, extra and
 * action keys, the backend base URL and endpoint paths, analytics names, preference keys, purchase
 * identifiers and field names used as query parameters and data keys. Nested static classes keep
 * each kind in its own namespace, so Fields.PASSWORD and Prefs.PASSWORD can share the same text
 * without clashing. Apart from Api.BASE_URL and Prefs.APP_SHARED_PREFS, every value is a
 * compile-time constant, so changing one means editing this class.
 */
package com.melrator.violeta.app.loginmudule.login.cons;

import com.melrator.violeta.app.loginmudule.login.utils.AppPreferences;

public class Constants {

    public static final String OS = "Android";
    
    public static final String TAG = "VioletaApp";

    public static final String WEB_URL = "http://app.example";

    public static final int RESEND_MAX_TIMES = 3;

    /**
     * The codes from 1001 to 1008 are all distinct, so a single switch can tell apart any request
     * or result code among them.
     */
    public static final int LOGIN_PURCHASE = 1001;

    public static final int RESULT_LOGIN = 1002;

    public static final int RESULT_USER_CANCELED = 1003;

    public static final int REQUEST_LOGIN = 1004;

    public static final int RESULT_MORE_OPTIONS = 1005;

    public static final int REQUEST_FORGOT = 1006;

    public static final int RESULT_RESET_PASS = 1007;

    public static final int RESULT_USERNAME_SENT = 1008;

    /**
     * Each key carries the com.melrator.violeta prefix, which keeps it apart from shorter keys
     * elsewhere in this class such as Fields.OPERATOR_NAME.
     */
    public static class Extras {
        
        public static final String OPERATOR = "com.melrator.violeta.OPERATOR";
        public static final String OPERATOR_NAME = "com.melrator.violeta.OPERATOR_NAME";
        public static final String INITIALIZATION = "com.melrator.violeta.INITIALIZATION";
        public static final String SUCCESS_MESSAGE = "com.melrator.violeta.SUCCESS_MESSAGE";
        public static final String FORGOT_PASSWORD = "com.melrator.violeta.FORGOT_PASSWORD";
    }

    /**
     * Paths start with a slash and Retrofit joins them onto BASE_URL; for example LOGIN yields
     * BASE_URL followed by /login.
     */
    public static class Api {

        public static final String BASE_URL_TEST = "https://test.example:8081/LMWeb/Violeta";
        public static final String BASE_URL_PROD = "https://api.app.example/LMWeb/Violeta";

        /**
         * Read once when Api is initialized: the violeta.api.url system property wins if set,
         * otherwise the production URL is used. The field is not final and can be reassigned, but
         * LoginApi reads it only when it first builds its RestAdapter.
         */
        public static String BASE_URL = System.getProperty("violeta.api.url", BASE_URL_PROD);

        public static final String STATUS = "/status";
        public static final String PROGRESS = "/progress";
        public static final String INITIALIZATION = "/initialization";
        public static final String POINTS = "/points";
        public static final String LOGIN = "/login";
        public static final String FORGOT_PASSWORD = "/forgotPassword";
        public static final String SUBSCRIBE_IAP = "/subscribeIAP";
        public static final String MSISDN_USER_STATUS = "/userStatus";
        public static final String RESET_PASSWORD = "/resetPassword";
        public static final String FORGOT_USERNAME_EMAIL = "/forgotUsernameEmail";
    }

    /**
     * Analytics names grouped by kind into categories, screen views, labels and events; Labels
     * holds no constants.
     */
    public static class Analytics {
        
        public static class Categories {
            
            public static final String LOGIN = "Login";
            public static final String STAGE = "Stage";
            public static final String HELP = "Help";
            public static final String PURCHASE = "Purchase";
        }
        
        public static class ScreenViews {
            
            public static final String LOADING_SCREEN = "Loading screen";
            public static final String SPLASH_SCREEN = "Splash screen";
            public static final String MSSISDN_LOGIN = "MSISDN Login";
            public static final String WEB_USER_LOGIN_SCREEN = "Web user login screen";
            public static final String RESET_PASSWORD_SCREEN = "Reset password screen";
            public static final String MAIN_MAP = "Main map";
            public static final String GAME_SUMMARY = "Game summary";
            public static final String CANCELED_USER = "Canceled user";
            public static final String LOGIN_SCREEN = "Login screen";
            public static final String CANCELED_USER_SCREEN = "Canceled user screen";
            public static final String CITY_SUMMARY = "City summary";
            public static final String PURCHASE = "Purchase";
        }

        public static class Labels {
        }

        /**
         * Each value is readable text that differs from its constant name, for example
         * LOGIN_COMPLETED carries Login Complete, so refer to the constant rather than retyping
         * the text.
         */
        public static class Events {
            public static final String FIRST_LAUNCH = "First Launch";
            public static final String LOGIN_COMPLETED = "Login Complete";
            public static final String WEB_LOGIN_CLICK = "Web login click";
            public static final String MSISDN_LOGIN_CLICK = "MSISDN login click";
            public static final String CANCELED_USER_CANCEL_CLICK = "Canceled user cancel click";
            public static final String MORE_OPTIONS_CLICK = "More Options click";
            public static final String WEB_PROMOTION_CLICK = "Web Promotion Click";
            public static final String HELP_LINK_CLICKED = "Help Link Clicked";
            public static final String ON_COMPLETE_STAGE = "On Complete Stage";
            public static final String PURCHASE_CLICK = "Purchase Click";
            public static final String PURCHASE_COMPLETED = "Purchase Complete";
        }
    }

    /**
     * Changing a key's text makes anything stored under the old text unreachable through this
     * constant.
     */
    public static class Prefs {

        /**
         * Computed from AppPreferences' simple class name when the class loads, so it is not a
         * compile-time constant and renaming that class changes this value.
         */
        public final static String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();

        public static final String SHARED_PREFS_LANGUAGE = "language";
        public static final String SHARED_PREFS_SOUNDS_MUTED = "soundMuted";
        public static final String SUBSCRIBE_IAP_ID = "subscribeIapId";
        public static final String USERNAME = "userName";
        public static final String PASSWORD = "password";
        public static final String LOGGING_ENABLED = "loggingEnabled";
        public static final String LOG_LEVEL = "logLevel";
        public static final String REFERAL_ID = "referralID";
    }

    /**
     * SITE_ID and PRODUCT_ID are ints, matching the siteId and productId parameters of
     * subscribeIap; ITEM_SKU_TEST is a SKU separate from ITEM_SKU.
     */
    public static class Purchase {
        
        public static final String ITEM_SKU = "1234";
        public static final String ITEM_SKU_TEST = "android.test.purchased";
        public static final int SITE_ID = 66;
        public static final int PRODUCT_ID = 17;
    }

    public static class Actions {
        
        public static final String CANCEL = "com.melrator.violeta.BACK";
        public static final String BACK = "com.melrator.violeta.BACK";
        public static final String LOGIN_SUCCESS = "com.melrator.violeta.LOGIN_SUCCESS";
    }

    /**
     * The ILoginApiService query parameters take their names from here, so editing a value such as
     * LOGIN_ID, whose text is loginID, changes what the server receives; the other entries serve
     * as keys for other data.
     */
    public static class Fields {

        public static final String USER = "user";
        public static final String AVATAR = "avatar";
        public static final String USERNAME = "username";
        public static final String LAST_LOGIN_ID = "lastLoginID";
        public static final String USER_UNIQUE_ID = "userUniqueID";
        public static final String OPERATOR_PREFIX = "operatorPrefix";
        public static final String OPERATOR_NAME = "operatorName";
        public static final String USER_STATUS = "userStatus";
        public static final String USER_CANCELED = "userCanceled";
        public static final String SPLASH_SCREEN = "splashScreen";
        public static final String DEBUG_MODE_FIELD = "debug_mode_field";
        public static final String FIRST_LAUNCH = "first_launch";
        public static final String LAST_MSISDN = "lastMsisdn";
        public static final String COUNTRY_PREFIX = "countryPrefix";
        public static final String COUNTRY_NAME = "countryName";
        public static final String MAX_AREA_DIGITS = "areaMaxDigits";
        public static final String MIN_AREA_DIGITS = "areaMinDigits";
        public static final String NUMBER_MAX_DIGITS = "numberMaxDigits";
        public static final String NUMBER_MIN_DIGITS = "numberMinDigits";
        public static final String LOGIN_ID = "loginID";
        public static final String ERROR_MESSAGE = "errorMessage";
        public static final String OS_TYPE = "osType";
        public static final String OS_VERSION = "osVersion";
        public static final String PHONE_MODEL = "phoneModel";
        public static final String MSISDN = "msisdn";
        public static final String TOKEN = "token";
        public static final String PRODUCT_ID = "productID";
        public static final String SITE_ID = "siteID";
        public static final String SITE_NAME = "siteName";
        public static final String GROUP_ID = "groupID";
        public static final String PASSWORD = "password";
        /**
         * The constant name differs from its text: the key is language, the same text as
         * Prefs.SHARED_PREFS_LANGUAGE.
         */
        public static final String OPERATOR_LOCALE = "language";
        public static final String PROGRESS = "progress";
        public static final String DIAMONDS = "diamonds";
        public static final String STATUS = "status";
        public static final String EMAIL = "email";
        public static final String SCORE = "score";
        public static final String TOTAL_MOBILE_POINTS = "totalMobilePoints";
        public static final String VALID_UNTIL = "validUntil";
        /**
         * Spelled referalId, unlike Prefs.REFERAL_ID whose text is referralID, so the two keys are
         * not interchangeable.
         */
        public static final String REFERAL_ID = "referalId";
        public static final String TOKEN_ID = "tokenID";
    }
}
