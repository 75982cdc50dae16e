/*
 * Keeps one shared instance. It turns a city id into its menu area through AreaModel and asks
 * WeatherRequestManager for that area's weather with the app context. The request passes
 * userForceRefresh on and is tagged as from the widget.
 */
package com.zalrevio.widget.presenter;

import com.weatherapm.android.ActivityProvider;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.weather.request.WeatherRequestManager;

/**
 * Fetches the weather that the widgets show.
 */
public class WidgetPresenter {

    private static final WidgetPresenter INSTANCE = new WidgetPresenter();

    public static WidgetPresenter getInstance() {
        return INSTANCE;
    }

    public void refreshWeather(String cityId, boolean userForceRefresh) {
        WeatherRequestManager.requestWeather(ActivityProvider.getAppContext(),
                AreaModel.getInstance().findMenuArea(cityId), userForceRefresh, "widget");
    }
}
