package com.zalrevio.homepage.helper;

/**
 * Hour temperatures kept within their day's range.
 */
public class TempUtils {

    /**
     * The hour's temperature, raised to the night's low or lowered to the day's high; as given when
     * any of them is not a number.
     */
    public static String adjustHourTemp(String hourTemp, String dayTemp, String nightTemp) {
        try {
            int hour = Integer.parseInt(hourTemp.trim());
            int high = Integer.parseInt(dayTemp.trim());
            int low = Integer.parseInt(nightTemp.trim());
            return String.valueOf(Math.max(Math.min(hour, Math.max(high, low)), Math.min(high, low)));
        } catch (RuntimeException e) {
            return hourTemp;
        }
    }
}
