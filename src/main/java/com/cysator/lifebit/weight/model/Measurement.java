/*
 * Holds one weight measurement and serves three roles. Its constants name the database columns and
 * the two status values. Its Gson annotations map fields to the short JSON keys used for upload.
 * from() builds a new record with status STATUS_NEW from decoded scale data. Status and user id
 * are transient, so both Gson and Java serialization leave them out.
 */
package com.cysator.lifebit.weight.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Measurement implements Serializable {

	public static final String TABLE_COLUMN_ID_APP = "id";
	public static final String TABLE_COLUMN_TAKEN = "taken";
	public static final String TABLE_COLUMN_MASS = "totalMass";
	public static final String TABLE_COLUMN_FAT = "fatPercentage";
	public static final String TABLE_COLUMN_BONE = "boneMass";
	public static final String TABLE_COLUMN_MUSCLE = "muscleMass";
	public static final String TABLE_COLUMN_WATER = "waterPercentage";
	public static final String TABLE_COLUMN_BMI = "bmi";
	public static final String TABLE_COLUMN_VISCERAL_FAT_LEVEL = "fatLevel";
	public static final String TABLE_COLUMN_USERID = "userid";
	public static final String TABLE_COLUMN_BMR = "bmr";
	
	public static final String TABLE_COLUMN_STATUS = "status";
	/**
	 * from() sets STATUS_NEW; STATUS_SYNCHRONIZED is the only other value defined here.
	 */
	public static final int STATUS_NEW = 1;
	public static final int STATUS_SYNCHRONIZED = 2;

	@SerializedName(value = "id")
	private long mId;

	/**
	 * How this DateTime is written to JSON depends on the Gson instance that serializes it.
	 */
	@SerializedName(value = "date")
	private DateTime mTaken;

	@SerializedName(value = "wg")
	private int mTotalMass;

	@SerializedName(value = "bf")
	private int mFatPercentage;

	@SerializedName(value = "bm")
	private int mBoneMass;

	@SerializedName(value = "mm")
	private int mMuscleMass;

	@SerializedName(value = "bw")
	private int mWaterPercentage;

	@SerializedName(value = "bmi")
	private int mBmi;

	@SerializedName(value = "vfl")
	private int mVisceralFatLevel;
	
	@SerializedName(value = "bmr")
	private int mBMR;
	
	/**
	 * Because the field is transient, status is kept locally only and is never written to JSON or
	 * to Java serialization.
	 */
	private transient int mStatus;
	// Excluded from serialization
	private transient String userId;
	

	public Measurement() {
		super();
	}

	/**
	 * The argument order differs from the field order, and most arguments are ints, so a swapped
	 * pair still compiles. userId is not set here.
	 */
	public Measurement(int status, int mBMR, int mVisceralFatLevel, int mWaterPercentage, int mBmi,
			int mBoneMass, int mTotalMass, long mId, DateTime mTaken, int mFatPercentage, int mMuscleMass) {
		super();
		this.mStatus = status;
		this.mBMR = mBMR;
		this.mVisceralFatLevel = mVisceralFatLevel;
		this.mWaterPercentage = mWaterPercentage;
		this.mBmi = mBmi;
		this.mBoneMass = mBoneMass;
		this.mTotalMass = mTotalMass;
		this.mId = mId;
		this.mTaken = mTaken;
		this.mFatPercentage = mFatPercentage;
		this.mMuscleMass = mMuscleMass;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public DateTime getTaken() {
		return mTaken;
	}

	public void setTaken(DateTime taken) {
		this.mTaken = taken;
	}

	public int getTotalMass() {
		return mTotalMass;
	}

	public void setTotalMass(int totalMass) {
		this.mTotalMass = totalMass;
	}

	public int getFatPercentage() {
		return mFatPercentage;
	}

	public void setFatPercentage(int fatPercentage) {
		this.mFatPercentage = fatPercentage;
	}

	public int getBoneMass() {
		return mBoneMass;
	}

	public void setBoneMass(int boneMass) {
		this.mBoneMass = boneMass;
	}

	public int getMuscleMass() {
		return mMuscleMass;
	}

	public void setMuscleMass(int muscleMass) {
		this.mMuscleMass = muscleMass;
	}

	public int getWaterPercentage() {
		return mWaterPercentage;
	}

	public void setWaterPercentage(int waterPercentage) {
		this.mWaterPercentage = waterPercentage;
	}

	public int getBmi() {
		return mBmi;
	}

	public void setBmi(int bmi) {
		this.mBmi = bmi;
	}

	public int getVisceralFatLevel() {
		return mVisceralFatLevel;
	}

	public void setVisceralFatLevel(int visceralFatLevel) {
		this.mVisceralFatLevel = visceralFatLevel;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		mStatus = status;
	}

	public static Measurement from(ScaleData scaleData, int heightCm) {
		Measurement measurement = new Measurement();
		// The time taken is the moment of the call, not a time read from the scale.
		measurement.setTaken(new DateTime());
		// Scale values are copied raw; weight stays in scale units, which calculateBmi treats as
		// tenths of a kilogram.
		measurement.setTotalMass(scaleData.getWeight());
		measurement.setFatPercentage(scaleData.getBodyFatPercent());
		measurement.setBoneMass(scaleData.getBoneMass());
		// The scale's muscle-mass percent goes into the muscle-mass field unchanged.
		measurement.setMuscleMass(scaleData.getMuscleMassPercent());
		measurement.setWaterPercentage(scaleData.getBodyWaterPercent());
		// BMI uses the height the caller passes in, not the height byte decoded from the scale.
		measurement.setBmi(calculateBmi(measurement.getTotalMass(), heightCm));
		measurement.setVisceralFatLevel(scaleData.getVisceralFatLevel());
		// BMR and user id are not set here, so they stay at 0 and null.
		measurement.setStatus(STATUS_NEW);

		return measurement;
	}

	/**
	 * Returns BMI times 10, rounded. For heightCm 180 and totalMass 750: 1.8 m and 75.0 kg give 10
	 * × 75 / 3.24 = 231.48, which becomes 231. A heightCm of 0 divides by zero, giving Infinity,
	 * which Math.round turns into Integer.MAX_VALUE.
	 */
	private static int calculateBmi(int totalMass, int heightCm) {
		float heightM = heightCm / 100f;
		float weightKg = totalMass / 10f;
		return Math.round(10f * weightKg / (heightM * heightM));
	}

	public int getmBMR() {
		return mBMR;
	}

	public void setmBMR(int mBMR) {
		this.mBMR = mBMR;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
