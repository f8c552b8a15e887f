/*
 * Holds the one shared, in-memory list of catalogue rows and finds a row by its code.
 * getListOfRows returns the live list itself, so callers that change it change the shared
 * catalogue.
 */
package com.cysator.lifebit.catalog;

import java.util.ArrayList;

public class SingletonCatalogE {
	private static volatile SingletonCatalogE instance = null;
	
	private ArrayList<Row> allRows = new ArrayList<>();
	
	private SingletonCatalogE() {}
	
	/**
	 * Double-checked locking; the volatile field makes sure other threads see a fully built
	 * instance.
	 */
	public static SingletonCatalogE getInstance() {
		if (instance == null) {
			synchronized (SingletonCatalogE.class) {
				if (instance == null) {
					instance = new SingletonCatalogE();
				}
			}
		}
		
		return instance;
	}
	
	public ArrayList<Row> getListOfRows() {
		return allRows;
	}
	
	public void setListOfRows(ArrayList<Row> listOfRows) {
		allRows = listOfRows;
	}
	
	public void addToRowsList(Row row) {
		allRows.add(row);
	}
	
	public void removeFromRowsList(Row row) {
		allRows.remove(row);
	}
	
	public void removeFromRowsList(int itemPosition) {
		allRows.remove(itemPosition);
	}
	
	/**
	 * Linear scan that returns the first row whose kod equals eCode. It returns null when there is
	 * no match, when the list is empty, or when eCode is null.
	 */
	public Row search(String eCode) {
		ArrayList<Row> listCatalog = getListOfRows();

		Row resultRow = null;
		for (Row row : listCatalog) {
			if (row.getKod().equals(eCode)) {
				resultRow = row;
				break;
			}
		}
		return resultRow;
	}
}
