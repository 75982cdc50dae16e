package com.zalrevio.notification;

import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.data.db.WeatherDbHelper;
import com.zalrevio.event.weather.fetch.FetchWeatherCompleteEvent;

/**
 * Brings the resident notification up to date with the default city's weather.
 */
class ResidentNotificationUpdater {

    /**
     * Weather fetched within this time is only drawn again, unless the limit is ignored.
     */
    private static final long FRESH_PERIOD = 15 * 60 * 1000L;

    private static final String FETCH_TYPE = "resident_notification";

    private final boolean ignoreLimit;

    ResidentNotificationUpdater() {
        this(false);
    }

    ResidentNotificationUpdater(boolean ignoreLimit) {
        this.ignoreLimit = ignoreLimit;
    }

    /**
     * Fetches the default city's weather, stores when it came, then draws it; a failed request
     * draws the cached weather.
     */
    void update(final int mode) {
        final DBMenuArea area = UserAreaManager.getInstance().getDefaultCity();
        if (area == null || (!ignoreLimit && isFresh(area))) {
            new NotificationRefreshScheduler().refresh(mode);
            return;
        }
        final Object owner = new Object();
        EventDispatcher.getInstance().subscribe(owner, FetchWeatherCompleteEvent.class, event -> {
            if (FETCH_TYPE.equals(event.type)) {
                EventDispatcher.getInstance().unsubscribe(owner);
                if (event.weatherInfo != null) {
                    PrefsManager.getInstance().saveString(area.getAreaId() + NotificationHelper.LAST_UPDATE_TIME_KEY,
                            String.valueOf(System.currentTimeMillis()));
                }
                new NotificationRefreshScheduler().refresh(mode);
            }
        });
        WeatherDbHelper.fetchWeatherData(ActivityProvider.getAppContext(), area, FETCH_TYPE);
    }

    void refresh() {
        new NotificationRefreshScheduler().refresh(-1);
    }

    private static boolean isFresh(DBMenuArea area) {
        String lastUpdate = PrefsManager.getInstance().getString(area.getAreaId() + NotificationHelper.LAST_UPDATE_TIME_KEY);
        return lastUpdate != null && System.currentTimeMillis() - Long.parseLong(lastUpdate) < FRESH_PERIOD;
    }
}
