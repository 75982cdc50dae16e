/*
 * Shows one area's air quality inside a scroll view. Callers set the area and the scroll flag,
 * then hand in weather data through setViewData or refreshData; both end in notifyData, which
 * redraws today's value, level and the future-day rows. canShare is the test for usable AQI data,
 * used by the display as well as the ranking entry. The ranking entry passes the rank, area id,
 * weather data and area to the ranking screen. Set the area before data arrives, since notifyData
 * and openRank read it.
 */
package com.zalrevio.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weatherapm.android.AqiUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.utils.DateUtils;

/**
 * A city's air quality: today's AQI and level, the coming days' AQI, and the entry to the
 * national ranking.
 */
public class AQIView extends ScrollView {

    private BaseArea area;
    /**
     * When true, each notifyData scrolls down to the future-day rows once layout has run.
     */
    private boolean scrollToFuture;
    private AreaWeatherInfo info;

    public AQIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_aqi, this);
        findViewById(R.id.tv_aqi_rank_entry).setOnClickListener(v -> openRank());
    }

    public void setArea(BaseArea area) {
        this.area = area;
    }

    public void setScrollToFuture(boolean scrollToFuture) {
        this.scrollToFuture = scrollToFuture;
    }

    public void setViewData(AreaWeatherInfo info) {
        this.info = info;
        notifyData();
    }

    /**
     * The area's weather read again.
     */
    public void refreshData() {
        // Uses whatever area was last set, so setArea must come first.
        setViewData(WeatherInfoCache.getInstance().getWeatherInfo(getContext(), area));
    }

    public boolean canShare() {
        return info != null && info.getAqi() != null;
    }

    public void notifyData() {
        TextView value = findViewById(R.id.tv_aqi_value);
        TextView level = findViewById(R.id.tv_aqi_level);
        ((TextView) findViewById(R.id.tv_aqi_city)).setText(area == null ? "" : area.getAreaName());
        LinearLayout future = findViewById(R.id.ll_aqi_future);
        // Old rows are cleared on every call, so repeated refreshes do not stack rows, and the
        // no-data path leaves the list empty.
        future.removeAllViews();
        if (!canShare()) {
            value.setText("");
            level.setText(R.string.aqi_no_data);
            return;
        }
        int aqi = info.getAqi().getAqiValue();
        value.setText(String.valueOf(aqi));
        level.setText(AqiUtils.getAqiLevelText(aqi));
        if (info.getAqi_5days() != null) {
            for (AreaWeatherInfo.AqiFuture day : info.getAqi_5days()) {
                TextView row = new TextView(getContext());
                // Day dates are seconds as strings: "86400" becomes 86400000 ms before formatting.
                // A non-numeric date throws NumberFormatException.
                row.setText(DateUtils.formatDate(Long.parseLong(day.getDate()) * 1000) + "  " + day.getAqi());
                future.addView(row);
            }
        }
        if (scrollToFuture) {
            // Posted to run after the pending layout pass, so the offset read is the laid-out one.
            post(() -> scrollTo(0, future.getTop()));
        }
    }

    /**
     * The US-standard hint, after the guide that explains it.
     */
    public void showUsaHintPopAni() {
        findViewById(R.id.tv_aqi_usa_hint).setVisibility(View.VISIBLE);
    }

    public void smoothTop() {
        smoothScrollTo(0, 0);
    }

    public void removeHandler() {
        // getHandler is null while the view is detached, hence the check. Otherwise everything
        // pending on that handler is removed, including the scroll posted by notifyData.
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void openRank() {
        // Without AQI data there is no rank to pass, so the tap does nothing.
        if (!canShare()) {
            return;
        }
        getContext().startActivity(new Intent().setClassName(getContext(), "com.zalrevio.aqi.AqiRankActivity")
                .putExtra("rank_key", info.getAqi().getRank())
                .putExtra("city_id", area.getAreaId())
                .putExtra("weather_info", info)
                .putExtra("base_area", area));
    }
}
