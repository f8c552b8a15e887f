/*
 * Maps the sex bit of the scale's user byte to FEMALE (0) or MALE (1).
 */
package com.cysator.lifebit.weight.model;

public enum Sex {
	
	FEMALE(0),
	MALE(1);
	
	private int mSerialized;
	
	Sex(int serialized) {
		mSerialized = serialized;
	}
	
	public int getSerialized() {
		return mSerialized;
	}
	
	/**
	 * Any value other than 0 or 1 returns null.
	 */
	public static Sex fromBytes(int serialized) {
		
		Sex[] possibleValues = values();
		for (Sex sex: possibleValues) {
			if (sex.getSerialized() == serialized) {
				return sex;
			}
		}
		
		return null;
	}
}
