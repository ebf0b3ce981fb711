/*
 * Converts between formatted date and time text and epoch milliseconds with US-locale patterns,
 * and builds hour or hour:minute labels by hand from a Calendar in the device's default time zone.
 * Parsing goes through getFromString and formatString; the two formatting methods share the same
 * 12/24-hour logic and zero-padding through ZERO, AM and PM.
 */
package com.dorneno.weatherlove.factory;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class FormatFactory {

  /**
   * Constants
   */
  private static final Locale LOCALE_US = Locale.US;
  /**
   * ZERO pads single-digit minutes and, in 24-hour mode, single-digit hours; AM and PM keep their
   * leading space so they can be appended right after the digits.
   */
  private static final String ZERO = "0";
  private static final String PM = " PM";
  private static final String AM = " AM";

  /**
   * Formats
   */
  // 04/05/2012
  public static final String DATE_FORMAT = "MM/dd/yyyy";
  // 04/05/2012 11:57:32 AM
  public static final String DATETIME_FORMAT = "MM/dd/yyyy h:mm:ss a";
  // 10 AM
  public static final String TIME_HOUR_12_FORMAT = "h a";
  // 10
  public static final String TIME_HOUR_24_FORMAT = "HH";
  // 11:57 AM
  public static final String TIME_HOUR_MINUTE_12_FORMAT = "h:mm a";
  // 11:57
  public static final String TIME_HOUR_MINUTE_24_FORMAT = "HH:mm";
  // 11:57:32 AM
  public static final String TIME_HOUR_MINUTE_SECOND_12_FORMAT = "h:mm:ss a";
  // 11:57:32
  public static final String TIME_HOUR_MINUTE_SECOND_24_FORMAT = "HH:mm:ss";

  /**
   * Parses the value with the given format and returns the time in milliseconds.
   *
   * @param value
   * @param format
   * @return
   */
  public static final long getFromString(String value, String format) {
    // A new formatter per call, so no SimpleDateFormat instance is shared between threads.
    SimpleDateFormat formatter = new SimpleDateFormat(format, LOCALE_US);
    return formatString(formatter, value);
  }

  /**
   * Parses the value with the given format.
   *
   * @param format
   * @param value
   * @return Returns the time in milliseconds, or 0 if the value could not be parsed.
   */
  private static final long formatString(DateFormat format, String value) {
    // A value that fails to parse leaves 0, the epoch start, which callers cannot tell apart from
    // a real midnight 1970 timestamp.
    long time = 0L;

    try {
      time = format.parse(value).getTime();

    } catch (ParseException e) {
      e.printStackTrace();
    }
    return time;
  }

  /**
   * In 12-hour mode isHourWithoutZero is ignored and the hour is never padded, e.g. 13:05 gives
   * "1:05 PM"; in 24-hour mode 7:05 gives "07:05", or "7:05" when isHourWithoutZero is true.
   */
  public static final String formatTimeHourMinuteText(long time, boolean is12HourFormat, boolean isHourWithoutZero) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(time));
    String value = new String();
    int minute = calendar.get(Calendar.MINUTE);

    if (is12HourFormat) {
      int hour = calendar.get(Calendar.HOUR);
      // Calendar.HOUR gives 0 for twelve o'clock
      if (hour == 0) {
        hour = 12;
      }
      // Minutes below 10 are padded by string concatenation, e.g. 5 becomes "05".
      value += hour + ":" + ((minute < 10) ? ZERO + minute : minute);

      if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
        value += AM;
      } else {
        value += PM;
      }
    } else {
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      if (hour < 10 && !isHourWithoutZero) {
        value = ZERO;
      }
      value += hour + ":" + ((minute < 10) ? ZERO + minute : minute);
    }
    return value;
  }

  /**
   * In 12-hour mode only the hour and suffix are returned, e.g. 00:30 gives "12 AM"; in 24-hour
   * mode the result also carries minutes, e.g. 09:05 gives "09:05".
   */
  public static final String formatTimeHourText(long time, boolean is12HourFormat, boolean isHourWithoutZero) {
    String valueFormatted = null;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);

    if (is12HourFormat) {
      int hour = calendar.get(Calendar.HOUR);
      // Calendar.HOUR gives 0 for twelve o'clock
      if (hour == 0) {
        hour = 12;
      }
      if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
        valueFormatted = (hour + AM);
      } else {
        valueFormatted = (hour + PM);
      }
    } else {
      String value = new String();
      int minute = calendar.get(Calendar.MINUTE);
      int hour = calendar.get(Calendar.HOUR_OF_DAY);
      if (hour < 10 && !isHourWithoutZero) {
        value = ZERO;
      }
      value += hour + ":" + ((minute < 10) ? ZERO + minute : minute);
      valueFormatted = value;
    }
    return valueFormatted;
  }

}
