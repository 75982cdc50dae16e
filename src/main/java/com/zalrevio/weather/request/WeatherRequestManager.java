/*
 * Requests a city's weather with a GET by area id and type, turns the reply into an
 * AreaWeatherInfo, caches it and posts the outcome as events. changeArea saves the city, marks it
 * as changing and starts a request. finish, reached on success and on both failure paths, clears
 * that mark and posts an AreaWeatherEvent carrying the info or an error code.
 */
package com.zalrevio.weather.request;

import android.content.Context;

import com.android2345.core.framework.EventDispatcher;
import com.weatherapm.android.WeatherDataCache;
import com.weatherapm.android.WeatherEvents;
import com.android2345.repository.db.model.DBMenuArea;
import com.google.gson.Gson;
import com.weatherapm.android.HostConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * 城市天气请求: fetches a city's weather, caches it and posts EventHub.AreaWeatherEvent.
 */
public class WeatherRequestManager {

    /**
     * Built once when the class loads, from the base address at that moment.
     */
    public static final String WEATHER_URL = HostConfig.getBaseUrl() + "/Api/AreaWeather/weather";
    /**
     * errorCode of a request that did not reach the server.
     */
    public static final String ERROR_NET = "net";
    /**
     * errorCode for an unreadable reply, a reply with no sk, or a failed request whose exception
     * is not an IOException.
     */
    public static final String ERROR_DATA = "data";

    /**
     * Area flags of cities whose change is in flight; every access locks the class, the same
     * monitor that isAreaChanging's static synchronized uses.
     */
    private static final Set<String> changingAreas = new HashSet<>();

    /**
     * A city is changing from changeArea until its weather request ends.
     */
    public static synchronized boolean isAreaChanging(DBMenuArea area) {
        return area != null && changingAreas.contains(area.getAreaFlag());
    }

    public static void changeArea(Context context, DBMenuArea area) {
        synchronized (WeatherRequestManager.class) {
            changingAreas.add(area.getAreaFlag());
        }
        // The flag is set before the save and the request, so isAreaChanging already reports true
        // while both run.
        AreaModel.getInstance().saveMenuArea(context, area);
        requestWeather(context, area, true, "change_area");
    }

    public static void requestWeather(Context context, final DBMenuArea area, final boolean userForceRefresh, String scene) {
        if (area == null) {
            return;
        }
        HttpParams params = new HttpParams();
        params.put("area_id", area.getAreaId());
        params.put("area_type", String.valueOf(area.getAreaType()));
        HttpManager.startHttpForGet(WEATHER_URL, params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AreaWeatherInfo info;
                try {
                    // dataVersion is stamped with the receive time before parsing, so the info and
                    // its stored JSON carry the same value.
                    JsonObject reply = JsonParser.parseString(response.body()).getAsJsonObject();
                    reply.addProperty("dataVersion", System.currentTimeMillis());
                    info = new Gson().fromJson(reply, AreaWeatherInfo.class);
                    info.setJson(reply.toString());
                } catch (RuntimeException e) {
                    // Malformed JSON, or a reply that is not an object, throws above and is
                    // treated as ERROR_DATA.
                    info = null;
                }
                if (info == null || info.getSk() == null) {
                    finish(area, null, ERROR_DATA, userForceRefresh);
                    return;
                }
                AreaWeatherCache.getInstance().cacheWeather(area.getAreaId(), info);
                // Saves the formatted receive time under a key built from the area id.
                PrefUtils.putString(area.getAreaId() + "last_update_time_5.0.3", DateUtils.formatTime(info.getDataVersion()));
                finish(area, info, null, userForceRefresh);
            }

            @Override
            public void onError(Response<String> response) {
                // A null exception, or any other kind, also yields ERROR_DATA.
                boolean netError = response.getException() instanceof IOException;
                finish(area, null, netError ? ERROR_NET : ERROR_DATA, userForceRefresh);
            }
        });
    }

    private static void finish(DBMenuArea area, AreaWeatherInfo info, String errorCode, boolean userForceRefresh) {
        synchronized (WeatherRequestManager.class) {
            changingAreas.remove(area.getAreaFlag());
        }
        EventDispatcher.getInstance().post(new EventHub.AreaWeatherEvent(area, info, errorCode, true, userForceRefresh));
        if (info != null) {
            // A second event, sent only on success, carries the weather as WeatherDataCache
            // returns it for the area.
            EventDispatcher.getInstance().post(new WeatherEvents.AreaWeather(area.getAreaId(), WeatherDataCache.getInstance().getWeather(area)));
        }
    }
}
