/*
 * Holds one parsed reading; Utils.GethchoParse sets value and range, and getters return them with
 * a fixed gas name and unit.
 */
package mylib;

public class hchoParse {
	public hchoParse() {

	}

	/** 气体名字 */
	String gasName = "CH2O";
	
	/** 使用单位 */
	String unit = "ppm";

	/**
	 * Package-private so Utils can set value and range directly; both stay 0 until then.
	 */
	double value = 0;
	double range = 0;

	public String getGasName() {
		return gasName;
	}

	public String getUnit() {
		return unit;
	}

	public double getValue() {
		return value;
	}

	public double getRange() {
		return range;
	}
}
