/*
 * Holds one city's weather snapshot: realtime conditions, alerts, daily forecasts split across
 * days7 and days8, life index lists, hourly weather and hourly AQI, AQI objects, sunrise and
 * driving-restriction data. From these it derives day-relative and date-based views. Many of these
 * views first ask firstDayIsYesterday, which compares the first days7 timestamp with the device
 * clock, and shift their days7 index by one when the list starts on yesterday. Hourly entries from
 * hourData and aqi_hour are merged and grouped by day of year in getMapHour and cached in
 * mHourMap. getHourDataDetail reuses that cache and rewrites its temperatures through
 * refreshHourMap. Timestamps arrive as strings of seconds and are multiplied by 1000 before they
 * reach Calendar.
 */
package com.zalrevio.homepage.bean;

import android.text.TextUtils;

import com.zalrevio.aqi.bean.Aqi;
import com.zalrevio.aqi.bean.AqiTomorrow;
import com.zalrevio.aqi.bean.UsaAqi;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.data.remote.model.weather.compat.Video;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.homepage.helper.TempUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.FileSizeUtils;
import com.zalrevio.hourdetail.bean.HourData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class AreaWeatherInfo implements Serializable {

	String cityName;
	String cityId;
    RealTimeWeather sk;
    ArrayList<Waring> alertMultiterm;
    Waring alert;
    /**
     * Together with days8 this makes up the long forecast; getDays15 merges both, while the today,
     * tomorrow and yesterday lookups read only days7.
     */
    ArrayList<OneDayWeather> days7;
    ArrayList<OneDayWeather> days8;
    ArrayList<LiveZhiShu> zs;
    ArrayList<LiveZhiShu> zs_tomorrow;
    ArrayList<LiveZhiShu> zs_other;
    ArrayList<LiveZhiShu> zs_other_tomorrow;
    ArrayList<LiveZhiShu> zs_72hours;
    ArrayList<HourData> hourData;
    ArrayList<AqiFuture> aqi_5days;
    ArrayList<HourData> aqi_hour;
    /**
     * Hourly entries grouped by day of year; every getMapHour call replaces it, and
     * getHourDataDetail fills it on first use and then edits its entries in place.
     */
    Map<Integer, List<HourData>> mHourMap;
    /**
     * Returned as yesterday only when days7 does not already start on yesterday;
     * getOneDayWeatherByDate checks it before days7.
     */
    OneDayWeather yesterday;

    SunRiseDown sunrise;
    //aqi对象
    String pollutants;
    Aqi aqi;
    UsaAqi mUsaAqi;
    AqiTomorrow aqiTomorrow;
    //限行信息
    LimitInfo limitInfo;
    Video video;

	SkWeather sk_weather;

    public ArrayList<LiveZhiShu> getZs_other() {
        return zs_other;
    }

    public void setZs_other(ArrayList<LiveZhiShu> zs_other) {
        this.zs_other = zs_other;
    }

    public ArrayList<LiveZhiShu> getZs_other_tomorrow() {
        return zs_other_tomorrow;
    }

    public void setZs_other_tomorrow(ArrayList<LiveZhiShu> zs_other_tomorrow) {
        this.zs_other_tomorrow = zs_other_tomorrow;
    }

    public String getPollutants() {
        return pollutants;
    }

    public void setPollutants(String pollutants) {
        this.pollutants = pollutants;
    }

    public ArrayList<LiveZhiShu> getZs_72hours() {
        return zs_72hours;
    }

    public void setZs_72hours(ArrayList<LiveZhiShu> zs_72hours) {
        this.zs_72hours = zs_72hours;
    }

    public ArrayList<HourData> getAqi_hour() {
        return aqi_hour;
    }

    public void setAqi_hour(ArrayList<HourData> aqi_hour) {
        this.aqi_hour = aqi_hour;
    }

    public ArrayList<Waring> getAlertMultiterm() {
        return alertMultiterm;
    }

    public void setAlertMultiterm(ArrayList<Waring> alertMultiterm) {
        this.alertMultiterm = alertMultiterm;
    }

    public void setYesterday(OneDayWeather yesterday) {
        this.yesterday = yesterday;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public ArrayList<AqiFuture> getAqi_5days() {
        return aqi_5days;
    }

    public void setAqi_5days(ArrayList<AqiFuture> aqi_5days) {
        this.aqi_5days = aqi_5days;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public ArrayList<OneDayWeather> getDays7() {
        return days7;
    }

    public void setDays7(ArrayList<OneDayWeather> days7) {
        this.days7 = days7;
    }

    public ArrayList<LiveZhiShu> getZs() {
        return zs;
    }

    public void setZs(ArrayList<LiveZhiShu> zs) {
        this.zs = zs;
    }

    public ArrayList<LiveZhiShu> getZs_tomorrow() {
        return zs_tomorrow;
    }

    public void setZs_tomorrow(ArrayList<LiveZhiShu> zs_tomorrow) {
        this.zs_tomorrow = zs_tomorrow;
    }

    public SunRiseDown getSunrise() {
        return sunrise;
    }

    public void setSunrise(SunRiseDown sunrise) {
        this.sunrise = sunrise;
    }

    public RealTimeWeather getSk() {
        return sk;
    }

    public void setSk(RealTimeWeather sk) {
        this.sk = sk;
    }

    public Waring getAlert() {
        return alert;
    }

    public void setAlert(Waring alert) {
        this.alert = alert;
    }

    public ArrayList<HourData> getHourData() {
        return hourData;
    }

    public void setHourData(ArrayList<HourData> hourData) {
        this.hourData = hourData;
    }

    public Aqi getAqi() {
        return aqi;
    }

    public void setAqi(Aqi aqi) {
        this.aqi = aqi;
    }

    public UsaAqi getUsaAqi() {
		return mUsaAqi;
	}

	public void setUsaAqi(UsaAqi usaAqi) {
		this.mUsaAqi = usaAqi;
	}

	public AqiTomorrow getAqiTomorrow() {
        return aqiTomorrow;
    }

    public void setAqiTomorrow(AqiTomorrow aqiTomorrow) {
        this.aqiTomorrow = aqiTomorrow;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public LimitInfo getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(LimitInfo infoBean) {
        this.limitInfo = infoBean;
    }

    public SkWeather getSk_weather() {
        return sk_weather;
    }

    public void setSk_weather(SkWeather sk_weather) {
        this.sk_weather = sk_weather;
    }

    public ArrayList<OneDayWeather> getDays8() {
        return days8;
    }

    public void setDays8(ArrayList<OneDayWeather> days8) {
        this.days8 = days8;
    }

    /**
     * Builds a new list on each call, so sorting it leaves days7 and days8 untouched; order
     * follows OneDayWeather's own ordering, and the result is empty when both lists are null or
     * empty.
     */
    public ArrayList<OneDayWeather> getDays15() {
        ArrayList<OneDayWeather> days15 = new ArrayList<OneDayWeather>();
        if (days7 != null && days7.size() != 0) {
            days15.addAll(days7);
        }
        if (days8 != null && days8.size() != 0) {
            days15.addAll(days8);
        }
        Collections.sort(days15);
        return days15;
    }

    /**
     * Today sits at index 1 when days7 starts on yesterday and at index 0 otherwise; null when the
     * list is too short for that index.
     */
    public OneDayWeather getToday() {
        if (firstDayIsYesterday()) {
            if (days7 != null && days7.size() > 1) {
                return days7.get(1);
            }
        } else {
            if (days7 != null && days7.size() > 0) {
                return days7.get(0);
            }
        }
        return null;
    }

    /**
     * Same one-step shift as getToday: index 2 or 1.
     */
    public OneDayWeather getTomorrow() {
        if (firstDayIsYesterday()) {
            if (days7 != null && days7.size() > 2) {
                return days7.get(2);
            }
        } else {
            if (days7 != null && days7.size() > 1) {
                return days7.get(1);
            }
        }
        return null;
    }

    public OneDayWeather getAfterTomorrow() {
        if (firstDayIsYesterday()) {
            if (days7 != null && days7.size() > 3) {
                return days7.get(3);
            }
        } else {
            if (days7 != null && days7.size() > 2) {
                return days7.get(2);
            }
        }
        return null;
    }

    /**
     * A days7 that starts on yesterday takes priority; otherwise the separately set yesterday
     * field is returned, which may be null.
     */
    public OneDayWeather getYesterday() {
        if (firstDayIsYesterday()) {
            if (days7 != null && days7.size() > 0) {
                return days7.get(0);
            }
            return null;
        } else {
            return yesterday;
        }
    }

    /**
     * True when the realtime observation and today's forecast fall on the same calendar day; both
     * times are second strings turned into milliseconds by appending three zeros before parsing.
     */
    public boolean shouldShowSk() {
        boolean bShowSk = false;
        try {
            String skTime = "";
            if (getSk() != null) {
                skTime = getSk().getSk_date() + "000";
            }
            String todayTime = "";
            if (getToday() != null) {
                todayTime = getToday().getTime() + "000";
            }
            Long skTimeLong = FileSizeUtils.stringToLong(skTime);
            Long todayTimeLong = FileSizeUtils.stringToLong(todayTime);
            Calendar skCalendar = Calendar.getInstance();
            skCalendar.setTimeInMillis(skTimeLong);
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.setTimeInMillis(todayTimeLong);
            // Any exception thrown above leaves the answer false.
            bShowSk = DateUtils.isSameDay(skCalendar, todayCalendar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bShowSk;
    }

    /**
     * True only when getDateFlag gives exactly -1, i.e. the first forecast day lies one day before
     * now.
     */
    public boolean firstDayIsYesterday() {
        int dateFlag = getDateFlag();
        if (dateFlag == -1) {
            return true;
        }
        return false;
    }

    /**
     * Searches the yesterday field, then days7, then days8, by calendar day, skipping entries with
     * an empty time. With no match it falls back to the first days7 entry. It returns null when c
     * is null, or when days7 is null or empty and yesterday did not match. A time that fails to
     * parse stops the search and returns what was found so far.
     */
    public OneDayWeather getOneDayWeatherByDate(Calendar c) {
        if (c == null) {
        	return null;
        }
        OneDayWeather result = null;
        try {
            Calendar d = Calendar.getInstance();
            if (yesterday != null) {
            	if (!TextUtils.isEmpty(yesterday.getTime())) {
            		d.setTimeInMillis(Long.parseLong(yesterday.getTime()) * 1000);
            		if (DateUtils.isSameDay(c, d)) {
            			result = yesterday;
            		}
            	}
            }
            
            if (result == null) {
            	List<OneDayWeather> days7 = getDays7();
                if (days7 == null || days7.size() == 0) {
                	return result;
                }
                for (OneDayWeather day : days7) {
                	if (TextUtils.isEmpty(day.getTime())) {
                		continue;
                	}
                	d.setTimeInMillis(Long.parseLong(day.getTime()) * 1000);
                	if (DateUtils.isSameDay(c, d)) {
                		result = day;
                		break;
                	}
                }
                
                if (result == null) {
                	List<OneDayWeather> days8 = getDays8();
                	if (days8 == null || days8.size() == 0) {
                		// With no days8 to search, an unmatched date falls back to the first days7
                		// entry.
                		return days7.get(0);
                	}
                	for (OneDayWeather day : days8) {
                		if (TextUtils.isEmpty(day.getTime())) {
                			continue;
                		}
                		d.setTimeInMillis(Long.parseLong(day.getTime()) * 1000);
                		if (DateUtils.isSameDay(c, d)) {
                			result = day;
                			break;
                		}
                	}
                	
                	if (result == null) {
                		result = days7.get(0);
                	}
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Merges hourData, then aqi_hour, into a TreeMap keyed by day of year, so keys iterate in
     * ascending order. Entries with day of year -1 are skipped. A day's list is created before the
     * field check, so a day whose entries all lack hour, icon, day or temp still appears with an
     * empty list.
     */
    public Map<Integer, List<HourData>> getMapHour() {
    	mHourMap = new TreeMap<Integer, List<HourData>>();
    	ArrayList<HourData> temp = new ArrayList<HourData>();
    	if(hourData != null){
    		temp.addAll(hourData);
    	}
    	if(aqi_hour != null){
    		temp.addAll(aqi_hour);
    	}

    	for (HourData data : temp) {
    		Integer dayOfYear = data.getDayOfYear();
    		if (dayOfYear == -1) {
    			continue;
    		}
    		List<HourData> list = mHourMap.get(dayOfYear);
    		if (list == null) {
    			list = new ArrayList<HourData>();
    			mHourMap.put(dayOfYear, list);
    		}
    		if (data != null && !TextUtils.isEmpty(data.getHour()) && !TextUtils.isEmpty(data.getIcon())
    				&& !TextUtils.isEmpty(data.getDay()) && !TextUtils.isEmpty(data.getTemp())) {
    			list.add(data);
    		}
    	}
    	return mHourMap;
    }

    /**
     * Collects up to 24 hours after the current hour, from today's later hours topped up from
     * tomorrow, plus the full lists for tomorrow and the day after, and flags whether any of them
     * has a positive AQI. Returns null when hourData is empty, when no upcoming hour is found, or
     * on any exception, such as days7 holding fewer than two entries.
     */
    public HourDataDetail getHourDataDetail(){
        if(hourData == null || hourData.size() == 0){
            return null;
        }
        HourDataDetail data = new HourDataDetail();
        try {
            // Day-of-year keys come from the device clock; on 31 December of a non-leap year today
            // is 365 and tomorrow rolls over to 1, matching the keys used by getMapHour.
            Calendar calendar = Calendar.getInstance(Locale.CHINESE);
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            calendar.add(Calendar.DATE, 1);
            int tomorrow = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.add(Calendar.DATE, -2);

            calendar = Calendar.getInstance(Locale.CHINESE);
            calendar.add(Calendar.DATE, 2);
            int afterTomorrow = calendar.get(Calendar.DAY_OF_YEAR);

            int todayName = days7.get(0).getDayOfYear();
            int tomorrowName = days7.get(1).getDayOfYear();
            // The map is built only if no earlier getMapHour call made it; refreshHourMap then
            // rewrites the temperatures of the cached entries in place.
            if (mHourMap == null) {
                getMapHour();
            }
            refreshHourMap(mHourMap);
            List<HourData> todayDatas = mHourMap.get(today);
            List<HourData> tomorrowDatas = mHourMap.get(tomorrow);
            List<HourData> afterTomorrowDatas = mHourMap.get(afterTomorrow);

            List<HourData> list = getFirstData(todayDatas, tomorrowDatas, currentHour);
            if(list == null || list.size() == 0){
                return null;
            }
            // The names are offsets from today's day of year. If days7 starts on day 100 while
            // today is 101, firstName is -1 and secondName is 0.
            data.firstName = todayName - today;
            data.secondName = tomorrowName - today;
            data.firstData = list;
            data.secondData = tomorrowDatas;
            data.thirdData = afterTomorrowDatas;

            // The three lists are checked in order, and the first entry with an AQI above 0 sets
            // hasAqi and ends the search.
            if(data.firstData != null && data.firstData.size() > 0){
                for(HourData tempData : data.firstData){
                    if(tempData.getAqi() > 0 ){
                        data.hasAqi = true;
                        break;
                    }
                }
            }

            if(!data.hasAqi){
                if( data.secondData != null && data.secondData.size() > 0){
                    for(HourData tempData : data.secondData){
                        if(tempData.getAqi() > 0 ){
                            data.hasAqi = true;
                            break;
                        }
                    }
                }
            }

            if(!data.hasAqi){
                if( data.thirdData != null && data.thirdData.size() > 0){
                    for(HourData tempData : data.thirdData){
                        if(tempData.getAqi() > 0 ){
                            data.hasAqi = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return data;
    }



    /**
     * Result holder filled by getHourDataDetail. It is a non-static inner class, so each instance
     * keeps a reference to its AreaWeatherInfo.
     */
    public class HourDataDetail {
        public int firstName;
        public int secondName;
        public List<HourData> firstData;
        public List<HourData> secondData;
        public List<HourData> thirdData;
        public boolean hasAqi;
    }

    //首日相对今天的天数差，首日早于今天时为负
    public int getDateFlag() {
        // Parses the first days7 time (seconds) and takes the day count between now and it from
        // DateUtils.daysBetween. The sign is flipped when that first instant is earlier than now.
        // Returns 0 with no days7 entries, and a time that fails to parse throws
        // NumberFormatException.
        int ret = 0;
        Calendar today = Calendar.getInstance(Locale.CHINESE);
        Date now = today.getTime();
        if (getDays7() != null && getDays7().size() != 0) {
            today.setTimeInMillis(Long.parseLong(getDays7().get(0).getTime()) * 1000);
            Date firstdate = today.getTime();
            ret = DateUtils.daysBetween(now, firstdate);
            if (ret == 0) {
                return ret;
            }

            if (firstdate.getTime() < now.getTime()) {
                ret = -ret;
            }
        }

        return ret;
    }

    //获取明天Aqi
    public int getRealTomorrowAqi() {
        int aqi = 0;

        if (getAqiTomorrow() != null) {
            aqi = getAqiTomorrow().getAqiValue();
        }

        //首日为昨天时，从5天aqi中取明天对应的数据
        if (firstDayIsYesterday()) {
            Calendar c = Calendar.getInstance(Locale.CHINESE);
            if (getDays7() == null || getDays7().size() == 0) {
                return aqi;
            }

            long todayTime = 0;
            try {
                todayTime = Long.parseLong(getDays7().get(1).getTime()) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            c.setTimeInMillis(todayTime);
            c.add(Calendar.DAY_OF_YEAR, 1);
            AqiFuture tomorrowAqi = getAqiByDate(c);
            if (tomorrowAqi != null) {
                aqi = FileSizeUtils.stringToInt(tomorrowAqi.getAqi());
            }
        }
        return aqi;
    }

    //获取后天的aqi
    public int getAfterTomorrowAqi() {
        Calendar c = Calendar.getInstance(Locale.CHINESE);

        int aqi = 0;
        AqiFuture afterTomorrowAqi;
        if (getDays7() == null || getDays7().size() == 0) {
            return aqi;
        }

        long today = 0;
        try {
        	int position = firstDayIsYesterday() ? 1 : 0;
            today = Long.parseLong(getDays7().get(position).getTime()) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        c.setTimeInMillis(today);
        c.add(Calendar.DAY_OF_YEAR, 2);
        afterTomorrowAqi = getAqiByDate(c);
        if (afterTomorrowAqi != null) {
            aqi = FileSizeUtils.stringToInt(afterTomorrowAqi.getAqi());
        }
        return aqi;
    }

    //获取未来48小时内的aqi
    public List<HourData> getFutureAqi() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_YEAR);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        List<HourData> aqiHourList = new ArrayList<HourData>();

        List<HourData> temp = new ArrayList<HourData>();

        if (hourData != null) {
            temp.addAll(hourData);
        }

        if (aqi_hour != null) {
            temp.addAll(aqi_hour);
        }

        try {
            boolean canAdd = false;
            for (int i = 0; i < temp.size(); i++) {
                HourData data = temp.get(i);

                if (canAdd) {
                    if (aqiHourList.size() >= 48) {
                        break;
                    }
                    aqiHourList.add(data);
                } else {
                    Calendar dayTime = Calendar.getInstance();
                    dayTime.setTimeInMillis(Long.parseLong(data.getDay()) * 1000);
                    int dayX = dayTime.get(Calendar.DAY_OF_YEAR);

                    if (dayX == day && hour <= Integer.parseInt(data.getHour())) {
                        canAdd = true;

                        aqiHourList.add(data);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        temp.clear();

        return aqiHourList;
    }

    /**
     * For each days7 day, passes every hourly temperature and that day's day and night
     * temperatures to TempUtils.adjustHourTemp and stores the result back; days with no hourly
     * list are skipped.
     */
    private void refreshHourMap(Map<Integer, List<HourData>> map) {
        if (getDays7() == null || getDays7().size() <= 0 || map == null) {
            return;
        }
        for (int i = 0; i < getDays7().size(); ++i) {
            String nightTempToday = getDays7().get(i).getNightTemp();
            String dayTempToday = getDays7().get(i).getDayTemp();
            List<HourData> hourList = map.get(getDays7().get(i).getDayOfYear());
            if (hourList == null || hourList.size() <= 0) {
                continue;
            }
            for (int j = 0; j < hourList.size(); ++j) {
                String newTemp = TempUtils.adjustHourTemp(hourList.get(j).getTemp(), dayTempToday, nightTempToday);
                hourList.get(j).setTemp(newTemp);
            }
        }
    }

    private List<HourData> getFirstData(List<HourData> todayDatas, List<HourData> tomorrowDatas,
            int hour) {
        return getFutureHourDatas(todayDatas, tomorrowDatas, hour, 24);
    }

    /**
     * Keeps today's hours strictly after hour, uncapped, then appends tomorrow's in order until
     * the list holds days entries. For example, at hour 20 with today entries 21, 22 and 23 and a
     * limit of 24, the result takes 3 today and 21 tomorrow.
     */
    private List<HourData> getFutureHourDatas(List<HourData> todayDatas,
    		List<HourData> tomorrowDatas, int hour, int days) {
        List<HourData> futureDatas = new ArrayList<HourData>();
        if (todayDatas != null && todayDatas.size() > 0) {
            for (HourData data : todayDatas) {
                if (Integer.parseInt(data.getHour()) > hour) {
                    futureDatas.add(data);
                }
            }
        }

        if (tomorrowDatas != null && tomorrowDatas.size() > 0) {
            for (HourData data : tomorrowDatas) {
                if (futureDatas.size() >= days) {
                    break;
                }
                futureDatas.add(data);
            }
        }

        return futureDatas;
    }

    /**
     * Only indexes 0 and 1 are checked against the current year and day of year, and a later match
     * wins. Without a match, and with at least two entries, index 1 is used. A null among the
     * first two stops the search. An unparseable time counts as 0, the epoch.
     */
    public OneDayWeather getMainPageToday(){
    	OneDayWeather today = null;
    	if (days7 != null && days7.size() > 0) {
    		for (int i = 0; i < days7.size(); i++) {
    			if(i <= 1){
    				OneDayWeather oneDay = days7.get(i);
    				if(oneDay == null){
    					break;
    				}
    				Long time = FileSizeUtils.parseLongOrDefault(oneDay.getTime(), 0L) * 1000l;
    				Calendar now = Calendar.getInstance(Locale.CHINESE);
    				int currentYear = now.get(Calendar.YEAR);
    				int currentDate = now.get(Calendar.DAY_OF_YEAR);
    				now.setTimeInMillis(time);
    				int compareYear = now.get(Calendar.YEAR);
    				int compareDay = now.get(Calendar.DAY_OF_YEAR);
    				if ((currentYear == compareYear && currentDate == compareDay)){
    					today = oneDay;
    				}
    			}
    		}
    		if((today == null) && days7.size() >= 2){
    			today = days7.get(1);
    		}
    	}
    	return today;
    }

    /**
     * Compares day of year and hour of day only, not year; an hour that fails to parse gives
     * false.
     */
    private boolean isInRightHour(Calendar today, Calendar compare, String hour){
        if(today == null || compare == null || TextUtils.isEmpty(hour)){
            return false;
        }
        try {
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            int todayHour = today.get(Calendar.HOUR_OF_DAY);
            int compareDay = compare.get(Calendar.DAY_OF_YEAR);
            int targetHour = Integer.parseInt(hour);
            if(todayDay == compareDay && todayHour == targetHour){
                return true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the first hourData entry whose day and hour match the current time. Entries with an
     * empty day, or that throw while parsing, are skipped. aqi_hour is not searched.
     */
    public HourData getCurrentHourData(){
        Calendar today = Calendar.getInstance();
        if (hourData == null || hourData.size() <= 0) {
            return null;
        }
        for(HourData data : hourData){
            try {
                if(TextUtils.isEmpty(data.getDay())){
                    continue;
                }
                long longDate = Long.parseLong(data.getDay())*1000;
                Calendar compare = Calendar.getInstance();
                compare.setTimeInMillis(longDate);
                if(isInRightHour(today, compare, data.getHour())){
                    return data;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
    
    /**
     * Returns the first aqi_5days entry on the same day of year as c, without comparing years; an
     * unparseable date ends the search with null.
     */
    public AqiFuture getAqiByDate(Calendar c){
    	if(c == null){
    		return null;
    	}
    	
    	try {
    		Calendar now = Calendar.getInstance();
    		int compareDay = c.get(Calendar.DAY_OF_YEAR);
    		if(aqi_5days == null || aqi_5days.size() <= 0){
    			return null;
    		}
    		for(AqiFuture future : aqi_5days){
    			long time = Long.parseLong(future.getDate()) * 1000;
    			now.setTimeInMillis(time);
    			int day = now.get(Calendar.DAY_OF_YEAR);
    			if(compareDay == day){
    				return future;
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
    	return null;
    }
    
    /**
     * One day's forecast AQI. date is a seconds timestamp string read by getAqiByDate.
     */
    public static class AqiFuture implements Serializable{
    	private String aqi;
    	private String date;
		public String getDate() {
			return date;
		}
		public void setDate(String date) {
			this.date = date;
		}
		public String getAqi() {
			// Caps the value at 550. A stored "612" is overwritten in the field with "550" and
			// returned.
			if (FileSizeUtils.parseIntOrDefault(aqi, 0) > 550) {
				aqi = "550";
			}
			return aqi;
		}
		public void setAqi(String aqi) {
			this.aqi = aqi;
		}
    	
    }
}
