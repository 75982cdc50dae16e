package com.zalrevio.homepage.helper;

import android.text.TextUtils;

import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.OneDayWeather;

import java.util.ArrayList;

/**
 * The weather factors a life index of a day rests on: its weather, temperatures and wind, and
 * yesterday's weather where the index gives it.
 */
public class AqiRankRepository {

    /**
     * Empty when the day is not in the weather.
     */
    public static ArrayList<CharSequence> buildFactorList(AreaWeatherInfo info, BaseArea area, int fromTab, String indexName,
            String yesterdayWeather) {
        ArrayList<CharSequence> factors = new ArrayList<>();
        OneDayWeather day = info == null ? null : fromTab == 0 ? info.getToday() : fromTab == 1 ? info.getTomorrow() : info.getAfterTomorrow();
        if (day == null) {
            return factors;
        }
        add(factors, "天气", day.getWholeWea());
        add(factors, "气温", TextUtils.isEmpty(day.getNightTemp()) ? null : day.getNightTemp() + "~" + day.getDayTemp() + "°");
        add(factors, "风向", day.getWholeWindDirection());
        add(factors, "风力", day.getDayWindLevel());
        add(factors, "昨天", yesterdayWeather);
        return factors;
    }

    private static void add(ArrayList<CharSequence> factors, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            factors.add(name + " " + value);
        }
    }
}
