/*
 * Holds one instance on the application context and the last weather info passed to update. Every
 * entry point ends in draw. draw rebuilds the whole RemoteViews for the widget city and pushes it
 * to each placed WeatherWidgetProvider instance. The refreshing flag lives in RemoteViewState, so
 * refreshViews redraws in the same state. Button taps become PendingIntents that start
 * WidgetService with the action, the 4x2 widget id and the area id.
 */
package com.zalrevio.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.WeatherResUtils;
import com.weatherapm.android.WidgetAreaHelper;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.services.WidgetService;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.widget.skins.RemoteViewState;

/**
 * Draws the weather widget: the widget city's live weather and today's range, the date, and its
 * refresh, date and city buttons, which start WidgetService.
 */
public class WidgetUpdater {

    private static WidgetUpdater instance;

    private final Context context;
    /**
     * The last info from update; draw uses it only while its city id matches the current widget
     * area.
     */
    private AreaWeatherInfo shownInfo;

    private WidgetUpdater(Context context) {
        // The application context is kept, so the singleton holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WidgetUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetUpdater(context);
        }
        return instance;
    }

    public static DBMenuArea getCurrentArea() {
        return WidgetAreaHelper.getWidgetArea();
    }

    public void update(Context context, AreaWeatherInfo info) {
        shownInfo = info;
        // Delivered weather ends the refreshing state, so a later refreshViews draws the data
        // without the refreshing text.
        RemoteViewState.setAnimating(false);
        draw(false);
    }

    public void showRefreshing() {
        RemoteViewState.setAnimating(true);
        draw(true);
    }

    public void refreshViews() {
        draw(RemoteViewState.isAnimating());
    }

    private void draw(boolean refreshing) {
        DBMenuArea area = getCurrentArea();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
        views.setTextViewText(R.id.widget_city, area == null ? context.getString(R.string.widget_no_city) : area.getAreaName());
        views.setTextViewText(R.id.widget_date, DateUtils.formatDate(System.currentTimeMillis()) + " "
                + DateUtils.formatWeekday(System.currentTimeMillis(), "星期"));
        // Info for another city is ignored, e.g. after the widget city changes, and the widget
        // shows no weather until update brings that city's info.
        AreaWeatherInfo info = shownInfo != null && area != null && area.getAreaId().equals(shownInfo.getCityId()) ? shownInfo : null;
        if (info != null && info.getSk() != null) {
            SkWeather sk = info.getSk();
            OneDayWeather today = info.getToday();
            views.setTextViewText(R.id.widget_temp, sk.getSk_temp() + "°");
            // With today's forecast the line reads condition, then night~day range with a degree
            // sign, e.g. 18~26°; without it, only the condition.
            views.setTextViewText(R.id.widget_weather, today == null ? sk.getCondition()
                    : sk.getCondition() + " " + today.getNightTemp() + "~" + today.getDayTemp() + "°");
            views.setImageViewResource(R.id.widget_icon, WeatherResUtils.getWeatherIconRes(context, sk.getType(), info.isNight(), false));
        } else {
            views.setTextViewText(R.id.widget_temp, "");
            views.setTextViewText(R.id.widget_weather, context.getString(R.string.widget_no_weather));
        }
        // Refreshing replaces only the weather line, after the branch above, so the temperature
        // and icon keep their values.
        if (refreshing) {
            views.setTextViewText(R.id.widget_weather, context.getString(R.string.widget_refreshing));
        }
        String areaId = area == null ? null : area.getAreaId();
        views.setOnClickPendingIntent(R.id.widget_refresh, click("widget_1_refresh", areaId));
        views.setOnClickPendingIntent(R.id.widget_date, click("widget_1_date", areaId));
        views.setOnClickPendingIntent(R.id.widget_city, click("city_change_flag", areaId));
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // The same views go to every placed instance; with no placed widget the id array is empty
        // and nothing is updated.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, WeatherWidgetProvider.class)), views);
    }

    private PendingIntent click(String action, String areaId) {
        Intent intent = new Intent(context, WidgetService.class).setAction(action)
                .putExtra("fromKey", WidgetService.STARTSERVICE_USER_CLICK)
                .putExtra(WidgetService.WIDGET_ID, WidgetService.WIDGET_ID_4X2)
                .putExtra("areaId", areaId);
        // Each button has its own action and request code, so the three PendingIntents stay apart;
        // FLAG_UPDATE_CURRENT replaces the extras, so each redraw carries the current area id.
        return PendingIntent.getService(context, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
