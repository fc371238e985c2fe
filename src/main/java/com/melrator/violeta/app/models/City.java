/*
 * Holds one city record, filled either by Gson through the @SerializedName keys or from a
 * spreadsheet row passed as an Object array. The array constructor expects numeric cells as Double
 * and text cells as String. It truncates the first two numbers to int and stores the sixth as
 * text.
 */
package com.melrator.violeta.app.models;

import com.google.gson.annotations.SerializedName;

public class City extends XLSParsable{

	@SerializedName("cityId")
	private int cityId;
	
	@SerializedName("cityOrder")
	private int cityOrder;
	
	@SerializedName("targetName")
	private String targetName;
	
	@SerializedName("backgroundImage")
	private String backgroundImage;
	
	@SerializedName("summaryImage")
	private String summaryImage;
	
	@SerializedName("cityNameLocation")
	private String cityNameLocation;
	
	private String cityNameColor;
	
	public City(){	}
	
	@Override
	public String toString() {
		return toString(City.this);
	}
	
	/**
	 * Reads seven cells by position. A shorter array throws ArrayIndexOutOfBoundsException, a cell
	 * of the wrong type throws ClassCastException, and a null numeric cell throws
	 * NullPointerException when unboxed.
	 */
	public City(Object[] params)
	{
		// The int cast truncates toward zero, so a cell value of 3.9 becomes 3.
		cityId = (int) ((Double)params[0]).doubleValue();
		cityOrder = (int) ((Double)params[1]).doubleValue();
		targetName = (String) params[2];
		backgroundImage = (String) params[3];
		summaryImage = (String) params[4];
		// Keeps the number as its Double text, so a cell holding 2 is stored as "2.0".
		cityNameLocation = Double.toString((Double) params[5]);
		cityNameColor = (String) params[6];

	}

	public String getCityNameColor() {
		return cityNameColor;
	}

	public void setCityNameColor(String cityNameColor) {
		this.cityNameColor = cityNameColor;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCityOrder() {
		return cityOrder;
	}

	public void setCityOrder(int cityOrder) {
		this.cityOrder = cityOrder;
	}

	public String getTargetName() {
		return targetName;
	}

	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}

	public String getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getSummaryImage() {
		return summaryImage;
	}

	public void setSummaryImage(String summaryImage) {
		this.summaryImage = summaryImage;
	}

	public String getCityNameLocation() {
		return cityNameLocation;
	}

	public void setCityNameLocation(String cityNameLocation) {
		this.cityNameLocation = cityNameLocation;
	}
	
}
