/*
 * Builds its view in code. It picks the area, reads that area's cached weather and shows a title
 * with the area name. Below the title it shows either the current condition and temperature plus a
 * last-update line, or a no-data message. Nothing is fetched, so the view shows what
 * AreaWeatherCache holds when it is created.
 */
package com.zalrevio.module.weather.live;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.utils.PrefUtils;

/**
 * 实况天气 of the city of "area_id" (or the home city), from its cached weather.
 */
public class LiveWeatherFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Missing arguments leave areaId null, so no saved area matches and the base area stays
        // selected.
        String areaId = getArguments() == null ? null : getArguments().getString("area_id");
        DBMenuArea area = AreaModel.getInstance().getBaseArea();
        // Scans every menu area without breaking, so with duplicate ids the last match wins. For
        // example, ids [a, b, a] with areaId a selects the third entry.
        for (DBMenuArea saved : AreaModel.getInstance().getMenuAreas()) {
            if (saved.getAreaId().equals(areaId)) {
                area = saved;
            }
        }
        AreaWeatherInfo info = AreaWeatherCache.getInstance().getAreaWeather(area);
        TextView title = new TextView(getContext());
        title.setId(R.id.tv_title);
        title.setTextSize(18);
        title.setText(getString(R.string.live_weather_title, area == null ? "" : area.getAreaName()));
        content.addView(title);
        TextView now = new TextView(getContext());
        now.setTextSize(32);
        if (info != null && info.getSk() != null) {
            now.setText(getString(R.string.title_weather, info.getSk().getCondition(), info.getSk().getSk_temp()));
            TextView updated = new TextView(getContext());
            // The update time is read from preferences under a key made of the area id followed by
            // a fixed suffix. It is inserted exactly as stored.
            updated.setText(getString(R.string.live_weather_updated,
                    PrefUtils.getString(area.getAreaId() + "last_update_time_5.0.3")));
            content.addView(now);
            content.addView(updated);
        } else {
            now.setText(R.string.no_data_message);
            content.addView(now);
        }
        return content;
    }
}
