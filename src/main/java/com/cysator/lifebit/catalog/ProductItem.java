package com.cysator.lifebit.catalog;

/**
 * One row of the catalogue list: name, other names and E code.
 */
public class ProductItem {
	private String name, otherNames, code;

	public ProductItem(String name, String otherNames, String code) {
		this.name = name;
		this.otherNames = otherNames;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getOtherNames() {
		return otherNames;
	}

	public String getCode() {
		return code;
	}
}
