package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * One value of a column; the hellocharts library draws and animates it.
 */
public class SubcolumnValue extends lecho.lib.hellocharts.model.SubcolumnValue {

	public SubcolumnValue(float value) {
		super(value);
	}
}
