/*
 * Copies the progress fields of a StageDb database record into a plain object with ordinary
 * getters and setters: id, stage id, score, order, diamonds, correct-answer threshold and login
 * id. A single record is copied by the record constructor, and a whole query result by asList,
 * which maps each record in turn.
 */
package com.melrator.violeta.app.models;

import com.melrator.violeta.app.models.database.StageDb;

import io.realm.RealmResults;

import java.util.ArrayList;

public class StageDbWrapper {

    private String id;
    private int stageId;
    private int score;
    private int order;
    private int numberOfDiamonds;
    private int correctAnswersThreshold;
    private int loginId;

    public StageDbWrapper() {

    }

    /**
     * Reads each getter once at construction, so later changes to the record do not reach this
     * copy.
     */
    public StageDbWrapper(StageDb record) {
        this.id = record.getId();
        this.stageId = record.getStageId();
        this.score = record.getScore();
        this.order = record.getOrder();
        this.numberOfDiamonds = record.getNumberOfDiamonds();
        this.correctAnswersThreshold = record.getCorrectAnswersThreshold();
        this.loginId = record.getLoginId();
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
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

    /**
     * Builds a new list in the iteration order of the results, with one wrapper per record, so
     * empty results give an empty list. It copies the same seven fields as the record constructor
     * but through setters, so a field added to one path must also be added to the other.
     */
    public static ArrayList<StageDbWrapper> asList(RealmResults<StageDb> record) {
        ArrayList<StageDbWrapper> list = new ArrayList<>();
        for(StageDb item : record) {
            StageDbWrapper data = new StageDbWrapper();
            data.setCorrectAnswersThreshold(item.getCorrectAnswersThreshold());
            data.setNumberOfDiamonds(item.getNumberOfDiamonds());
            data.setOrder(item.getOrder());
            data.setScore(item.getScore());
            data.setStageId(item.getStageId());
            data.setLoginId(item.getLoginId());
            data.setId(item.getId());
            list.add(data);
        }
        return list;
    }

}
