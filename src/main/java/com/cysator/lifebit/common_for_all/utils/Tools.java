package com.cysator.lifebit.common_for_all.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.Log;

import com.google.gson.Gson;
import com.cysator.lifebit.R;
import com.cysator.lifebit.bpmonitor.MeasurementBP;
import com.cysator.lifebit.bpmonitor.communication.model.MeasurementBPSimple;
import com.cysator.lifebit.common_for_all.database.LifebitDAO;
import com.cysator.lifebit.common_for_all.database.Prefs;
import com.cysator.lifebit.common_for_all.model.UserProfile;
import com.cysator.lifebit.diet.utils.UtilsDate;
import com.cysator.lifebit.weight.comunication.model.MeasurementWeightSimple;
import com.cysator.lifebit.weight.model.Measurement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Static helpers: dates in the server format "yyyy-MM-dd HH:mm:ss" (local time), day bounds, number
 * checks, action bar setup, bitmap tint, the profile check before a weight measurement, the
 * converters of measurements to their upload models and the debug loggers of the local database.
 */
public class Tools {

	private static final String TAG = "tag";
	private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final String SERVER_DAY_FORMAT = "yyyy-MM-dd";
	private static final String SIMPLE_FORMAT = "dd.MM.yyyy";

	private Tools() {
	}

	/**
	 * Reads the server format, its day form "yyyy-MM-dd", and the ISO-8601 text that LifebitDAO
	 * stores in measurements.taken. "0000-00-00 00:00:00" (never synchronised) gives a negative
	 * value; text that is none of these gives 0.
	 */
	public static long getDateLongFromServerFormattedString(String date) {
		if (date.indexOf('T') > 0) {
			return new DateTime(date).getMillis();
		}
		try {
			return new SimpleDateFormat(date.length() > SERVER_DAY_FORMAT.length() ? SERVER_FORMAT : SERVER_DAY_FORMAT,
					Locale.US).parse(date).getTime();
		} catch (ParseException e) {
			Log.e(TAG, "can not parse date: " + date);
			return 0;
		}
	}

	public static String getDateAsServerFormattedString(long date) {
		return getDateAsServerFormattedString(new Date(date));
	}

	public static String getDateAsServerFormattedString(Date date) {
		return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(date);
	}

	public static String getDateAsServerFormattedDayString(long date) {
		return new SimpleDateFormat(SERVER_DAY_FORMAT, Locale.US).format(new Date(date));
	}

	public static String getDateAsSimpleFormattedString(Date date) {
		return new SimpleDateFormat(SIMPLE_FORMAT, Locale.US).format(date);
	}

	/** Local 00:00:00.000 of the day of the given time. */
	public static long getDateStartOfGivenDay(long datetime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(datetime);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTimeInMillis();
	}

	/** Local 23:59:59.999 of the day of the given time. */
	public static long getDateEndOfGivenDay(long datetime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(datetime);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTimeInMillis();
	}

	public static boolean isTheSameDay(long first, long second) {
		return getDateStartOfGivenDay(first) == getDateStartOfGivenDay(second);
	}

	/**
	 * First day whose steps are read from Google Fit: the start of the half-year window that the
	 * statistics show.
	 */
	public static long getStartedStepsDate() {
		return getDateStartOfGivenDay(UtilsDate.getDateHalfYearBefore());
	}

	/** Name of a Joda day of the week, 1 = Monday ... 7 = Sunday. */
	public static String getNameOfDay(Context context, int dayOfWeek) {
		return context.getResources().getStringArray(R.array.days_of_week)[dayOfWeek - 1];
	}

	/** True when Integer.parseInt accepts the text. */
	public static boolean isNumeric(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** True when Float.parseFloat accepts the text. */
	public static boolean isDecimal(String text) {
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	public static void setupActionBar(Activity activity, String title, ActionBar actionBar) {
		actionBar.setTitle(title);
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/** Copy of the bitmap with every visible pixel painted in the colour, its alpha kept. */
	public static Bitmap createColouredBitmap(Bitmap source, int color) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}

	/**
	 * Returns UserProfile.PROFILE_OK when the age and height in Prefs are within the profile's
	 * bounds, or else the message to show.
	 */
	public static String isProfileOkToWeightMeasure(Context context) {
		int age = Prefs.getAge(context);
		int height = Prefs.getHeight(context);
		if (age < UserProfile.MIN_AGE || age > UserProfile.MAX_AGE) {
			return context.getString(R.string.profile_wrong_age, UserProfile.MIN_AGE, UserProfile.MAX_AGE);
		}
		if (height < UserProfile.MIN_HEIGHT || height > UserProfile.MAX_HEIGHT) {
			return context.getString(R.string.profile_wrong_height, UserProfile.MIN_HEIGHT, UserProfile.MAX_HEIGHT);
		}
		return UserProfile.PROFILE_OK;
	}

	public static List<MeasurementWeightSimple> convertToMeasuremntsWeightSimple(ArrayList<Measurement> measurements) {
		List<MeasurementWeightSimple> result = new ArrayList<>();
		for (Measurement m : measurements) {
			result.add(new MeasurementWeightSimple(m.getTotalMass(), m.getFatPercentage(), m.getBoneMass(),
					m.getMuscleMass(), m.getWaterPercentage(), m.getBmi(), m.getVisceralFatLevel(), m.getmBMR(),
					getDateAsServerFormattedString(m.getTaken().toDate())));
		}
		return result;
	}

	public static List<MeasurementBPSimple> convertToBPMeasuremntsSimple(ArrayList<MeasurementBP> measurements) {
		List<MeasurementBPSimple> result = new ArrayList<>();
		for (MeasurementBP m : measurements) {
			result.add(new MeasurementBPSimple(getDateAsServerFormattedString(m.getTaken().toDate()),
					m.getSys(), m.getDia(), m.getPul()));
		}
		return result;
	}

	/* debug loggers of the local database */

	public static void logAllUsers(Context context) {
		LifebitDAO dao = openDao(context);
		for (UserProfile u : dao.getAllUsers()) {
			Log.d(TAG, "user " + u.getUserId() + ": name=" + u.getName() + ", age=" + u.getAge() + ", height="
					+ u.getHeight() + ", gender=" + u.getGender() + ", protype=" + u.getProType()
					+ ", last_synch=" + u.getLastSynchDate() + ", last_synch_ss=" + u.getLastSynchDateServerSide());
		}
		dao.close();
	}

	public static void logAllUserFood(Context context) {
		LifebitDAO dao = openDao(context);
		logRows("user food", dao.getAllUserFood());
		dao.close();
	}

	public static void logAllUserExers(Context context) {
		LifebitDAO dao = openDao(context);
		logRows("user exercise", dao.getAllUserExercise());
		dao.close();
	}

	public static void logAllDictionaryFood(Context context) {
		LifebitDAO dao = openDao(context);
		logRows("dictionary food", dao.getAllDictionaryFood());
		dao.close();
	}

	public static void logAllDictionaryFood_everyUser(Context context) {
		LifebitDAO dao = openDao(context);
		logRows("dictionary food (every user)", dao.getAllDictionaryFood_everyUser());
		dao.close();
	}

	public static void logAllDictionaryExer(Context context) {
		LifebitDAO dao = openDao(context);
		logRows("dictionary exercise", dao.getAllDictionaryExcercises());
		dao.close();
	}

	private static LifebitDAO openDao(Context context) {
		LifebitDAO dao = new LifebitDAO(context);
		dao.openToRead();
		return dao;
	}

	private static void logRows(String what, List<?> rows) {
		Gson gson = new Gson();
		Log.d(TAG, what + ": " + rows.size() + " rows");
		for (Object row : rows) {
			Log.d(TAG, what + ": " + gson.toJson(row));
		}
	}
}
