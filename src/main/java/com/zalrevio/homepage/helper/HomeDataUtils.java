package com.zalrevio.homepage.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.weatherapm.android.WeatherResUtils;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.utils.DateUtils;

/**
 * 首页天气数据工具
 */
public class HomeDataUtils {

    private static Context sContext;

    public static void init() {
        sContext = WeatherApplication.getAppContext();
    }

    public static String getNoNetMessage(Context context) {
        return (context != null ? context : sContext).getString(R.string.no_net_message);
    }

    public static String getNoDataMessage(Context context) {
        return (context != null ? context : sContext).getString(R.string.no_data_message);
    }

    /**
     * A city's stored weather; null when it can't be read.
     */
    public static AreaWeatherInfo parseAreaWeather(String json, String areaId) {
        try {
            return new Gson().fromJson(json, AreaWeatherInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * The same stored weather as the detail and settings screens read it (homepage.bean): the
     * reply's days15 are their days7 (whose days15 are days7 and days8), its sk also their
     * sk_weather.
     */
    public static com.zalrevio.homepage.bean.AreaWeatherInfo parseWeatherInfo(String json, String areaId) {
        try {
            com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(json).getAsJsonObject();
            if (!reply.has("days7") && reply.has("days15")) {
                reply.add("days7", reply.get("days15"));
            }
            if (!reply.has("sk_weather") && reply.has("sk")) {
                reply.add("sk_weather", reply.get("sk"));
            }
            return new Gson().fromJson(reply, com.zalrevio.homepage.bean.AreaWeatherInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The share card's verses, from the server's general content; null until it came.
     */
    public static java.util.List<com.zalrevio.share.DTOShareVerse> getShareVerses() {
        return com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager.getInstance().getShareVerses();
    }

    /**
     * The city's name without its administrative suffix: "杭州市" gives "杭州".
     */
    public static String getShortCityName(String cityName) {
        return cityName.replaceAll("(市|区|县|自治州|地区)$", "");
    }

    /**
     * Night weather codes start with "n".
     */
    public static boolean isNightImage(String image) {
        return image != null && image.startsWith("n");
    }

    /**
     * A day of the almanac known without the server: its date only.
     */
    public static com.zalrevio.homepage.bean.CalendarBean buildCalendar(long millis) {
        com.zalrevio.homepage.bean.CalendarBean calendar = new com.zalrevio.homepage.bean.CalendarBean();
        calendar.yangli = DateUtils.format(millis, "yyyy-MM-dd");
        return calendar;
    }

    /**
     * The day's weather icon, by day or by night as the hour is.
     */
    public static String getWeatherCode(OneDayWeather day) {
        return DateUtils.isDaytime() ? day.getDayImg() : day.getNightImg();
    }

    public static int getWeatherIconRes(Context context, String weatherCode) {
        return WeatherResUtils.getWeatherIconRes(context, weatherCode, !DateUtils.isDaytime(), true);
    }
}
