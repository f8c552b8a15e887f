package com.cysator.lifebit.lib_charts.hellocharts.model;

/**
 * Chart area in data units (left, top, right, bottom), as the hellocharts library keeps it.
 */
public class Viewport extends lecho.lib.hellocharts.model.Viewport {

	public Viewport() {
	}

	public Viewport(float left, float top, float right, float bottom) {
		super(left, top, right, bottom);
	}

	public Viewport(lecho.lib.hellocharts.model.Viewport viewport) {
		super(viewport);
	}
}
