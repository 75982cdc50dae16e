package com.zalrevio.data.remote.model.weather.compat;

import com.zalrevio.bganim.homeanim.DTOHomeBg;
import com.zalrevio.data.remote.model.KxPiggSuggest;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.module.weather.fortydays.dto.DTOFortyWeather;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市天气 (the older screens' shape of the weather reply)
 */
public class AreaWeatherInfo implements Serializable {

    private String cityId;
    private String cityName;
    private SkWeather sk;
    /**
     * The days from yesterday or today on; the adapter drops a leading yesterday from this list.
     */
    private ArrayList<OneDayWeather> days15;
    /**
     * Yesterday, when the reply gives it apart from days15.
     */
    private OneDayWeather yesterday;
    private ArrayList<DTOHourData> hourData;
    private List<DTOLifeIndexItem> lifeIndex;
    private LimitInfo limitInfo;
    private Video video;
    private DTOFortyWeather fortyTrend;
    private ArrayList<Waring> alertMultiterm;
    /**
     * Kept so that the stored reply still holds it for the server-shaped DTOWeather.
     */
    private DTOWeatherMap weatherMap;
    /**
     * Kept for the server-shaped DTOWeather too: the dressed pig's advice by day.
     */
    private List<KxPiggSuggest> kxPiggSuggests;
    /**
     * When the data was fetched (ms); 0 when unknown.
     */
    private long dataVersion;
    /**
     * The home background that the server gives for this weather, static or animated; null for none.
     */
    private DTOHomeBg homeBg;
    /**
     * The whole reply as stored, which the detail screens read in their own shape (homepage.bean).
     */
    private transient String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public DTOHomeBg getHomeBg() {
        return homeBg;
    }

    public SkWeather getSk() {
        return sk;
    }

    public long getDataVersion() {
        return dataVersion;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public DTORealTimeWeather getRealTimeWeather() {
        return sk == null ? null : new DTORealTimeWeather(sk.getSk_temp(), sk.getCondition(), sk.getType());
    }

    public ArrayList<OneDayWeather> getDays15() {
        return days15;
    }

    /**
     * The first seven days of days15.
     */
    public ArrayList<OneDayWeather> getDays7() {
        return days15 == null ? null : new ArrayList<>(days15.subList(0, Math.min(7, days15.size())));
    }

    private static int dayOffset(OneDayWeather day) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(day.getTimeMill());
        Calendar today = Calendar.getInstance();
        int offset = date.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (date.get(Calendar.YEAR) != today.get(Calendar.YEAR)) {
            offset += (date.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * today.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return offset;
    }

    private OneDayWeather dayAt(int offset) {
        if (days15 != null) {
            for (OneDayWeather day : days15) {
                if (day != null && dayOffset(day) == offset) {
                    return day;
                }
            }
        }
        return null;
    }

    public boolean firstDayIsToday() {
        return days15 != null && !days15.isEmpty() && dayOffset(days15.get(0)) == 0;
    }

    public boolean firstDayIsYesterday() {
        return days15 != null && !days15.isEmpty() && dayOffset(days15.get(0)) == -1;
    }

    public OneDayWeather getYesterday() {
        return yesterday != null ? yesterday : dayAt(-1);
    }

    /**
     * Today, shown with its night weather from 18:00 to 6:00; the first day when today is absent.
     */
    public OneDayWeather getToday() {
        OneDayWeather today = dayAt(0);
        if (today == null && days15 != null && !days15.isEmpty()) {
            today = days15.get(0);
        }
        if (today != null) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            today.isNight = hour >= 18 || hour < 6;
        }
        return today;
    }

    public boolean isNight() {
        OneDayWeather today = getToday();
        return today != null && today.isNight;
    }

    public OneDayWeather getTomorrow() {
        OneDayWeather today = getToday();
        int index = days15 == null ? -1 : days15.indexOf(today);
        return index >= 0 && index + 1 < days15.size() ? days15.get(index + 1) : null;
    }

    /**
     * The day's AQI by its time text, for the days that give one.
     */
    public Map<String, Integer> getTimeAqiMap() {
        Map<String, Integer> map = new HashMap<>();
        if (days15 != null) {
            for (OneDayWeather day : days15) {
                if (day != null && day.getAqi() != null && !day.getAqi().isEmpty()) {
                    try {
                        map.put(day.getTime(), Integer.parseInt(day.getAqi()));
                    } catch (NumberFormatException ignored) {
                        // a day without a readable AQI has none
                    }
                }
            }
        }
        return map;
    }

    public List<DTOHourData> getHomeHour() {
        return hourData;
    }

    public int getHomeHourSize() {
        return hourData == null ? 0 : hourData.size();
    }

    public List<DTOLifeIndexItem> getLifeIndex() {
        return lifeIndex;
    }

    public LimitInfo getLimitInfo() {
        return limitInfo;
    }

    /**
     * How many days before today the data was fetched, as 0, -1, -2...; 0 when unknown.
     */
    public int getDateFlag() {
        if (dataVersion <= 0) {
            return 0;
        }
        Calendar fetched = Calendar.getInstance();
        fetched.setTimeInMillis(dataVersion);
        Calendar today = Calendar.getInstance();
        long days = (startOfDay(fetched) - startOfDay(today)) / (24 * 3600 * 1000L);
        return (int) days;
    }

    private static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    public Video getVideo() {
        return video;
    }

    public DTOFortyWeather getFortyTrend() {
        return fortyTrend;
    }

    public ArrayList<Waring> getAlertMultiterm() {
        return alertMultiterm;
    }
}
