/*
 * Works with life-index items: finds one by name, turns its level and detail into display texts,
 * builds grid cells, and opens the detail screen for the current city. The grid adapter keeps its
 * own copy of the items and calls openDetail with fromHome false on each cell tap. That makes grid
 * taps show tomorrow against today, while home callers passing true get today against yesterday.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calendar2345.SDKManager;
import com.zalrevio.R;
import com.zalrevio.homepage.LivingIndexDetailActivity;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.LiveZhiShu;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Life-index lookups, texts and screens.
 */
public class LifeIndexHelper {

    public static DTOLifeIndexItem findItemByName(List<DTOLifeIndexItem> items, String name) {
        if (items != null) {
            for (DTOLifeIndexItem item : items) {
                // TextUtils.equals treats two nulls as equal, so a null name matches the first
                // item whose name is null. A null list and null entries are skipped, and no match
                // gives null.
                if (item != null && TextUtils.equals(name, item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    public static CharSequence formatLimitNumber(String limitNumber) {
        return ActivityProvider.getContext().getString(R.string.limit_number, limitNumber);
    }

    public static Drawable getIconDrawable(DTOLifeIndexItem item) {
        return ActivityProvider.getContext().getResources().getDrawable(R.drawable.life_index_icon);
    }

    /**
     * The short level before a comma, e.g. "较冷" of "较冷，建议着厚外套"; empty when the level has no
     * comma.
     */
    public static String getLevelTag(DTOLifeIndexItem item) {
        String level = item.getLevel();
        if (level == null) {
            return "";
        }
        // Only the full-width comma counts, and a comma at index 0 also gives empty: "，较冷" gives
        // "".
        int comma = level.indexOf('，');
        return comma > 0 ? level.substring(0, comma) : "";
    }

    public static String getSuggest(DTOLifeIndexItem item) {
        return item.getDetail();
    }

    /**
     * Opens homepage/LivingIndexDetailActivity for the item of the current city, today's from the
     * home page and tomorrow's otherwise; nothing for a null item.
     */
    public static void openDetail(Context context, DTOLifeIndexItem item, boolean fromHome, String sourceId) {
        if (item == null) {
            return;
        }
        BaseArea area = AreaManager.getInstance().getCurrentArea();
        AreaWeatherInfo info = WeatherInfoCache.getInstance().getWeatherInfo(context, area);
        // Without a current area nothing opens. A missing weather info still opens the screen,
        // with null days.
        if (area == null) {
            return;
        }
        // fromTab 0 stands for the home page and 1 for other callers. The day pair shifts with it:
        // home shows today against yesterday, others show tomorrow against today.
        int fromTab = fromHome ? 0 : 1;
        OneDayWeather day = info == null ? null : fromHome ? info.getToday() : info.getTomorrow();
        OneDayWeather before = info == null ? null : fromHome ? info.getYesterday() : info.getToday();
        // The item becomes a LiveZhiShu built from its name, level, detail and level colour; the
        // area name, the whole weather info and the area are passed along with it.
        Intent intent = LivingIndexDetailActivity.createIntent(context, area.getAreaName(),
                new LiveZhiShu(item.getName(), item.getLevel(), item.getDetail(), item.getLevelColor()), null, day, before, fromTab, info, area);
        // Starting an activity from a context that is not an activity needs the new-task flag,
        // because such a context has no task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCalendar(Activity activity) {
        if (activity != null) {
            SDKManager.openCalendarApp(activity);
        }
    }

    public static void bindCalendarClick(Context context, View view) {
        // The top activity is looked up when the view is tapped, not when the listener is bound,
        // and a null top activity makes the tap do nothing.
        view.setOnClickListener(v -> openCalendar(ActivityProvider.getTopActivity()));
    }

    /**
     * The grid of life indexes: name over level, a tap opens the detail.
     */
    public static class GridAdapter extends BaseAdapter {

        private final Context context;
        /**
         * A private copy: setData clears it and copies the given list, so later changes to the
         * caller's list do not reach the grid.
         */
        private final List<DTOLifeIndexItem> items = new ArrayList<>();
        private String sourceId;

        public GridAdapter(Context context) {
            this.context = context;
        }

        /**
         * A null list empties the grid; notifyDataSetChanged makes the grid redraw with the new
         * items.
         */
        public void setData(List<DTOLifeIndexItem> list, String sourceId) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            this.sourceId = sourceId;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView is reused; anything else, including null on the first draw, gets
            // a fresh cell from createCell.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : createCell(context);
            final DTOLifeIndexItem item = items.get(position);
            cell.setText(item.getName() + "\n" + item.getLevel());
            // The listener is replaced on each bind, so a recycled cell opens the item it shows
            // now.
            cell.setOnClickListener(v -> openDetail(context, item, false, sourceId));
            return cell;
        }
    }

    /**
     * A life-index cell: icon above the text.
     */
    public static TextView createCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(12);
        cell.setTextColor(context.getResources().getColor(R.color.text_primary));
        // The padding is in raw pixels, 16 above and 16 below, while a text size of 12 is read as
        // sp.
        cell.setPadding(0, 16, 0, 16);
        cell.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.life_index_icon), null, null);
        return cell;
    }
}
