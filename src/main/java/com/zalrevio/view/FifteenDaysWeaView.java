/*
 * Builds one text cell per day inside a horizontal scroller, with a hint line above it. setData
 * stores yesterday, the day list and a time-to-AQI map, then render rebuilds every cell from them.
 * setShowType re-renders the stored data after the trend/list preference changes. In trend mode
 * the cells sit side by side with each field on its own line; in list mode they stack, with the
 * fields on one line. showScrollPop shows the hint and posts a runnable that hides it;
 * removePopViewAndCallbacks cancels it early.
 */
package com.zalrevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fifteen days: yesterday (greyed) and each day's date, weather, high, low and AQI, side by side
 * as a trend, or one under another as a list ("type_is_trend_key").
 */
public class FifteenDaysWeaView extends LinearLayout {

    /**
     * Three seconds between showing the scroll hint and hiding it again.
     */
    private static final long POP_DURATION_MS = 3000;

    private final HorizontalScrollView scroller;
    private final LinearLayout days;
    private final TextView scrollPop;
    /**
     * The view's own list, filled from the caller's list, so later changes to that list don't
     * reach the view until setData is called again.
     */
    private final List<OneDayWeather> shownDays = new ArrayList<>();
    private OneDayWeather yesterday;
    private Map<String, Integer> timeAqiMap;
    /**
     * A single instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private final Runnable hidePop = new Runnable() {
        @Override
        public void run() {
            scrollPop.setVisibility(GONE);
        }
    };

    public FifteenDaysWeaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scrollPop = new TextView(context);
        scrollPop.setText(R.string.fifteen_days_scroll_pop);
        scrollPop.setTextColor(getResources().getColor(R.color.text_secondary));
        scrollPop.setVisibility(GONE);
        addView(scrollPop);
        scroller = new HorizontalScrollView(context);
        days = new LinearLayout(context);
        scroller.addView(days);
        addView(scroller);
    }

    public void setData(OneDayWeather yesterday, List<OneDayWeather> days15, Map<String, Integer> timeAqiMap) {
        this.yesterday = yesterday;
        this.timeAqiMap = timeAqiMap;
        // Cleared before filling, so each setData replaces the days. A null list just leaves none.
        shownDays.clear();
        if (days15 != null) {
            shownDays.addAll(days15);
        }
        render();
    }

    private void render() {
        // Read on every render, so a changed preference takes effect on the next setData or
        // setShowType. The default is trend.
        boolean trend = PrefUtils.getBoolean("type_is_trend_key", true);
        days.setOrientation(trend ? HORIZONTAL : VERTICAL);
        days.removeAllViews();
        // When given, yesterday is the first cell and is drawn in the secondary colour.
        if (yesterday != null) {
            days.addView(dayView(yesterday, trend, true));
        }
        for (OneDayWeather day : shownDays) {
            days.addView(dayView(day, trend, false));
        }
    }

    private TextView dayView(OneDayWeather day, boolean trend, boolean past) {
        TextView view = new TextView(getContext());
        StringBuilder text = new StringBuilder(DateUtils.formatDayTitle(day.getTimeMill()));
        // In trend mode each field goes on its own line of a narrow centred cell. In list mode the
        // fields run along one line, separated by two spaces.
        String separator = trend ? "\n" : "  ";
        text.append(separator).append(day.getLongWholeWea());
        text.append(separator).append(day.getDayTemp()).append('°');
        text.append(separator).append(day.getNightTemp()).append('°');
        // AQI is looked up by the day's time string. Days with no entry, or no map at all, simply
        // omit the AQI field.
        Integer aqi = timeAqiMap == null ? null : timeAqiMap.get(day.getTime());
        if (aqi != null) {
            text.append(separator).append(getResources().getString(R.string.aqi_value, aqi));
        }
        view.setText(text);
        view.setGravity(trend ? Gravity.CENTER : Gravity.START);
        view.setTextColor(getResources().getColor(past ? R.color.text_secondary : R.color.text_primary));
        int padding = getResources().getDimensionPixelSize(R.dimen.day_column_padding);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void resetTrendPosition() {
        scroller.scrollTo(0, 0);
    }

    public void showScrollPop() {
        scrollPop.setVisibility(VISIBLE);
        // Cancelling first restarts the timer, so repeated calls keep the hint up for three
        // seconds after the last one.
        removeCallbacks(hidePop);
        postDelayed(hidePop, POP_DURATION_MS);
    }

    public void removePopViewAndCallbacks() {
        // Cancels the pending hide and hides the hint at once.
        removeCallbacks(hidePop);
        scrollPop.setVisibility(GONE);
    }

    public void setShowType() {
        render();
    }
}
