/*
 * Decodes one scale reading from a byte frame, or from a hex string, into typed fields: scale
 * type, user group, user sex and age, height and raw body metrics. fromBytes reads each field at a
 * fixed offset through ScaleDataUtils. It returns null when the first byte names no known scale
 * type. All other values are stored as raw integers; only toString converts weight to kilograms,
 * using the scale type's factor.
 */
package com.cysator.lifebit.weight.model;

import android.util.Log;

import com.cysator.lifebit.weight.utils.ScaleDataUtils;

import java.io.Serializable;

public class ScaleData implements Serializable {

	/**
	 * By these offsets and sizes the frame runs from byte 0 (type) to byte 15 (the second BMR
	 * byte). Two-byte fields sit at 4, 6, 9, 12 and 14, and one-byte fields at 0–3, 8 and 11.
	 */
	private static final int SCALE_MUSCLE_MASS_OFFSET = 9; // size 2 bytes
	private static final int SCALE_BMR_KCAL_OFFSET = 14; // size 2 bytes
	private static final int SCALE_VISCERAL_FAT_OFFSET = 11; // size 1 byte
	private static final int SCALE_BODY_WATER_OFFSET = 12; // size 2 bytes
	private static final int SCALE_BONE_MASS_OFFSET = 8; // size 1 byte
	private static final int SCALE_BODY_FAT_OFFSET = 6; // size 2 bytes
	private static final int SCALE_WEIGHT_OFFSET = 4; // size 2 bytes
	private static final int SCALE_HEIGHT_OFFSET = 3; // size 1 byte
	private static final int SCALE_USER_OFFSET = 2; // size 1 byte
	private static final int SCALE_USER_GROUP_OFFSET = 1; // size 1 byte
	private static final int SCALE_TYPE_OFFSET = 0; // size 1 byte

	/**
	 * The two bit counts add up to 8: the user byte holds sex in its single high bit and age in
	 * the 7 low bits.
	 */
	private static final int SCALE_USER_AGE_LO_BITS = 7;
	private static final int SCALE_USER_SEX_HI_BITS = 1;

	private static final float SCALE_MUSCLE_MASS_DIVISION = 0.1f;
	private static final float SCALE_BODY_WATER_DIVISION = 0.1f;
	private static final float SCALE_BODY_FAT_DIVISION = 0.1f;
	private static final float SCALE_BONE_MASS_DIVISION = 0.1f;

	private static final long serialVersionUID = 1781102348190850847L;
	private ScaleType mScaleType;
	private UserGroup mGroup;
	private User mUser;
	private int mHeight;
	private int mWeight;
	private int mBodyFatPercent;
	private int mBmrKcal;
	private int mBoneMass;
	private int mMuscleMassPercent;
	private int mVisceralFatLevel;
	private int mBodyWaterPercent;

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User user) {
		this.mUser = user;
	}

	public ScaleType getScaleType() {
		return mScaleType;
	}

	public void setScaleType(ScaleType scaleType) {
		this.mScaleType = scaleType;
	}

	public UserGroup getGroup() {
		return mGroup;
	}

	public void setGroup(UserGroup group) {
		this.mGroup = group;
	}

	public int getWeight() {
		return mWeight;
	}

	public void setWeight(int weight) {
		this.mWeight = weight;
	}

	public int getBodyFatPercent() {
		return mBodyFatPercent;
	}

	public void setBodyFatPercent(int bodyFatPercent) {
		this.mBodyFatPercent = bodyFatPercent;
	}

	public int getBoneMass() {
		return mBoneMass;
	}

	public void setBoneMass(int boneMass) {
		this.mBoneMass = boneMass;
	}

	public int getMuscleMassPercent() {
		return mMuscleMassPercent;
	}

	public void setMuscleMassPercent(int muscleMassPercent) {
		this.mMuscleMassPercent = muscleMassPercent;
	}

	public int getBodyWaterPercent() {
		return mBodyWaterPercent;
	}

	public void setBodyWaterPercent(int bodyWaterPercent) {
		this.mBodyWaterPercent = bodyWaterPercent;
	}

	public int getVisceralFatLevel() {
		return mVisceralFatLevel;
	}

	public void setVisceralFatLevel(int visceralFatLevel) {
		this.mVisceralFatLevel = visceralFatLevel;
	}

	public int getBmrKcal() {
		return mBmrKcal;
	}

	public void setBmrKcal(int bmrKcal) {
		this.mBmrKcal = bmrKcal;
	}

	@Override
	public String toString() {
		// This calls mScaleType.getWeightKg, so the scale type must be set first; a ScaleData made
		// with new and no type throws NullPointerException here.
		return "ScaleData [scaleType=" + mScaleType + ", group=" + mGroup + ", user="
				+ mUser + ", height=" + mHeight + ", weight=" + 
				mScaleType.getWeightKg(mWeight) + ", bodyFat=" + mBodyFatPercent + ", boneMass="
				+ mBoneMass + ", muscleMass=" + mMuscleMassPercent
				+ ", visceralFatLevel=" + mVisceralFatLevel + ", bodyWater=" + mBodyWaterPercent
				+ ", bmrKcal=" + mBmrKcal + "]";
	}

	public static final ScaleData fromBytes(byte[] data) {

		Log.d("tag", "bytes - ScaleData:");
		
		
		ScaleData scaleDara = new ScaleData();
		ScaleType scaleType = ScaleType.fromBytes(ScaleDataUtils.getByte(data, SCALE_TYPE_OFFSET));

		// An unknown type byte stops decoding before any other field is read, so callers must
		// check for null.
		if (scaleType == null) {
			return null;
		}
		scaleDara.setScaleType(scaleType);

		// user group

		UserGroup group = new UserGroup();
		// The group byte is split in two: the type comes from its high bits and the number from
		// its low bits, using the ScaleDataUtils overloads that take no bit count.
		group.setType(UserGroupType.fromBytes(ScaleDataUtils.getHiBits(data, SCALE_USER_GROUP_OFFSET)));
		group.setNumber(UserGroupNumber.fromBytes(ScaleDataUtils.getLoBits(data, SCALE_USER_GROUP_OFFSET)));
		scaleDara.setGroup(group);

		// user

		User user = new User();
		// Sex.fromBytes returns null for any value other than 0 or 1, so the user's sex may be
		// null.
		user.setSex(Sex.fromBytes(ScaleDataUtils.getHiBits(data, SCALE_USER_OFFSET, SCALE_USER_SEX_HI_BITS)));
		user.setAge(ScaleDataUtils.getLoBits(data, SCALE_USER_OFFSET, SCALE_USER_AGE_LO_BITS));
		scaleDara.setUser(user);

		// Height is stored as the raw byte value; Measurement.from does not use it and takes
		// height from its caller.
		scaleDara.setHeight(ScaleDataUtils.getByte(data, SCALE_HEIGHT_OFFSET));
		// Weight stays in scale units; for example, a body-fat scale reading of 752 is 75.2 kg
		// through getWeightKg.
		scaleDara.setWeight(ScaleDataUtils.getTwoBytes(data, SCALE_WEIGHT_OFFSET));
		scaleDara.setBodyFatPercent(ScaleDataUtils.getTwoBytes(data, SCALE_BODY_FAT_OFFSET));
		scaleDara.setBoneMass(ScaleDataUtils.getByte(data, SCALE_BONE_MASS_OFFSET));
		scaleDara.setMuscleMassPercent(ScaleDataUtils.getTwoBytes(data, SCALE_MUSCLE_MASS_OFFSET));
		scaleDara.setVisceralFatLevel(ScaleDataUtils.getByte(data, SCALE_VISCERAL_FAT_OFFSET));
		scaleDara.setBodyWaterPercent(ScaleDataUtils.getTwoBytes(data, SCALE_BODY_WATER_OFFSET));
		scaleDara.setBmrKcal(ScaleDataUtils.getTwoBytes(data, SCALE_BMR_KCAL_OFFSET));

		return scaleDara;
	}

	public static final ScaleData fromString(String data) {
		// The hex text is converted to bytes first, so how malformed or odd-length input is
		// handled depends on ScaleDataUtils.
		byte[] bytes = ScaleDataUtils.hexStringToByteArray(data);
		return fromBytes(bytes);
	}

}
