package com.zalrevio.alarmclock;

import android.content.Context;
import android.provider.Settings;

import com.weatherapm.android.WeatherCodeUtils;
import com.zalrevio.R;
import com.zalrevio.homepage.HomeBackgroundResolver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The alarm screens' shared state, the lock screen's background and its rings.
 */
public class AlarmUtil {

    private static boolean lockScreenShowing;

    public static void setGuideMode(boolean guide) {
        AlarmScheduler.setGuideMode(guide);
    }

    public static void setLockScreenShowing(boolean showing) {
        lockScreenShowing = showing;
    }

    public static boolean isLockScreenShowing() {
        return lockScreenShowing;
    }

    /**
     * The home page's background for the weather icon's code.
     */
    public static int getLockBackgroundRes(String weatherImgName) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return HomeBackgroundResolver.getBackgroundRes(WeatherCodeUtils.getWeatherCode(weatherImgName), hour >= 18 || hour < 6);
    }

    /**
     * The rings to choose from: the app brings no ring files of its own, so the system's alarm sound.
     */
    public static ArrayList<HashMap<String, String>> getRingList(Context context) {
        HashMap<String, String> ring = new HashMap<>();
        ring.put("ringTitle", context.getString(R.string.alarm_default_ring));
        ring.put("ringPath", Settings.System.DEFAULT_ALARM_ALERT_URI.toString());
        ArrayList<HashMap<String, String>> rings = new ArrayList<>();
        rings.add(ring);
        return rings;
    }
}
