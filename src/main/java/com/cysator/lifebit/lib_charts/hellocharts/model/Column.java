package com.cysator.lifebit.lib_charts.hellocharts.model;

import java.util.List;

/**
 * A column made of subcolumn values.
 */
public class Column {

	private final List<SubcolumnValue> values;

	public Column(List<SubcolumnValue> values) {
		this.values = values;
	}

	public List<SubcolumnValue> getValues() {
		return values;
	}

	/**
	 * The hellocharts library's column of the same values.
	 */
	@SuppressWarnings("unchecked")
	public lecho.lib.hellocharts.model.Column toColumn() {
		return new lecho.lib.hellocharts.model.Column((List) values);
	}
}
