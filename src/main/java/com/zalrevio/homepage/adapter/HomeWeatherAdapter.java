/*
 * Flattens an AreaWeatherInfo into text rows, one TextView each. Row 0 holds today and tomorrow,
 * and row 1 holds the hourly temperatures, even when that text is empty. Each day of getDays15
 * follows, then each life index. The position getters return the fixed row indexes, or the
 * caller's fallback when there is no such row. The guide methods report to HomeGuideHelper only
 * for the current city, or when no checker is set.
 */
package com.zalrevio.homepage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.guide.HomeGuideHelper;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The other version's city list: a row for today and tomorrow, one for the hours, one per day of
 * the forecast and one per life index.
 */
public class HomeWeatherAdapter extends BaseAdapter {

    /**
     * Lets the guide methods act only on the page of the current city.
     */
    public interface CurrentCityChecker {
        boolean isCurrentCity();
    }

    /**
     * These positions follow the order in setData: the day card is added first and the hours row
     * second.
     */
    private static final int WEATHER_CARD_POSITION = 0;
    private static final int HOURS_POSITION = 1;

    private final Activity activity;
    private final List<String> rows = new ArrayList<>();
    private CurrentCityChecker currentCityChecker;
    private boolean hasHours;
    /**
     * Only ever set to true, by showHourlyAnim; release leaves it as it is.
     */
    private boolean hourlyAnimShown;

    public HomeWeatherAdapter(Activity activity, DBMenuArea area) {
        this.activity = activity;
    }

    public void setCurrentCityChecker(CurrentCityChecker checker) {
        this.currentCityChecker = checker;
    }

    public void setData(AreaWeatherInfo weatherInfo, DBMenuArea area) {
        // Cleared first so that a repeated setData replaces the rows instead of adding to them.
        rows.clear();
        OneDayWeather today = weatherInfo.getToday();
        OneDayWeather tomorrow = weatherInfo.getTomorrow();
        // dayText returns the bare title for a null day, so a missing tomorrow still shows
        // "tomorrow".
        rows.add(dayText(activity.getString(R.string.today), today) + "\n" + dayText(activity.getString(R.string.tomorrow), tomorrow));
        StringBuilder hours = new StringBuilder();
        if (weatherInfo.getHomeHour() != null) {
            for (DTOHourData hour : weatherInfo.getHomeHour()) {
                // Two spaces go only between entries, giving text such as "08:00 20°  09:00 21°".
                hours.append(hours.length() == 0 ? "" : "  ").append(hour.timeText).append(' ').append(hour.getTemp()).append('°');
            }
        }
        // Based on the built text, so a null or empty hour list gives false.
        hasHours = hours.length() > 0;
        // The row is added even when empty, so forecast rows always start at index 2.
        rows.add(hours.toString());
        for (OneDayWeather day : weatherInfo.getDays15()) {
            rows.add(dayText(DateUtils.formatDate(day.getTimeMill()), day));
        }
        if (weatherInfo.getLifeIndex() != null) {
            for (DTOLifeIndexItem index : weatherInfo.getLifeIndex()) {
                rows.add(index.getName() + " " + index.getLevel());
            }
        }
        notifyDataSetChanged();
    }

    private String dayText(String title, OneDayWeather day) {
        // Fills the home_weather_day format with the title, the long weather text and the
        // whole-day temperature.
        return day == null ? title : activity.getString(R.string.home_weather_day, title, day.getLongWholeWea(), day.getWholeTemp());
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A TextView passed back by the list is reused; otherwise, and the first time when
        // convertView is null, a new one is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = activity.getResources().getDimensionPixelSize(R.dimen.card_padding);
        // Vertical padding is half of the side padding; for example, 16 px gives 8 px at the top
        // and bottom.
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setTextColor(activity.getResources().getColor(R.color.title_text));
        row.setText(rows.get(position));
        return row;
    }

    public int getWeatherCardPosition() {
        return WEATHER_CARD_POSITION;
    }

    public int getTopGuidePosition() {
        return WEATHER_CARD_POSITION;
    }

    public int getSwipeGuidePosition() {
        return WEATHER_CARD_POSITION;
    }

    public int getKeyHourPosition(int absent) {
        // For example, getKeyHourPosition(-1) returns 1 when hours exist and -1 when they do not.
        return hasHours ? HOURS_POSITION : absent;
    }

    /**
     * This list has no rain card.
     */
    public int getRainPosition(int absent) {
        return absent;
    }

    public View getShareHideView() {
        return null;
    }

    public void prepareShare(int from) {
    }

    public void finishShare() {
    }

    public boolean isHourlyAnimShown() {
        return hourlyAnimShown;
    }

    public void showHourlyAnim() {
        hourlyAnimShown = true;
    }

    public void showSwipeGuide() {
        // When no checker is set, the page counts as the current city.
        if (currentCityChecker == null || currentCityChecker.isCurrentCity()) {
            HomeGuideHelper.onSwipeGuideShown();
        }
    }

    public void showTopGuide() {
        if (currentCityChecker == null || currentCityChecker.isCurrentCity()) {
            HomeGuideHelper.onTopGuideShown();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onRecycle() {
    }

    public void destroy() {
    }

    public void release() {
        // Drops the row texts, so getCount returns 0 afterwards.
        rows.clear();
    }
}
