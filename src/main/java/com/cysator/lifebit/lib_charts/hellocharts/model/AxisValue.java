package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * A value on an axis with an optional label in place of the number.
 */
public class AxisValue extends lecho.lib.hellocharts.model.AxisValue {

	public AxisValue(float value) {
		super(value);
	}

	@Override
	public AxisValue setLabel(String label) {
		super.setLabel(label);
		return this;
	}
}
