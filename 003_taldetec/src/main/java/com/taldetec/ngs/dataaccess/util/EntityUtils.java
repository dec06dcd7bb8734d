package com.taldetec.ngs.dataaccess.util;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.Validate;

/**
 * Date arithmetic and argument checks shared by the DAOs.
 */
public final class EntityUtils {

	private static final long MILLIS_PER_MINUTE = 60L * 1000L;
	private static final long MILLIS_PER_HOUR = 60L * MILLIS_PER_MINUTE;
	private static final long MILLIS_PER_DAY = 24L * MILLIS_PER_HOUR;

	private EntityUtils() {
	}

	/**
	 * Whole days from the first date to the second.
	 */
	public static long daysBetween(Date from, Date to) {
		return (to.getTime() - from.getTime()) / MILLIS_PER_DAY;
	}

	/**
	 * Whole hours from the first date to the second.
	 */
	public static long diffHrs(Date from, Date to) {
		return (to.getTime() - from.getTime()) / MILLIS_PER_HOUR;
	}

	/**
	 * Whole minutes from the first date to the second.
	 */
	public static long diffMins(Date from, Date to) {
		return (to.getTime() - from.getTime()) / MILLIS_PER_MINUTE;
	}

	/**
	 * The date moved by the given number of days (backwards when negative).
	 */
	public static Date dateAddORSubstract(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * Fails, as Validate.notNull does, when any of the values is null.
	 */
	public static void validateMultiple(Object... values) {
		for (Object value : values) {
			Validate.notNull(value, "Argument is null");
		}
	}
}
