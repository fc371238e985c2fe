/*
 * Holds one user's account, progress and branding data as an object that Realm can store,
 * extending RealmObject so instances can live in a Realm database. Every field is private and has
 * exactly one plain getter and one plain setter. No accessor checks, converts or derives anything,
 * so any range, format or consistency rule between fields is left to the code that writes them.
 */
package com.melrator.violeta.app.models.database;

import io.realm.RealmObject;

/**
 * No field here carries a primary-key or index annotation, so this class itself does not stop two
 * stored users from sharing a loginId or username.
 */
public class UserDb extends RealmObject {

    /**
     * Kept as text, unlike loginId and siteID, which are ints.
     */
    private String avatarId;

    private String username;
    /**
     * The three stage-order fields (last played, last opened, max played) are set independently;
     * nothing here keeps max played at or above last played.
     */
    private int lastPlayedStageOrder;
    /**
     * Raw int code; BootBroadcastReceiver passes this value on as the data of the no-usage alarm.
     */
    private int userStatus;
    /**
     * Raw int code; BootBroadcastReceiver compares it with UserType.GUEST.getIntValue() to skip
     * guests.
     */
    private int userType;
    private int lastOpenedStageOrder;
    private int loginId;
    /**
     * Stored as an unparsed string, so comparing it with a date is up to the reader.
     */
    private String validUntil;
    private int score;
    private int maxPlayedStageOrder;
    private String operatorName;
    private String splashScreen;
    private String siteName;
    private int siteID;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public int getLastPlayedStageOrder() {
        return lastPlayedStageOrder;
    }

    public void setLastPlayedStageOrder(int lastPlayedStageOrder) {
        this.lastPlayedStageOrder = lastPlayedStageOrder;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMaxPlayedStageOrder() {
        return maxPlayedStageOrder;
    }

    public void setMaxPlayedStageOrder(int maxPlayedStageOrder) {
        this.maxPlayedStageOrder = maxPlayedStageOrder;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getSplashScreen() {
        return splashScreen;
    }

    public void setSplashScreen(String splashScreen) {
        this.splashScreen = splashScreen;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public int getLastOpenedStageOrder() {
        return lastOpenedStageOrder;
    }

    public void setLastOpenedStageOrder(int lastOpenedStageOrder) {
        this.lastOpenedStageOrder = lastOpenedStageOrder;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
