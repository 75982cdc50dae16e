package com.zalrevio.homepage;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.data.WeatherInfoCache;

/**
 * The city search's host screen; the settings read the weather it shows, the current city's.
 */
public class SearchMainActivity extends FragmentActivity {

    public AreaWeatherInfo getWeatherInfo() {
        return WeatherInfoCache.getInstance().getWeatherInfo(this, AreaManager.getInstance().getCurrentArea());
    }
}
