/*
 * Sends Google Analytics events and screen views through one shared static Tracker. Each hit
 * carries custom dimension 1, the stored user status string, and dimension 2, the site name
 * prefixed with "Site: ". initializeAnalyticsTracker must run before the other senders, because
 * most of them use the tracker without a null check; only the two-argument sendSceneView quietly
 * skips when the tracker is absent. updateAnalyticsDimensions replaces the two stored values, so
 * every hit sent after it carries the new ones. Every send is also echoed to Logger.
 */
package com.melrator.violeta.app.loginmudule.login.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrator.violeta.app.loginmudule.login.R;
import com.melrator.violeta.app.loginmudule.login.cons.UserType;
import com.melrator.violeta.app.loginmudule.login.model.Operator;
import com.melrator.violeta.app.loginmudule.login.model.user.UserStatus;

import java.util.HashMap;
import java.util.Iterator;

public class AnalyticsManager {

    /**
     * Created once by initializeAnalyticsTracker and shared by all the static methods; it is null
     * until then.
     */
    private static Tracker mTracker;

    /**
     * Values for dimensions 1 and 2, set only through setDimensions and read on every send.
     */
    private static String mUserStatus;
    private static String mSiteName;

    /**
     * Slot indexes that callers pass as keys in the metric map of the four-argument sendEvent.
     */
    public static final int METRIC_STAGE_DURATION = 1;
    public static final int METRIC_STAGE_SCORE = 2;
    public static final int METRIC_TOTAL_SCORE = 3;
    public static final int METRIC_QUESTION_CORRECT_ANSWERS = 4;
    public static final int METRIC_QUESTION_INCORRECT_ANSWERS = 5;
    public static final int METRIC_QUESTION_CORRECT_ANSWERS_2_TRY = 6;
    public static final int METRIC_STAGE_TOTAL_QUESTIONS_SHOWN = 7;
    public static final int METRIC_QUESTION_CORRECT_ANSWERS_1_TRY = 8;
    public static final int METRIC_QUESTION_NOT_ANSWERS = 9;

    /**
     * Custom dimension slots: 1 and 2 are filled on every hit, 3 only by the two-argument
     * sendSceneView, and callers may fill others through the dimension map.
     */
    public static final int DIMENSION_STAGE_IS_RETRY = 4;
    public static final int DIMENSION_STAGE_ID = 3;

    public static final int DIMENSION_USER_STATUS = 1;
    public static final int DIMENSION_SITE_NAME = 2;

    public static void sendEvent(String action, String category, String label, long value) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setAction(action)
                .setCategory(category)
                .setLabel(label)
                .setValue(value)
                .setCustomDimension(DIMENSION_USER_STATUS, mUserStatus)
                .setCustomDimension(DIMENSION_SITE_NAME, String.valueOf("Site: " + mSiteName))
                .build());

        Logger.doLog("GenericGoogleAnalytics - Type: Event:event Action: " + action + ",event Label: " + label + ",SiteName: " + mSiteName + ",user Status: " + mUserStatus);
    }

    /**
     * Both maps must be non-null because their key sets are iterated, and every metric value must
     * be non-null because it is unboxed to float; pass empty maps when there is nothing to add.
     * Unlike the other sendEvent, this one sets no category and no value.
     */
    public static void sendEvent(String action, String label, HashMap<Integer, String> customDimensionsMap, HashMap<Integer, Float> customMetricsMap) {
        String analyticLog = "";
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(DIMENSION_USER_STATUS, mUserStatus)
                .setCustomDimension(DIMENSION_SITE_NAME, String.valueOf("Site: " + mSiteName));

        Iterator<Integer> iterator = customDimensionsMap.keySet().iterator();
        while (iterator.hasNext()) {
            int customDimensionIndex = iterator.next();
            String value = customDimensionsMap.get(customDimensionIndex);
            eventBuilder.setCustomDimension(customDimensionIndex, value);
            // analyticLog gathers each index and value pair only for the log line written after
            // the send.
            analyticLog += "customDimensionIndex: " + customDimensionIndex + " value:" + value + ", ";
        }

        iterator = customMetricsMap.keySet().iterator();
        while (iterator.hasNext()) {
            int customMetricIndex = iterator.next();
            float value = customMetricsMap.get(customMetricIndex);
            eventBuilder.setCustomMetric(customMetricIndex, value);
            analyticLog += "customMetricIndex: " + customMetricIndex + " value:" + value + ",";

        }

        mTracker.send(eventBuilder.build());

        Logger.doLog("GenericGoogleAnalytics - Type: Event:event Action: " + action + ",event Label: " + label + ",SiteName: " + mSiteName + ",user Status: " + mUserStatus + "," + analyticLog);

    }

    public static void sendSceneView(String sceneName) {
        mTracker.setScreenName(sceneName);
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCustomDimension(DIMENSION_USER_STATUS, mUserStatus)
                .setCustomDimension(DIMENSION_SITE_NAME, String.valueOf("Site: " + mSiteName))
                .build());


        Logger.doLog("GenericGoogleAnalytics - Type: ScreenView:screen Name: " + sceneName + ",SiteName: " + mSiteName + ",user Status: " + mUserStatus);
    }

    public static void sendSceneView(String sceneName, String stageId) {
        // Before initialization this call does nothing, and it writes no log line either.
        if (mTracker != null) {
            mTracker.setScreenName(sceneName);
            mTracker.send(new HitBuilders.ScreenViewBuilder()
                    .setCustomDimension(DIMENSION_STAGE_ID, stageId)
                    .setCustomDimension(DIMENSION_USER_STATUS, mUserStatus)
                    .setCustomDimension(DIMENSION_SITE_NAME, String.valueOf("Site: " + mSiteName))
                    .build());

            Logger.doLog("GenericGoogleAnalytics - Type: ScreenView:screen Name: " + sceneName + ",stageId: " + stageId + ",SiteName: " + mSiteName + ",user Status: " + mUserStatus);
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker. Only the first call
     * stores userStatus and siteName, and later calls change nothing, so use
     * updateAnalyticsDimensions to change the dimensions.
     */
    public static synchronized void initializeAnalyticsTracker(Context context, String userStatus, String siteName) {
        if (mTracker == null) {
            // The tracker configuration always comes from the analytics_release XML resource.
            int useProfile = R.xml.analytics_release;

            mTracker = GoogleAnalytics.getInstance(context)
                    .newTracker(useProfile);
            setDimensions(userStatus, siteName);
        }
    }

    private static void setDimensions(String usrStatus, String siteName) {
        mUserStatus = usrStatus;
        mSiteName = siteName;
    }

    /**
     * "&uid" is the Analytics user ID parameter; once set on the tracker, it goes with every later
     * hit.
     */
    public static void setUserId(String userId) {
        // send userId to Analytics
        mTracker.set("&uid", userId);
    }

    /**
     * Chooses the dimension values by priority. A purchase wins with fixed values. Otherwise a
     * referral id other than -1 together with a non-null operator takes the operator's site name.
     * Failing both, the site name comes from userStatus. For example, isPurchased false,
     * referralId 7 and an operator present give the operator's site name, with the user type still
     * derived from userStatus through UserType.
     */
    public static void updateAnalyticsDimensions(UserStatus userStatus, Operator currentOperator, int referralId, boolean isPurchased) {
        String siteName = userStatus.getSiteName();
        String userType = UserType.getUserType(userStatus.getUserStatus()).toString();
        if (isPurchased) {
            siteName = "Violetta InApp";
            userType = "IAP";
        } else if (referralId != -1 && currentOperator != null) {
            siteName = currentOperator.getSiteName();
        }
        setDimensions(userType, siteName);
    }


}
