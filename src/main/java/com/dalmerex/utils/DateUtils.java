/*
 * Holds time-unit constants and two date helpers: a short-date formatter factory and DateDiff,
 * which turns the gap between two dates into whole units of a chosen size and adds one. The
 * millisecond constants build on each other, and AnalyticsUtils reads MILLIS_PER_HOUR as its
 * upload interval.
 */
package com.dalmerex.utils;

import android.annotation.SuppressLint;

import com.dalmerex.logging.NAMLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils
{
	/**
	 * Selects the divisor DateDiff applies to the millisecond gap.
	 */
	public enum DateDiffType
	{
		Millis, Seconds, Minutes, Hours, Days, Weeks
	};

	public static final int		DAYS_PER_WEEK			= 7;
	public static final int		HOURS_PER_DAY			= 24;
	public static final int		HOURS_PER_WEEK			= HOURS_PER_DAY * DAYS_PER_WEEK;								// 168
	public static final int		MINUTES_PER_HOUR		= 60;
	public static final int		MINUTES_PER_DAY			= MINUTES_PER_HOUR * HOURS_PER_DAY;								// 1440
	public static final int		MINUTES_PER_WEEK		= MINUTES_PER_DAY * DAYS_PER_WEEK;								// 10080
	public static final int		SECONDS_PER_MINUTE		= 60;
	public static final int		SECONDS_PER_HOUR		= SECONDS_PER_MINUTE * MINUTES_PER_HOUR;						// 3600
	public static final int		SECONDS_PER_DAY			= SECONDS_PER_HOUR * HOURS_PER_DAY;								// 86400
	public static final int		SECONDS_PER_WEEK		= SECONDS_PER_DAY * DAYS_PER_WEEK;								// 604800
	public static final int		MILLIS_PER_SECOND		= 1000;
	public static final long	MILLIS_PER_MINUTE		= SECONDS_PER_MINUTE * MILLIS_PER_SECOND;						// 60000
	public static final long	MILLIS_PER_HOUR			= MINUTES_PER_HOUR * MILLIS_PER_MINUTE;							// 3600000
	public static final long	MILLIS_PER_DAY			= HOURS_PER_DAY * MILLIS_PER_HOUR;								// 86400000
	public static final long	MILLIS_PER_WEEK			= DAYS_PER_WEEK * MILLIS_PER_DAY;								// 604800000

	public static final String	SHORT_DATE_FORMAT		= "MM/dd/yyyy";

	/**
	 * 
	 * @return A DateFormatter in the 'MM/dd/yyyy' format.
	 */
	@SuppressLint("SimpleDateFormat")
	public static SimpleDateFormat shortDateFormat()
	{
		// A new formatter each call, so callers never share one SimpleDateFormat, a class that is
		// not thread-safe; it uses the default locale.
		return new SimpleDateFormat(SHORT_DATE_FORMAT);
	}

	/**
	 * 
	 * @param pDate1
	 *            - java.util.Date
	 * @param pDate2
	 *            - java.util.Date
	 * @param pDifferenceType
	 *            - determines difference between dates: Millis | Seconds |
	 *            Minutes | Hours | Days | Weeks
	 * @return the difference between pDate1 and pDate2 specified by the type of
	 *         return value, plus one
	 */
	public static long DateDiff(Date pDate1, Date pDate2, DateDiffType pDifferenceType)
	{
		Calendar _cal1 = Calendar.getInstance();
		_cal1.setTime(pDate1);

		Calendar _cal2 = Calendar.getInstance();
		_cal2.setTime(pDate2);

		// Both values are the dates' epoch milliseconds, so the gap does not depend on time zone.
		long _date1Milliseconds = _cal1.getTimeInMillis();
		long _date2Milliseconds = _cal2.getTimeInMillis();

		long _returnValue = 0L;

		// Integer division truncates toward zero, and Days and Weeks use fixed 24-hour blocks, not
		// calendar days. Example with Hours: pDate2 90 minutes after pDate1 gives 5,400,000 /
		// 3,600,000 = 1, then 2 after the increment; equal dates give 1; pDate2 90 minutes earlier
		// gives -1 + 1 = 0. A null pDifferenceType throws NullPointerException at the switch.
		switch (pDifferenceType)
		{
			case Millis:
				_returnValue = (_date2Milliseconds - _date1Milliseconds);
				break;

			case Seconds:
				_returnValue = ((_date2Milliseconds - _date1Milliseconds) / MILLIS_PER_SECOND);
				break;

			case Minutes:
				_returnValue = ((_date2Milliseconds - _date1Milliseconds) / MILLIS_PER_MINUTE);
				break;

			case Hours:
				_returnValue = ((_date2Milliseconds - _date1Milliseconds) / MILLIS_PER_HOUR);
				break;

			case Days:
				_returnValue = ((_date2Milliseconds - _date1Milliseconds) / MILLIS_PER_DAY);
				break;

			case Weeks:
				_returnValue = ((_date2Milliseconds - _date1Milliseconds) / MILLIS_PER_WEEK);
				break;
		}

		// Difference increased by ONE
		_returnValue++;

		NAMLog.d("DateDiff", "Diff in " + pDifferenceType.name() + "=" + _returnValue);

		return _returnValue;
	}
}
