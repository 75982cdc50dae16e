package com.zalrevio.data.db;

import android.content.Context;

import com.android2345.core.framework.EventDispatcher;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.event.EventHub;
import com.zalrevio.event.weather.fetch.FetchWeatherCompleteEvent;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.weather.request.WeatherRequestManager;

import io.reactivex.functions.Consumer;

/**
 * Fetches a city's weather for the widgets and the notification: the answer comes back as a FetchWeatherCompleteEvent of
 * the given type, and its time is kept under the city's "last_update_time_3.5.1".
 */
public class WeatherDbHelper {

    public static void fetchWeatherData(Context context, final DBMenuArea area, final String type) {
        final Object owner = new Object();
        EventDispatcher.getInstance().subscribe(owner, EventHub.AreaWeatherEvent.class, new Consumer<EventHub.AreaWeatherEvent>() {
            @Override
            public void accept(EventHub.AreaWeatherEvent event) {
                if (!area.getAreaId().equals(event.area.getAreaId())) {
                    return;
                }
                EventDispatcher.getInstance().unsubscribe(owner);
                if (event.weatherInfo != null) {
                    PrefUtils.putString(area.getAreaId() + "last_update_time_3.5.1", String.valueOf(System.currentTimeMillis()));
                }
                EventDispatcher.getInstance().post(new FetchWeatherCompleteEvent(type, event.weatherInfo));
            }
        });
        WeatherRequestManager.requestWeather(context, area, false, "widget");
    }
}
