package com.cysator.lifebit.lib_charts.hellocharts.gesture;

/**
 * Directions in which a chart zooms; the names match the hellocharts library's zoom types.
 */
public enum ZoomType {
	HORIZONTAL
}
