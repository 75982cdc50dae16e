package com.zalrevio.event;

import com.android2345.repository.db.model.DBMenuArea;
import com.weather2345.locate.model.LocateResult;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

/**
 * 应用内事件
 */
public class EventHub {

    /**
     * A city's weather after a request (fromNet), or without one when nothing could be fetched.
     * weatherInfo is null when the request failed; errorCode then tells why.
     */
    public static class AreaWeatherEvent {
        public final DBMenuArea area;
        public final AreaWeatherInfo weatherInfo;
        public final String errorCode;
        public final boolean fromNet;
        public final boolean isUserForceRefresh;

        public AreaWeatherEvent(DBMenuArea area, AreaWeatherInfo weatherInfo, String errorCode,
                boolean fromNet, boolean isUserForceRefresh) {
            this.area = area;
            this.weatherInfo = weatherInfo;
            this.errorCode = errorCode;
            this.fromNet = fromNet;
            this.isUserForceRefresh = isUserForceRefresh;
        }
    }

    public static class LocationCompleteEvent {
        public final LocateResult result;
        public final boolean isUserForceRefresh;

        public LocationCompleteEvent(LocateResult result, boolean isUserForceRefresh) {
            this.result = result;
            this.isUserForceRefresh = isUserForceRefresh;
        }
    }

    /**
     * The home screen's voice button: start or stop the report.
     */
    public static class VoicePlayEvent {
        private final boolean start;

        public VoicePlayEvent(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }
    }

    /**
     * The second-floor ad came or went.
     */
    public static class SecondFloorEvent {
    }

    /**
     * The pages are to show their data again; userForce when the user asked for it.
     */
    public static class PageRefreshEvent {
        private final boolean valid;
        private final boolean userForce;

        public PageRefreshEvent(boolean valid, boolean userForce) {
            this.valid = valid;
            this.userForce = userForce;
        }

        public boolean isValid() {
            return valid;
        }

        public boolean isUserForce() {
            return userForce;
        }
    }

    /**
     * The pages are to show their data again a little later.
     */
    public static class DelayRefreshEvent {
    }
}
