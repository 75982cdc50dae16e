package com.weatherapm.android;

/**
 * Weather codes: an icon name ends with its code, e.g. "w32" is 32.
 */
public class WeatherCodeUtils {

    /**
     * 0 when the name has no code.
     */
    public static int getWeatherCode(String iconName) {
        if (iconName == null) {
            return 0;
        }
        int start = iconName.length();
        while (start > 0 && Character.isDigit(iconName.charAt(start - 1))) {
            start--;
        }
        return start == iconName.length() ? 0 : NumberUtils.parseInt(iconName.substring(start));
    }
}
