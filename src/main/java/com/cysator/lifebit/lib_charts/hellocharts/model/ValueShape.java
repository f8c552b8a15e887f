package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * Shape of a line's points. RING is a circle in the point fill colour outlined in the line colour.
 */
public enum ValueShape {
	CIRCLE, SQUARE, DIAMOND, RING
}
