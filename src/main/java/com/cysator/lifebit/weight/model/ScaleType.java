/*
 * Identifies the scale model from the first byte of a frame and converts its raw weight reading to
 * kilograms with a factor for each model.
 */
package com.cysator.lifebit.weight.model;

public enum ScaleType {
	BODY_FAT_SCALE(0xCF, 0.1f),
	BATHROOM_SCALE(0xCE, 0.1f),
	BABY_SCALE(0xCB, 0.01f),
	KITCHEN_SCALE(0xCA, 0.001f);
	
	private int mSerialized;
	private float mDivisionFactor;	
	
	ScaleType(int serialized, float divisionFactor) {
		mSerialized = serialized;
		mDivisionFactor = divisionFactor;
	}
	
	public int getSerialized() {
		return mSerialized;
	}
	
	
	/**
	 * Example: BABY_SCALE with 352 gives 3.52 kg, and KITCHEN_SCALE with 1250 gives 1.25 kg; float
	 * arithmetic can add small rounding errors.
	 */
	public float getWeightKg(int scaleValue) {
		return scaleValue * mDivisionFactor;
	}
	
	/**
	 * The code is compared as an unsigned int, so 0xCF matches only as 207 and not as a signed
	 * byte value; unknown codes return null.
	 */
	public static ScaleType fromBytes(int serialized) {
		
		ScaleType[] possibleValues = values();
		for (ScaleType scaleType: possibleValues) {
			if (scaleType.getSerialized() == serialized) {
				return scaleType;
			}
		}
		
		return null;
	}
}
