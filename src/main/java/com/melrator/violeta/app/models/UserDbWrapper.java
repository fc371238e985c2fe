/*
 * Copies a UserDb database record into a plain object: the username, status and type codes, login
 * id, a validity string, three stage-order values, a score, and the operator, splash screen and
 * site values. A single record is copied by the record constructor, and a whole query result by
 * asList. Both paths read the same thirteen fields, so a new field has to be added to both of them
 * as well as given its own getter and setter.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.models.database.UserDb;

import io.realm.RealmResults;

import java.util.ArrayList;

public class UserDbWrapper {

    private String username;
    private int userStatus;
    private int userType;
    private int loginId;
    /**
     * Kept as the string the record gives; nothing here parses or checks it as a date.
     */
    private String validUntil;
    /**
     * The three stage-order values are copied independently, and no ordering among last played,
     * max played and last opened is enforced here.
     */
    private int lastPlayedStageOrder;
    private int maxPlayedStageOrder;
    private int lastOpenedStageOrder;
    private int score;
    private String operatorName;
    private String splashScreen;
    private int siteID;
    private String siteName;

    public UserDbWrapper() {

    }

    /**
     * Each record getter is read once, so later changes to the record do not reach this copy, and
     * null strings in the record stay null here.
     */
    public UserDbWrapper(UserDb record) {
        this.username = record.getUsername();
        this.userStatus = record.getUserStatus();
        this.userType = record.getUserType();
        this.loginId = record.getLoginId();
        this.validUntil = record.getValidUntil();
        this.lastPlayedStageOrder = record.getLastPlayedStageOrder();
        this.maxPlayedStageOrder = record.getMaxPlayedStageOrder();
        this.lastOpenedStageOrder = record.getLastOpenedStageOrder();
        this.score = record.getScore();
        this.operatorName = record.getOperatorName();
        this.splashScreen = record.getSplashScreen();
        this.siteID = record.getSiteID();
        this.siteName = record.getSiteName();
    }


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

    public  int getLastOpenedStageOrder() {
        return  lastOpenedStageOrder;
    }

    public void  setLastPlayedStageOrder(int lastPlayedStageOrder) {
        this.lastPlayedStageOrder = lastPlayedStageOrder;
    }

    public void  setLastOpenedStageOrder(int lastOpenedStageOrder) {
        this.lastOpenedStageOrder = lastOpenedStageOrder;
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

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    /**
     * Iterates the results in their own order and appends one new wrapper per record, so the
     * returned list has the same size and order as the results, and an empty result gives an empty
     * list. The list is a new ArrayList, so the caller can add to it or remove from it without
     * affecting the query results.
     */
    public static ArrayList<UserDbWrapper> asList(RealmResults<UserDb> record) {
        ArrayList<UserDbWrapper> list = new ArrayList<>();
        for(UserDb item : record) {
            UserDbWrapper data = new UserDbWrapper();
            data.setLoginId(item.getLoginId());
            data.setUsername(item.getUsername());
            data.setUserStatus(item.getUserStatus());
            data.setUserType(item.getUserType());
            data.setValidUntil(item.getValidUntil());
            data.setLastPlayedStageOrder(item.getLastPlayedStageOrder());
            data.setMaxPlayedStageOrder(item.getMaxPlayedStageOrder());
            data.setLastOpenedStageOrder(item.getLastOpenedStageOrder());
            data.setScore(item.getScore());
            data.setOperatorName(item.getOperatorName());
            data.setSplashScreen(item.getSplashScreen());
            data.setSiteID(item.getSiteID());
            data.setSiteName(item.getSiteName());
            list.add(data);
        }
        return list;
    }

}
