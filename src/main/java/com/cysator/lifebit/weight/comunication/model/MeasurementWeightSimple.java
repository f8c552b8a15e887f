/*
 * A plain Gson data holder with the same short JSON keys as Measurement. Here the date is a raw
 * string instead of a DateTime, so it is stored exactly as it appears in the JSON, with no parsing
 * or format check. Every metric is an int. The getters and setters only read and write the
 * matching field.
 */
package com.cysator.lifebit.weight.comunication.model;

import com.google.gson.annotations.SerializedName;

public class MeasurementWeightSimple {

	/**
	 * These keys match the ones in Measurement, so the same JSON maps onto either class, apart
	 * from the date type.
	 */
	@SerializedName("wg")
	private int mTotalMass;

	@SerializedName("bf")
	private int mFatPercentage;

	@SerializedName("bm")
	private int mBoneMass;

	@SerializedName("mm")
	private int mMuscleMass;

	@SerializedName("bw")
	private int mWaterPercentage;

	@SerializedName("bmi")
	private int mBmi;

	@SerializedName("vfl")
	private int mVisceralFatLevel;
	
	@SerializedName("bmr")
	private int mBMR;
	
	/**
	 * Any string is accepted, and nothing checks or converts its format.
	 */
	@SerializedName("date")
	private String mTaken;
	
	
	/**
	 * With this constructor every metric starts at 0 and the date at null until set.
	 */
	public MeasurementWeightSimple() {

	}

	/**
	 * Every metric is an int, so passing two arguments in swapped order still compiles; callers
	 * must follow the declared order, from total mass through BMR, then the date.
	 */
	public MeasurementWeightSimple(int mTotalMass, int mFatPercentage, int mBoneMass, int mMuscleMass,
			int mWaterPercentage, int mBmi, int mVisceralFatLevel, int mBMR, String mTaken) {
		this.mTotalMass = mTotalMass;
		this.mTaken = mTaken;
		this.mBMR = mBMR;
		this.mVisceralFatLevel = mVisceralFatLevel;
		this.mWaterPercentage = mWaterPercentage;
		this.mBmi = mBmi;
		this.mMuscleMass = mMuscleMass;
		this.mBoneMass = mBoneMass;
		this.mFatPercentage = mFatPercentage;
	}

	public int getmTotalMass() {
		return mTotalMass;
	}

	public void setmTotalMass(int mTotalMass) {
		this.mTotalMass = mTotalMass;
	}

	public int getmFatPercentage() {
		return mFatPercentage;
	}

	public void setmFatPercentage(int mFatPercentage) {
		this.mFatPercentage = mFatPercentage;
	}

	public int getmBoneMass() {
		return mBoneMass;
	}

	public void setmBoneMass(int mBoneMass) {
		this.mBoneMass = mBoneMass;
	}

	public int getmMuscleMass() {
		return mMuscleMass;
	}

	public void setmMuscleMass(int mMuscleMass) {
		this.mMuscleMass = mMuscleMass;
	}

	public int getmWaterPercentage() {
		return mWaterPercentage;
	}

	public void setmWaterPercentage(int mWaterPercentage) {
		this.mWaterPercentage = mWaterPercentage;
	}

	public int getmBmi() {
		return mBmi;
	}

	public void setmBmi(int mBmi) {
		this.mBmi = mBmi;
	}

	public int getmVisceralFatLevel() {
		return mVisceralFatLevel;
	}

	public void setmVisceralFatLevel(int mVisceralFatLevel) {
		this.mVisceralFatLevel = mVisceralFatLevel;
	}

	public int getmBMR() {
		return mBMR;
	}

	public void setmBMR(int mBMR) {
		this.mBMR = mBMR;
	}

	public String getmTaken() {
		return mTaken;
	}

	public void setmTaken(String mTaken) {
		this.mTaken = mTaken;
	}

	

}
