/*
 * Converts between java.util.Date values and fixed text patterns; the parsers wrap ParseException
 * in RDXException, and the formatters use the JVM default time zone. Each method builds its own
 * SimpleDateFormat, so no formatter state is shared between calls or threads. Only the rig-aware
 * instrument parser changes the zone, to UTC for OT rigs.
 */
package com.taldetec.dx.ionreporter.services.util;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.DxConstants;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
public class DateFormater {

	private DateFormater() {
	}

	private static final Logger LOGGER = Logger.getLogger(DateFormater.class
			.getName());
	private static final String UTC = "UTC";

	public static Date parseIntrumentDate(String source) throws ParseException {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:m:ss");
		// Parse failures surface here as a checked ParseException, unlike the wrapping parsers
		// below.
		return dateFormater.parse(source);
	}

	public static String formatIntrumentDate(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:m:ss");
		return dateFormater.format(source);
	}

	public static Date parseDate_yyyy_MM_dd_HH_mm(String source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		try {
			return dateFormater.parse(source);
		} catch (ParseException e) {
			// RDXException is thrown without a throws clause, so callers get an unchecked failure
			// carrying the generic date-parse code and the original cause.
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.DATE_PARSE_EXCEPTION
							.getValue(), e);
		}
	}

	public static Date parseDate_yyMMdd(String source) {
		// SimpleDateFormat places the two-digit year within the window from 80 years before to 20
		// years after the moment this formatter is created.
		DateFormat dateFormater = new SimpleDateFormat("yyMMdd");
		try {
			return dateFormater.parse(source);
		} catch (ParseException e) {
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.DATE_PARSE_EXCEPTION
							.getValue(), e);
		}
	}
	
	public static Date parseDate_yyyy_MM_dd(String source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd");
		// Strict parsing rejects a month of 13 or a day of 32. The lenient default in the other
		// parsers would roll these into the next year or month instead.
		dateFormater.setLenient(false);
		try {
			return dateFormater.parse(source);
		} catch (ParseException e) {
			throw new RDXException(
					DxEConstant.GenericCodeExcpetion.DATE_PARSE_EXCEPTION
							.getValue(), e);
		}
	}

	public static String formatDate_yyyy_MM_dd_HH_mm(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return dateFormater.format(source);
	}

	public static String formatDate_yyyy_MM(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM");
		return dateFormater.format(source);
	}

	public static String formatDate_HH_mm(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"HH:mm");
		return dateFormater.format(source);
	}

	public static String formatDate_yyyy_MM_dd(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd");
		return dateFormater.format(source);
	}

	/**
	 * Despite its name, this method formats epoch milliseconds, wrapped in a Date, in the default
	 * zone.
	 */
	public static String parseDate_yyyy_MM_dd_HH_mm(long source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return dateFormater.format(new Date(source));
	}
	public static String parseDate_DD_MMMM_YYYY(Date source) {
		// MMMM gives the full month name in the default locale.
		DateFormat dateFormater = new SimpleDateFormat(
				"dd MMMM yyyy");
		return dateFormater.format(source);
	}
	
	/** Parses an instrument date; for OT rigs the date is read as UTC. */
	public static Date parseIntrumentDate(String source, String rigType) throws ParseException {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		
		// The match ignores case; any other rig type, including null, keeps the default zone.
		if (DxConstants.ALLOWED_RIG_TYPE.OT.getValue().equalsIgnoreCase(rigType)){
			TimeZone utc = TimeZone.getTimeZone(UTC);
			dateFormater.setTimeZone(utc);
			}
		Date date = dateFormater.parse(source);
		// Date.toString prints in the default zone, so for OT dates the logged text can differ
		// from the source string.
		LOGGER.info("Converted date is : " + date);
		return date;
	}
	public static String formatDate_YYYY_MM_dd_HH_mm(Date source) {
		DateFormat dateFormater = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return dateFormater.format(source);
	}
}
