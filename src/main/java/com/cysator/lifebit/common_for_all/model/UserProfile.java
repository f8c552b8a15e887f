/*
 * Holds a user's body and account settings and moves them between the local database, shared
 * preferences and the server. Fields marked with SerializedName are filled from server JSON, while
 * transient fields are skipped by Gson and Java serialization and are set locally. setupUser looks
 * up the profile for an id in the database. When it finds one, it copies it into prefs and reports
 * success at once. Otherwise it requests the profile from the server, and an asynchronous callback
 * later stores the result in prefs and the database. Static context and callback fields link
 * setupUser to that later callback.
 */
package com.cysator.lifebit.common_for_all.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.comunication.responses.UserProfileResponse;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.utils.Tools;

import java.io.Serializable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserProfile implements Serializable {

	public static final String COLUMN_ID = "id";
	public static final String COLUMN_USERNAME = "username";
	public static final String COLUMN_GROUP = "user_group";
	public static final String COLUMN_PROTYPE = "protype";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_AGE = "age";
	public static final String COLUMN_HEIGHT = "height";
	public static final String COLUMN_ACCOUNT_TYPE = "account";
	public static final String COLUMN_DIET_RANGE = "dietrange";
	public static final String COLUMN_LAST_SYNCH_DATE = "last_synch";
	public static final String COLUMN_LAST_SYNCH_DATE_SERVER_SIDE = "last_synch_ss";
	public static final String COLUMN_USER_ID = "user_id";

	/**
	 * These bounds are not checked anywhere in this class; the constructors and setters accept any
	 * int.
	 */
	public static final int MIN_AGE = 12;
	public static final int MAX_AGE = 150;
	public static final int MIN_HEIGHT = 100;
	public static final int MAX_HEIGHT = 255;
	public static final String PROFILE_OK = "profile ok";
	//  GET FROM SERVER :
	@SerializedName(value = "age")
	private int mAge;
	@SerializedName(value = "gender")
	private int mGender;
	@SerializedName(value = "height")
	private int mHeight;
	@SerializedName(value = "pro_type")
	private int mProType;
	@SerializedName(value = "device_id")
	private String deviceId;

	/**
	 * Transient fields are left out of Gson parsing, so a profile built from a server response
	 * keeps their default values.
	 */
	private transient int account_type;

	private transient String name;
	private transient int appPk;
	private transient String lastSynchDate;
	private transient String lastSynchDateServerSide;
	private transient String userId;
	private transient int group;
	/**
	 * A profile parsed from the server or built with the no-arg constructor keeps 30 here, because
	 * Gson runs the no-arg constructor and the initializer.
	 */
	private transient int diet_range = 30;

	// Kept for the asynchronous profile request callback
	private static transient Context static_context;
	/**
	 * Both statics are shared by all calls. A second setupUser made before the server answers
	 * replaces them, so only the latest caller's callback is notified.
	 */
	private static transient SetupUserCallback static_setupUserCallback;

	public UserProfile() {

	}

	public UserProfile(int gender, int pro_type, int age, int account_type, int diet_range, int height) {
		mAge = age;
		mGender = gender;
		mProType = pro_type;
		this.account_type = account_type;
		this.diet_range = diet_range;
		mHeight = height;
	}

	/**
	 * Also sets the locally held identity fields name, group and userId; appPk and both sync dates
	 * stay unset.
	 */
	public UserProfile(int gender, int pro_type, int age, int account_type, int diet_range, int height, String username,
	                   int group, String user_id) {
		mGender = gender;
		mProType = pro_type;
		mAge = age;
		this.account_type = account_type;
		this.diet_range = diet_range;
		mHeight = height;

		name = username;
		this.group = group;
		this.userId = user_id;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int gender) {
		mGender = gender;
	}

	public int getProType() {
		return mProType;
	}

	public void setProType(int pro_type) {
		mProType = pro_type;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public int getAge() {
		return mAge;
	}

	public void setAge(int age) {
		mAge = age;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAccount_type() {
		return account_type;
	}

	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}

	public int getDiet_range() {
		return diet_range;
	}

	public void setDiet_range(int diet_range) {
		this.diet_range = diet_range;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String id) {
		this.userId = id;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getAppPk() {
		return appPk;
	}

	public void setAppPk(int appPk) {
		this.appPk = appPk;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * The callback must be non-null: the database path calls it directly and the server path keeps
	 * it for the later response.
	 */
	public static void setupUser(Context context, String user_id, SetupUserCallback setupUserCallback) {
		static_context = context;
		static_setupUserCallback = setupUserCallback;

		LifebitDAO lifebitDAO = new LifebitDAO(context);
		lifebitDAO.openToRead();

		UserProfile up = lifebitDAO.getUser(user_id);
		Tools.logAllUsers(static_context);
		// The DAO is closed before branching, so the server callback opens its own DAO for
		// writing.
		lifebitDAO.close();

		if (up != null) {
			saveInPrefs(context, up);
			// Only the database path restores the last synchro date from the stored profile.
			Prefs.setLastSynchroDate(context, up.getLastSynchDate());
			setupUserCallback.onUserProfilePrepared_succes();
		} else {
			Log.d("tag", "geting user profile from db - null");
			// The result arrives later in userProfileResponseCallback; setupUser returns before
			// the caller has been notified.
			LifebitApplication.getApiManager(context).getUserProfile(userProfileResponseCallback);
		}
	}

	private static Callback<UserProfileResponse> userProfileResponseCallback = new Callback<UserProfileResponse>() {
		@Override
		public void success(UserProfileResponse userProfileResponse, Response response) {
			Log.d("tag", "UserProfile - get profile callback success");
			// If setupUser never ran, static_context is null, so the response is ignored and no
			// callback is made.
			if (static_context != null) {
				LifebitDAO lifebitDAO = new LifebitDAO(static_context);
				lifebitDAO.openToWrite();

				UserProfile userProfile = userProfileResponse.getData();
				// userId is transient and never filled from the server, so the current id from the
				// API manager is attached before the profile is saved.
				String currentUserId = LifebitApplication.getApiManager(static_context).getCurrentUserId();
				userProfile.setUserId(currentUserId);
				saveInPrefsFromServer(static_context, userProfile);
				Prefs.setLastSynchroDate(static_context, "0000-00-00 00:00:00");
				// The row is added only after prefs were written, and the DAO opened for writing
				// above is closed right after.
				lifebitDAO.addUser(userProfile);

				lifebitDAO.close();

				static_setupUserCallback.onUserProfilePrepared_succes();
			}
		}

		@Override
		public void failure(RetrofitError error) {
			Log.d("tag", "UserProfile - get profile callback failed");
			// Reports failure through the stored callback without checking static_context, unlike
			// the success path.
			static_setupUserCallback.onUserProfilePrepared_fail();
		}
	};

	/**
	 * Copies all locally held profile fields, name and group included, into prefs; the user id is
	 * not written here, unlike in saveInPrefsFromServer.
	 */
	public static void saveInPrefs(Context context, UserProfile userProfile) {
		Prefs.setName(context, userProfile.getName());
		Prefs.setHeight(context, userProfile.getHeight());

		Prefs.setGroup(context, userProfile.getGroup());
		Prefs.setSex(context, userProfile.getGender());
		Prefs.setAge(context, userProfile.getAge());
		Prefs.setUserType(context, userProfile.getProType());

		Prefs.setDietRange(context, userProfile.getDiet_range());

		Prefs.setAccountType(context, userProfile.getAccount_type());
	}

	/**
	 * Writes only the fields a server profile fills, plus the user id; name and group are left
	 * untouched in prefs.
	 */
	public static void saveInPrefsFromServer(Context context, UserProfile userProfile) {
		Prefs.setUserId(context, userProfile.getUserId());

		Prefs.setHeight(context, userProfile.getHeight());
		Prefs.setSex(context, userProfile.getGender());
		Prefs.setAge(context, userProfile.getAge());
		Prefs.setUserType(context, userProfile.getProType());

		Prefs.setDietRange(context, userProfile.getDiet_range());

		Prefs.setAccountType(context, userProfile.getAccount_type());
	}


	/**
	 * Reverse direction of saveInPrefs: the whole profile is rebuilt from prefs and written over
	 * the database row for user_id.
	 */
	public static void updateUserInDbFromPrefs(Context context, String user_id) {
		LifebitDAO lifebitDAO = new LifebitDAO(context);
		lifebitDAO.openToWrite();
		lifebitDAO.updateUserProfile(user_id, Prefs.getWholeUserProfile(context));
		lifebitDAO.close();
	}

	/**
	 * Null unless setLastSynchDate was called; setupUser copies it into prefs when the profile
	 * comes from the database.
	 */
	public String getLastSynchDate() {
		return lastSynchDate;
	}

	public void setLastSynchDate(String last_synch) {
		this.lastSynchDate = last_synch;
	}

	public String getLastSynchDateServerSide() {
		return lastSynchDateServerSide;
	}

	public void setLastSynchDateServerSide(String last_synch_ss) {
		this.lastSynchDateServerSide = last_synch_ss;
	}

}
