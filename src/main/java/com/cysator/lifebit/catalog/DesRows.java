package com.cysator.lifebit.catalog;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;

/**
 * Root of the catalogue file: every row element, the header row first, read by Simple XML.
 */
@Root
public class DesRows {

	@ElementList(inline = true, entry = "row")
	private ArrayList<Row> list;

	public ArrayList<Row> getList() {
		return list;
	}
}
