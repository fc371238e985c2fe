/*
 * Holds one stage of the game: its order and id, a target, an icon location, the city it belongs
 * to, three recap ratios, four Portuguese and Spanish web promotion texts and a correct-answer
 * threshold, plus its questions, city object, power-ups and diamond count. Gson fills the fields
 * from JSON under the SerializedName keys, or the array constructor fills them from one
 * spreadsheet row. The row constructor leaves questions, city, power-ups and diamonds unset, so
 * they are only set through their setters. toString renders the whole object as JSON.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Stage extends XLSParsable {

    /**
     * Read from the last row cell, index 13, although it is declared first.
     */
    @SerializedName("correctAnswersThreshold")
    private int correctAnswersThreshold;

    @SerializedName("stageOrder")
    private int stageOrder;

    @SerializedName("stageId")
    private int stageId;

    /**
     * Stored as an int; the row constructor takes it from cell 2 and truncates it to a whole
     * number.
     */
    @SerializedName("targetName")
    private int targetName;

    /**
     * Filled from a numeric cell turned into decimal text, so a cell holding 12 becomes "12.0".
     */
    @SerializedName("iconXYLocation")
    private String iconXYLocation;

    @SerializedName("cityId")
    private int cityId;

    @SerializedName("cityName")
    private String cityName;

    @SerializedName("recapRatioAnswerIsImage")
    private int recapRatioAnswerIsImage;

    @SerializedName("recapRatioAnswerIsSourceText")
    private int recapRatioAnswerIsSourceText;

    @SerializedName("recapRatioFillInTheMissingWord")
    private int recapRatioFillInTheMissingWord;

    @SerializedName("webPromotionIAPPortuguese")
    private String webPromotionIAPPortuguese;

    @SerializedName("webPromotionIAPSpanish")
    private String webPromotionIAPSpanish;

    @SerializedName("webPromotionLoggedInSpanish")
    private String webPromotionLoggedInSpanish;

    @SerializedName("webPromotionLoggedInPortuguese")
    private String webPromotionLoggedInPortuguese;

    @SerializedName("questions")
    private List<Question> questions;

    @SerializedName("city")
    private City city;

    /**
     * Has no SerializedName, so Gson maps it under its field name; the row constructor never sets
     * it, so it stays 0 until setNumberOfDiamonds is called.
     */
    private int numberOfDiamonds;

    @SerializedName("powerUps")
    private List<PowerUp> powerUps;

    /**
     * Cells are read by fixed index from 0 to 13, so the sheet's column order must match. Numeric
     * cells arrive as boxed Double values and are cast to double and then to int, which truncates
     * toward zero: 3.9 becomes 3 and -1.5 becomes -1. A numeric cell that is not a Double throws
     * ClassCastException, a null numeric cell throws NullPointerException on unboxing, and a row
     * shorter than 14 cells throws ArrayIndexOutOfBoundsException.
     */
    public Stage(Object[] stageValues) {
        //converting doubles to ints
        stageOrder = (int) ((double) stageValues[0]);
        stageId = (int) ((double) stageValues[1]);
        targetName = (int) ((double) stageValues[2]);
        // String.valueOf on a double always gives decimal notation, for example 5.0 gives "5.0",
        // and values of ten million or more switch to exponent form such as "1.0E7".
        iconXYLocation = String.valueOf((double) stageValues[3]);
        cityId = (int) ((double) stageValues[4]);
        // Text cells are cast straight to String, so a numeric cell in any of these positions
        // throws ClassCastException.
        cityName = (String) stageValues[5];
        recapRatioAnswerIsImage = (int) ((double) stageValues[6]);
        recapRatioAnswerIsSourceText = (int) ((double) stageValues[7]);
        recapRatioFillInTheMissingWord = (int) ((double) stageValues[8]);
        webPromotionIAPPortuguese = (String) stageValues[9];
        webPromotionIAPSpanish = (String) stageValues[10];
        webPromotionLoggedInSpanish = (String) stageValues[11];
        webPromotionLoggedInPortuguese = (String) stageValues[12];
        correctAnswersThreshold = (int) ((double) stageValues[13]);
    }

    /**
     * Used by Gson and by callers that set fields afterwards; every int starts at 0 and every
     * reference at null.
     */
    public Stage(){
        super();
    }

    public int getCorrectAnswersThreshold() {
        return correctAnswersThreshold;
    }

    public void setCorrectAnswersThreshold(int correctAnswersThreshold) {
        this.correctAnswersThreshold = correctAnswersThreshold;
    }

    public int getStageOrder() {
        return stageOrder;
    }

    public void setStageOrder(int stageOrder) {
        this.stageOrder = stageOrder;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getTargetName() {
        return targetName;
    }

    public void setTargetName(int targetName) {
        this.targetName = targetName;
    }

    public String getIconXYLocation() {
        return iconXYLocation;
    }

    public void setIconXYLocation(String iconXYLocation) {
        this.iconXYLocation = iconXYLocation;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getRecapRatioAnswerIsImage() {
        return recapRatioAnswerIsImage;
    }

    public void setRecapRatioAnswerIsImage(int recapRatioAnswerIsImage) {
        this.recapRatioAnswerIsImage = recapRatioAnswerIsImage;
    }

    public int getRecapRatioAnswerIsSourceText() {
        return recapRatioAnswerIsSourceText;
    }

    public void setRecapRatioAnswerIsSourceText(int recapRatioAnswerIsSourceText) {
        this.recapRatioAnswerIsSourceText = recapRatioAnswerIsSourceText;
    }

    public int getRecapRatioFillInTheMissingWord() {
        return recapRatioFillInTheMissingWord;
    }

    public void setRecapRatioFillInTheMissingWord(int recapRatioFillInTheMissingWord) {
        this.recapRatioFillInTheMissingWord = recapRatioFillInTheMissingWord;
    }

    public String getWebPromotionIAPPortuguese() {
        return webPromotionIAPPortuguese;
    }

    public void setWebPromotionIAPPortuguese(String webPromotionIAPPortuguese) {
        this.webPromotionIAPPortuguese = webPromotionIAPPortuguese;
    }

    public String getWebPromotionIAPSpanish() {
        return webPromotionIAPSpanish;
    }

    public void setWebPromotionIAPSpanish(String webPromotionIAPSpanish) {
        this.webPromotionIAPSpanish = webPromotionIAPSpanish;
    }

    public String getWebPromotionLoggedInSpanish() {
        return webPromotionLoggedInSpanish;
    }

    public void setWebPromotionLoggedInSpanish(String webPromotionLoggedInSpanish) {
        this.webPromotionLoggedInSpanish = webPromotionLoggedInSpanish;
    }

    public String getWebPromotionLoggedInPortuguese() {
        return webPromotionLoggedInPortuguese;
    }

    public void setWebPromotionLoggedInPortuguese(String webPromotionLoggedInPortuguese) {
        this.webPromotionLoggedInPortuguese = webPromotionLoggedInPortuguese;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Delegates to XLSParsable.toString, which serializes this object with a new Gson instance, so
     * nested questions, city and power-ups also appear in the JSON.
     */
    @Override
    public String toString() {
        return toString(this);
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public City getCity() {
        return city;
    }

    public int getNumberOfDiamonds() {
        return numberOfDiamonds;
    }

    public void setNumberOfDiamonds(int numberOfDiamonds) {
        this.numberOfDiamonds = numberOfDiamonds;
    }

    public void setPowerUps(List<PowerUp> powerUps) {
        this.powerUps = powerUps;
    }

    public List<PowerUp> getPowerUps() {
        return powerUps;
    }
}
