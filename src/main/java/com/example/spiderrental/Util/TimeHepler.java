/*
 * Formats dates in two fixed patterns. Each call makes its own SimpleDateFormat, so no formatter
 * is shared between threads. Dates are read in the device's default time zone.
 */
package com.example.spiderrental.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeHepler {

    /** e.g. 2020-03-14 */
    public static String getToYMD(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** e.g. 20200314, the day part of an upload's object key */
    public static String getTOTime(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }
}
