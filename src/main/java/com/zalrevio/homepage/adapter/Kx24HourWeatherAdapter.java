/*
 * Binds an hourly weather strip inside a RecyclerViewPlus list. setHourData stores the hour list
 * and a detail flag, and getContentItemCount decides how many cells exist. onCreateContentView
 * inflates each cell at one sixth of the screen width, and bindHourView fills a cell from one
 * DTOHourData. Sunrise and sunset entries show a label and an arrow icon in place of a
 * temperature. In detail mode the temperature is hidden and wind direction, wind level and an
 * optional AQI badge are shown; otherwise those views are hidden.
 */
package com.zalrevio.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.core.cache.ImageService;
import com.android2345.core.utils.DeviceUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.hourdetail.adapater.HourBaseAdapter;
import com.zalrevio.view.RecyclerViewPlus;
import com.weatherapm.android.WeatherResUtils;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.NumberUtils;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.AqiUtils;

import java.util.List;

public class Kx24HourWeatherAdapter extends HourBaseAdapter {
    /**
     * Set only together with a new list in setHourData, and read on every bind to choose between
     * the temperature layout and the wind and AQI layout.
     */
    private boolean detailed;
    private List<DTOHourData> hourList;
    /**
     * Application context from ActivityProvider, used for inflating cells, resolving icons and
     * reading string and color resources.
     */
    private Context context = ActivityProvider.getAppContext();

    public class Hour24ViewHolder extends RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder {
        public TextView timeView;
        public ImageView iconView;
        public TextView tempView;
        public View emptyView;

        public TextView windView;
        public TextView windLevelView;
        public TextView aqiView;
        public View aqiDividerView;

        public Hour24ViewHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.detail_time);
            iconView = itemView.findViewById(R.id.detail_ic);
            tempView = itemView.findViewById(R.id.tv_temp);
            emptyView = itemView.findViewById(R.id.view_empty);

            windView = itemView.findViewById(R.id.tv_wind);
            windLevelView = itemView.findViewById(R.id.tv_wind_level);
            aqiView = itemView.findViewById(R.id.aqi);
            aqiDividerView = itemView.findViewById(R.id.aqi_divider_view);
        }
    }

    private void bindHourView(Hour24ViewHolder holder, int position) {
        DTOHourData hour = hourList.get(position);
        // A null entry returns before any view is touched, so the cell keeps whatever the holder
        // last showed.
        if (hour == null) {
            return;
        }

        holder.timeView.setTextColor(Color.parseColor("#99000000"));
        holder.timeView.setText(TextUtils.isEmpty(hour.timeText) ? "" : hour.timeText);
        if ("sunset".equals(hour.type)) {
            holder.tempView.setText(R.string.text_sunset);
            holder.tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ImageService.setImageResource(holder.iconView, R.drawable.a_down);
        } else if ("sunrise".equals(hour.type)) {
            holder.tempView.setText(R.string.text_sunrise);
            holder.tempView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ImageService.setImageResource(holder.iconView, R.drawable.a_up);
        } else {
            ImageService.setImageResource(holder.iconView, WeatherResUtils.getWeatherIconRes(context, hour.getIcon(), hour.isNight, false));
            // A recycled holder loses the sunrise or sunset size and text.
            holder.tempView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            if (StringUtils.isNotEmpty(hour.getTemp())) {
                holder.tempView.setText(hour.getTemp() + "°");
            } else {
                holder.tempView.setText("");
            }
        }
        // Detail mode hides the temperature even on sunrise and sunset cells, and shows "-" for a
        // missing wind direction or level.
        if (detailed) {
            holder.tempView.setVisibility(View.GONE);
            holder.windView.setText(StringUtils.isNotEmpty(hour.getWindDirection()) ? hour.getWindDirection() : "-");
            holder.windLevelView.setText(StringUtils.isNotEmpty(hour.getWindLevel())? hour.getWindLevel() : "-");
            holder.windView.setVisibility(View.VISIBLE);
            holder.windLevelView.setVisibility(View.VISIBLE);

            // hasAqi checks the whole list, not this hour, so every cell gets the badge or none
            // does. With AQI values "0" and "35", both cells show a badge, and the first one reads
            // as not available because its value is not above 0.
            if (hasAqi()) {
                int aqi = NumberUtils.parseInt(hour.getAqi());
                String aqiLevel = aqi > 0 ? AqiUtils.getAqiLevelText(aqi) : context.getResources().getString(R.string.not_available);
                holder.aqiView.setText(aqiLevel);
                holder.aqiView.setTextColor(AqiUtils.getAqiTextColor(context, aqi));
                holder.aqiView.setBackgroundResource(AqiUtils.getAqiBackgroundRes(aqi));
                holder.aqiView.setVisibility(View.VISIBLE);
                holder.aqiDividerView.setVisibility(View.VISIBLE);
            } else {
                holder.aqiView.setVisibility(View.GONE);
                holder.aqiDividerView.setVisibility(View.GONE);
            }

            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.tempView.setVisibility(View.VISIBLE);
            holder.emptyView.setVisibility(View.GONE);
            holder.windView.setVisibility(View.GONE);
            holder.windLevelView.setVisibility(View.GONE);
            holder.aqiView.setVisibility(View.GONE);
            holder.aqiDividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as one non-null hour has an AQI that parses to a nonzero number. A null
     * or empty list, or one holding only zero values, returns false.
     */
    private boolean hasAqi() {
        if (!CollectionUtils.isNotEmpty(hourList)) {
            return false;
        }

        for (DTOHourData data : hourList) {
            if (data == null) {
                continue;
            }
            if (NumberUtils.parseInt(data.getAqi()) != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setHourData(List<DTOHourData> listData, boolean isDetail) {
        // Both list and flag are replaced only when CollectionUtils.isEqual reports a difference;
        // a call with an equal list keeps the earlier flag and triggers no refresh. The caller's
        // list is kept by reference.
        if (!CollectionUtils.isEqual(hourList, listData)) {
            hourList = listData;
            detailed = isDetail;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getContentItemCount() {
        // Fewer than six hours gives no cells at all: 5 entries give 0, and 24 entries give 24.
        return hourList != null && hourList.size() >= 6 ? hourList.size() : 0;
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder holder, int position) {
        bindHourView((Hour24ViewHolder) holder, position);
    }

    @Override
    public RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder onCreateContentView(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.kx_item_24_hour_weather, parent, false);
        LinearLayout llItem = itemView.findViewById(R.id.ll_item);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llItem.getLayoutParams();
        // Fixes each cell to one sixth of the screen width, so six hours fit across. On a 1080 px
        // wide screen that is 180 px per cell. The cast requires ll_item to sit in a LinearLayout.
        layoutParams.width = DeviceUtil.getScreenWidth(context) / 6;
        llItem.setLayoutParams(layoutParams);
        return new Hour24ViewHolder(itemView);
    }
}
