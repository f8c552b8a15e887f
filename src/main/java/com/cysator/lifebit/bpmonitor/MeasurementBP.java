/*
 * Holds one blood-pressure reading (systolic, diastolic, pulse, time taken and id) and maps it two
 * ways: Gson uses the SerializedName keys for JSON, and the TABLE_COLUMN_* constants name the
 * local table columns. Status and user id are transient, so neither JSON nor Java serialization
 * carries them, and status marks whether a stored reading is new or synchronized.
 */
package com.cysator.lifebit.bpmonitor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MeasurementBP implements Serializable{

	/**
	 * Column names differ from the JSON keys in places, for example the column "pul" against the
	 * key "pulse" and the column "taken" against the key "date".
	 */
	public static final String TABLE_COLUMN_ID_APP = "id";
	@SerializedName("date")
	private DateTime mTaken;
	public static final String TABLE_COLUMN_TAKEN = "taken";
	public static final String TABLE_COLUMN_SYS = "sys";
	@SerializedName("sys")
	private int mSys;
	public static final String TABLE_COLUMN_DIA = "dia";
	@SerializedName("dia")
	private int mDia;
	public static final String TABLE_COLUMN_PULS = "pul";
	@SerializedName("pulse")
	private int mPul;

	public static final String TABLE_COLUMN_STATUS = "status";
	public static final String TABLE_COLUMN_USERID = "userid";

	@SerializedName("id")
	private long mId;

	/**
	 * Because this is transient, a deserialized reading has status 0, which matches neither
	 * STATUS_NEW (1) nor STATUS_SYNCHRONIZED (2).
	 */
	private transient int mStatus;
	public static final int STATUS_SYNCHRONIZED = 2;
	public static final int STATUS_NEW = 1;


	public MeasurementBP() {
	}

	public MeasurementBP(long id, DateTime taken, int sys, int dia, int puls, int status) {
		this.mId = id;
		this.mTaken = taken;
		this.mDia = dia;
		this.mSys = sys;
		this.mPul = puls;
		this.mStatus = status;
	}

	/**
	 * Used for readings that have no id yet, so mId stays 0.
	 */
	public MeasurementBP(DateTime taken, int sys, int dia, int puls, int status) {

		this.mTaken = taken;
		this.mDia = dia;
		this.mSys = sys;
		this.mPul = puls;
		this.mStatus = status;
	}

	/**
	 * Sets only the three values: mTaken stays null and status stays 0.
	 */
	public MeasurementBP(int sys, int dia, int puls) {

		this.mDia = dia;
		this.mSys = sys;
		this.mPul = puls;

	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		mId = id;
	}

	public DateTime getTaken() {
		return mTaken;
	}

	public void setTaken(DateTime taken) {
		this.mTaken = taken;
	}

	public int getSys() {
		return mSys;
	}

	public void setSys(int sys) {
		this.mSys = sys;
	}

	public int getDia() {
		return mDia;
	}

	public void setDia(int dia) {
		this.mDia = dia;
	}

	public int getPul() {
		return mPul;
	}

	public void setPul(int puls) {
		this.mPul = puls;
	}

	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	private transient String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
