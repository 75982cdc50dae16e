/*
 * Builds, in code, a scrolling list of day rows from the home area's cached weather. It picks the
 * day matching the date argument, or else the first day, and shows that day's detail card below.
 * Choosing a day highlights its row, hides the card and requests that day's info by area and date.
 * The reply is parsed with Gson and shown only while the fragment is attached and that day is
 * still the selected one, so the shared selected field lets late replies for an earlier choice be
 * dropped.
 */
package com.zalrevio.module.weather.fifteendays;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android2345.repository.db.model.DBMenuArea;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.weatherapm.android.HostConfig;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.http.HttpManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyInfo;
import com.zalrevio.module.weather.fifteendays.view.DailyLifeIndexItemView;
import com.zalrevio.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 15日天气: the home city's days from its cached weather; the day of "page_select_date_key" (or the
 * first) is selected, and its life indexes and almanac are fetched and shown below.
 */
public class TabFifteenDaysFragment extends Fragment {

    /**
     * Argument key whose value is compared with DateUtils.formatDate of each day, so the caller
     * must use that same format.
     */
    public static final String KEY_SELECT_DATE = "page_select_date_key";
    /**
     * Built once, when the class loads, from the configured base URL.
     */
    static final String DAILY_URL = HostConfig.getBaseUrl() + "/Api/AreaWeather/DailyInfo";

    private final List<TextView> dayViews = new ArrayList<>();
    private final List<OneDayWeather> days = new ArrayList<>();
    private DailyLifeIndexItemView dailyView;
    private DBMenuArea area;
    /**
     * Stays -1 until a day is chosen; onCreateView relies on that to keep the first matching date.
     */
    private int selected = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        // A null area gives an empty name in the title.
        area = AreaModel.getInstance().getBaseArea();
        TextView title = new TextView(getContext());
        title.setId(R.id.tv_title);
        title.setText(getString(R.string.fifteen_days_title, area == null ? "" : area.getAreaName()));
        title.setTextSize(18);
        content.addView(title);
        AreaWeatherInfo info = AreaWeatherCache.getInstance().getAreaWeather(area);
        // Without cached weather or 15-day data, days stays empty and no rows are built.
        if (info != null && info.getDays15() != null) {
            days.addAll(info.getDays15());
        }
        String selectDate = getArguments() == null ? null : getArguments().getString(KEY_SELECT_DATE);
        for (int i = 0; i < days.size(); i++) {
            // Copied into a final local so each row's click lambda selects its own index.
            final int index = i;
            OneDayWeather day = days.get(i);
            TextView dayView = new TextView(getContext());
            dayView.setText(getString(R.string.fifteen_days_row, DateUtils.formatDayTitle(day.getTimeMill()),
                    day.getLongWholeWea(), day.getNightTemp(), day.getDayTemp()));
            int padding = getResources().getDimensionPixelSize(R.dimen.day_column_padding);
            dayView.setPadding(padding, padding, padding, padding);
            dayView.setOnClickListener(v -> select(index));
            dayViews.add(dayView);
            content.addView(dayView);
            // The selected < 0 test keeps the first matching row if several match; a null
            // selectDate never equals a formatted date.
            if (selected < 0 && DateUtils.formatDate(day.getTimeMill()).equals(selectDate)) {
                selected = i;
            }
        }
        dailyView = new DailyLifeIndexItemView(getContext());
        content.addView(dailyView);
        // With no matching date, Math.max falls back to row 0; with no days at all, select returns
        // at once.
        select(Math.max(selected, 0));
        return scroll;
    }

    private void select(int index) {
        // Guards the empty list: index 0 with no days does nothing, leaving the card as created.
        if (index >= days.size()) {
            return;
        }
        // Set before the request so the callback can tell whether this is still the chosen day.
        selected = index;
        for (int i = 0; i < dayViews.size(); i++) {
            dayViews.get(i).setBackgroundResource(i == index ? R.color.selected_day_bg : android.R.color.transparent);
        }
        // no card of another day shows until this day's has been read
        dailyView.setVisibility(View.GONE);
        final String date = DateUtils.formatDate(days.get(index).getTimeMill());
        HttpParams params = new HttpParams();
        params.put("area_id", area.getAreaId());
        params.put("area_type", String.valueOf(area.getAreaType()));
        params.put("date", date);
        params.put("get_all_date", "0");
        HttpManager.startHttpForGet(DAILY_URL, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Drops the reply if the fragment is detached or another day was picked meanwhile;
                // for example, tap day 2 then day 5, and day 2's late reply finds selected at 5
                // and is ignored.
                if (!isAdded() || selected != index) {
                    return;
                }
                // The card becomes visible only after setData succeeds, so a malformed body leaves
                // it hidden.
                try {
                    // The card receives the area id joined with the date as a per-day key.
                    dailyView.setData(new Gson().fromJson(response.body(), DTODailyInfo.class), area.getAreaId() + date);
                    dailyView.setVisibility(View.VISIBLE);
                } catch (JsonSyntaxException ignored) {
                    // an unreadable day shows no indexes
                }
            }
        });
    }
}
