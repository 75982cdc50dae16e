package com.zalrevio.tips;

import android.content.Context;

import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.OneDayWeather;

/**
 * The share card's reminder: the day's weather and temperatures in a sentence.
 */
public class WeatherTipUtils {

    /**
     * Null when the day is not in the weather.
     */
    public static String getRemindText(Context context, AreaWeatherInfo info, BaseArea area, int dayIndex) {
        OneDayWeather day = dayIndex == 0 ? info.getToday() : dayIndex == 1 ? info.getTomorrow() : info.getAfterTomorrow();
        if (day == null) {
            return null;
        }
        String[] dayNames = context.getResources().getStringArray(R.array.share_day_names);
        return context.getString(R.string.share_remind, dayNames[dayIndex], day.getWholeWea(), day.getNightTemp(), day.getDayTemp());
    }
}
