/*
 * Formats and parses calendar dates in the yyyy-MM-dd pattern using the default time zone and
 * locale.
 */
package com.jallalor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类，日期格式为yyyy-MM-dd
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";

    public static String format(Date date) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not safe to share across threads.
        return new SimpleDateFormat(PATTERN_DATE).format(date);
    }

    public static String format(long time) {
        return format(new Date(time));
    }

    /**
     * 解析失败时返回null
     */
    public static Date parse(String date) {
        try {
            // Parsing reads from the start of the string and ignores any text after a complete
            // date.
            return new SimpleDateFormat(PATTERN_DATE).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Calendar parseCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        Date parsed = parse(date);
        // On a parse failure the calendar keeps the current time instead of being null, so callers
        // cannot tell a failure from now.
        if (parsed != null) {
            calendar.setTime(parsed);
        }
        return calendar;
    }
}
