/*
 * Plain holder whose getters and setters touch only the fields; StageDbRealmProxy overrides each
 * of them to read and write the stored row instead, so a managed instance does not use these
 * fields.
 */
package com.melrator.violeta.app.models.database;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One stage's best result for one user (loginId; -1 is the guest). Realm persists every
 * non-static, non-transient field of this class; id is the primary key that copyToRealmOrUpdate
 * matches on.
 */
public class StageDb extends RealmObject {

    /**
     * As the primary key, two records with the same id are one row: saving the second with update
     * overwrites every other field of the first.
     */
    @PrimaryKey
    private String id;

    /**
     * stageId and order are separate columns, and nothing here ties one to the other.
     */
    private int stageId;
    private int order;
    private int score;
    private int numberOfDiamonds;
    private int correctAnswersThreshold;
    private int loginId;

    public String getId() {
        return id;
    }

    /**
     * When the proxy copies an object in, a null id is stored as an empty string, so all records
     * saved with a null id share that one key.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getNumberOfDiamonds() {
        return numberOfDiamonds;
    }

    public void setNumberOfDiamonds(int numberOfDiamonds) {
        this.numberOfDiamonds = numberOfDiamonds;
    }

    public int getCorrectAnswersThreshold() {
        return correctAnswersThreshold;
    }

    public void setCorrectAnswersThreshold(int correctAnswersThreshold) {
        this.correctAnswersThreshold = correctAnswersThreshold;
    }

    public int getLoginId() {
        return loginId;
    }

    public void setLoginId(int loginId) {
        this.loginId = loginId;
    }
}
