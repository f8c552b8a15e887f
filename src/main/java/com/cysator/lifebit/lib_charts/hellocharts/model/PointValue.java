package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * One point of a line; the hellocharts library draws and animates it.
 */
public class PointValue extends lecho.lib.hellocharts.model.PointValue {

	public PointValue(float x, float y) {
		super(x, y);
	}
}
