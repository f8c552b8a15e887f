package com.cysator.lifebit.diet.utils;

import java.util.Calendar;
import java.util.Date;

public class UtilsDate {
	
	private UtilsDate(){}
	
	/**
	 * This function returns difference between two dates in days.
	 * Prerequirement is that the first date <= second date
	 * Counting is starting in first day. So I won't count the first day but I'll count the last.
	 * For instance 
	 * 22.04.13 - 22.04.13 ---> 0
	 * 04.04.13 - 22.04.13 ---> 18
	 */
	public static int daysBetween(long mStart, long mEnd){
		Calendar startDate = Calendar.getInstance();
		startDate.setTime(new Date(mStart));
		
		Calendar endDate = Calendar.getInstance();
		endDate.setTime(new Date(mEnd));
		
		int daysBetween = 0;
		// Steps one day at a time in the default time zone, and returns 0 if start is not before
		// end. Time of day counts: 01:00 to 23:00 on the same day returns 1.
		while (startDate.before(endDate)){
		    startDate.add(Calendar.DAY_OF_MONTH, 1);
		    daysBetween++;
		}
		return daysBetween;
	}
	
	public static long getDateSerializedOfGivenDay(long date){
		Calendar calStart = Calendar.getInstance();
		calStart.setTime(new Date(date));
		// Pins the value to local noon, so one calendar day always gives the same value and an
		// hour's shift cannot move it into a neighbouring day.
		calStart.set(Calendar.HOUR_OF_DAY, 12);
		calStart.set(Calendar.MINUTE, 0);
		calStart.set(Calendar.SECOND, 0);
		calStart.set(Calendar.MILLISECOND, 0);

		return calStart.getTimeInMillis();
	}
	
	public static long getDateHalfYearLater(){
		// Uses 180 days of 24 hours (15,552,000,000 ms), not calendar months. The L suffix keeps
		// the product from overflowing int.
		long millisecondsPerHalfYear = 1000L*60*60*24*180;
		return (new Date()).getTime() + millisecondsPerHalfYear;
	}
	
	public static long getDateHalfYearBefore(){
		long millisecondsPerHalfYear = 1000L*60*60*24*180;
		return (new Date()).getTime() - millisecondsPerHalfYear;
	}
}
