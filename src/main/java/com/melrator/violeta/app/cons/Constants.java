/*
 * Holds app-wide constants with no behaviour: time spans in milliseconds, game limits, loader
 * identifiers, help page addresses, shared-preference keys, and notification and request
 * identifiers. Callers read them statically.
 */
package com.melrator.violeta.app.cons;

public class Constants {

    public static final String MAP = "map";

    /**
     * Values are in milliseconds: MINUTE is 60,000, HOUR is 3,600,000 and DAY is 86,400,000. Each
     * one is built from the one before it.
     */
    public static final long MINUTE = 60 * 1000;

    public static final long HOUR = 60 * MINUTE;

    public static final long DAY = 24 * HOUR;

    public static final int MAX_ANSWER_SPRITES = 3;

    /**
     * When passed to String.split, this matches runs of non-digits, each optionally followed by a
     * dot and more non-digits. Only the digit runs are left: "12 + 3" splits into "12" and "3".
     * Input that starts with a non-digit gives an empty first element.
     */
    public static final String REGEX_NUMBERS_SPLIT = "\\D+(?:\\.\\D+)?";

    public static final float DEFAULT_ANSWER_ACCELERATION_FACTOR = 3f;

    public static final int MAX_RETRIES = 2;

    public static final int LOADER_GAME_RESOURCE_LOADER_ID = 1913;

    public static final int LOAD_MENU_RESOURCES_LOADER_ID = 1903;

    public static final int STAGE_GAME_RESOURCE_LOADER_ID = 1944;

    public static final int RECAP_MORE_QUESTIONS = 25;

    public static final int RECAP_PREVIOUS_STAGES_PRIORITY_PERCENT = 10;

    public static final int MAX_RECAP_INDEX = 10000;

    public static final int MIN_RECAP_INDEX = 0;

    public static final String HELP_URL = "http://app.example/faq/";

    /**
     * This is a String.format template: the %d placeholder takes one integer, which picks the
     * per-number page under HELP_URL.
     */
    public static final String HELP_OPERATOR_URL = HELP_URL + "%d.html";

    public static final String HELP_DEFAULT_PT_URL = HELP_URL + "pt_default.html";

    public static final String HELP__DEFAULT_ES_URL = HELP_URL + "es_default.html";

    /**
     * Keys under which flags, settings and timestamps are stored in shared preferences. Changing a
     * key string orphans any value already saved under the old key.
     */
    public static final String SHARED_PREFS_IS_PURCHASED = "is_purchased";

    public static final String SHARED_PREFS_MUSIC_MUTED = "musicMuted";

    public static final String SHARED_PREFS_SOUNDS_MUTED = "soundMuted";

    public static final String SHARED_PREFS_ACCOUNT_NAME = "account_name";

    public static final String SHARED_PREFS_LANGUAGE = "language";

    public static final String SHARED_PREFS_LAST_LAUNCH_MILLIS = "last_launch_time";
    public static final String SHARED_PREFS_LAST_LAUNCH_24H = "last_launch_24h";
    public static final String SHARED_PREFS_USAGE_DAYS_IN_A_ROW = "usage_days_in_a_row";
    public static final String SHARED_PREFS_NOTIFICATIONS_ENABLED = "notifications_enabled";
    public static final String SHARED_PREFS_LAST_NOTIFICATION_MILLIS = "last_notification_time";
    public static final String SHARED_PREFS_NEXT_NOTIFICATION_NO_USAGE_MILLIS = "next_notification_no_usage_time";
    public static final String SHARED_PREFS_NEXT_NOTIFICATION_HIGH_USAGE_TIME = "next_notification_high_usage_time";
    public static final String SHARED_PREFS_NUM_NOTIFICATIONS_SINCE_LAUNCH = "num_notifications_since_launch";

    /**
     * Integer identifiers for notifications and alarms, plus intent extra keys. The extra keys are
     * prefixed with the package name.
     */
    public static final int NOTIFICATION_NO_USAGE_DISABLED = 900001;
    public static final int NOTIFICATION_NO_USAGE_IAP = 900002;
    public static final int NOTIFICATION_HIGH_USAGE = 900003;
    public static final int NOTIFICATION_NO_USAGE_ALARM_ID = 800000001;
    public static final String EXTRA_USAGE_NOTIFICATION = "com.melrator.violeta.app.startUsageNotification";
    public static final String EXTRA_USAGE_NOTIFICATION_USER_STATUS = "com.melrator.violeta.app.startUsageNotificationUserType";
    /**
     * Request codes are used to match activity results to the request that started them.
     */
    public static final int REQUEST_CODE_ACCOUNTS = 2001;
    public static final int REQUEST_CODE_HELP = 2002;

    public static int STAGE_SPRITE_TAG = 10000;
    public static int MAX_STAGES_PER_MAP = 10;
}
