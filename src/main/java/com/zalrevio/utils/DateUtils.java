/*
 * Formats and parses dates and times for the weather screens with fixed patterns in the Chinese
 * locale, and answers day questions such as weekday, daytime, same day and days apart. Each call
 * builds its own SimpleDateFormat or Calendar, so no formatter is shared between threads. The
 * parsers return null or 0 for unreadable text, and the formatters that take a Calendar or Date
 * return an empty string for null. Callers test for those values instead of catching exceptions.
 * formatDate and getWeekText read a OneDayWeather's millisecond time and treat zero or a negative
 * value as no date.
 */
package com.zalrevio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(long millis) {
        return new SimpleDateFormat(PATTERN_DATE, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(PATTERN_TIME, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A day card's title, e.g. "12月16日".
     */
    public static String formatDayTitle(long millis) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Null for text that does not match the pattern.
     */
    public static Calendar parseCalendar(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            // parse throws ParseException for text that doesn't match, caught below; the calendar
            // uses the local time zone.
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(text));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Empty for a null calendar.
     */
    public static String format(Calendar calendar, String pattern) {
        return calendar == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * A time written by formatTime, in ms; 0 when unreadable.
     */
    public static long parseTime(String text) {
        Calendar calendar = parseCalendar(text, PATTERN_TIME);
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    /**
     * Today's weekday, "1" Monday to "7" Sunday.
     */
    public static String getDayOfWeek() {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5, taking mod 7 and adding 1 shifts
        // it, so Monday 2 gives 7%7+1 = 1 and Sunday 1 gives 6%7+1 = 7.
        return String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
    }

    /**
     * 6:00 to 18:00.
     */
    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hour 6 counts as day and hour 18 as night.
        return hour >= 6 && hour < 18;
    }

    public static boolean isSameDay(Calendar first, Calendar second) {
        // Compares year and day-of-year in each calendar's own time zone; both calendars must be
        // non-null.
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Calendar days between the two dates, never negative.
     */
    public static int daysBetween(Date first, Date second) {
        // Both dates are cut to local midnight first, so the time of day doesn't count, and
        // rounding absorbs a 23- or 25-hour day from a clock change. For example, 1 March 23:00
        // and 3 March 01:00 give 2 in either order.
        return (int) Math.abs(Math.round((startOfDay(first) - startOfDay(second)) / 86400000.0));
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day's date in the pattern; empty when its time is not a number.
     */
    public static String formatDate(com.zalrevio.homepage.bean.OneDayWeather day, String pattern) {
        long millis = day.getTimeMill();
        // For example, the pattern "MM-dd" on 16 December gives "12-16".
        return millis <= 0 ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * For example "周三".
     */
    public static String getWeekText(android.content.Context context, com.zalrevio.homepage.bean.OneDayWeather day) {
        long millis = day.getTimeMill();
        // EEE in the Chinese locale gives the short weekday.
        return millis <= 0 ? "" : new SimpleDateFormat("EEE", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The lunar date from the almanac, once it is fetched; empty until then.
     */
    public static String getLunarText(android.content.Context context, com.zalrevio.homepage.bean.OneDayWeather day) {
        com.zalrevio.data.remote.model.DTOCalendarInfo.DTOCalendar calendar =
                com.weatherapm.android.CalendarRepository.getCalendar(day.getTimeMill());
        return calendar == null || calendar.nongli == null ? "" : calendar.nongli;
    }

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static Date parseDate(String text, String pattern) {
        try {
            // Null text returns null without reaching parse.
            return text == null ? null : new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Empty for a null date.
     */
    public static String formatDate(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Whether the two times fall on the same calendar day.
     */
    public static boolean isSameWindow(long first, long second) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(first);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(second);
        // Both times are read in the default time zone, so 23:30 and 00:30 the next day are
        // different days.
        return isSameDay(one, two);
    }

    /**
     * Today or a later day.
     */
    public static boolean isValidDay(com.zalrevio.homepage.bean.OneDayWeather day) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Midnight today is the bound, so a day dated 00:00 this morning counts while yesterday at
        // 23:59 does not.
        return day.getTimeMill() >= today.getTimeInMillis();
    }

    /**
     * The day's place in its week, Sunday 1 to Saturday 7.
     */
    public static int getDayIndex(com.zalrevio.homepage.bean.OneDayWeather day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day.getTimeMill());
        // Unlike getDayOfWeek, this puts Sunday at 1.
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * For example "星期三" with the prefix "星期".
     */
    public static String formatWeekday(long millis, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        // DAY_OF_WEEK minus 1 picks the character, so Sunday 1 gives index 0.
        return prefix + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
