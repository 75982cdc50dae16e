/*
 * Reads a day's almanac from preferences, stored under "calendar_" plus the formatted date. On a
 * miss it returns null and starts one GET for that day; on valid data the callback stores the JSON
 * and posts CalendarLoaded with the date. Callers show nothing for now and read again when the
 * event arrives. The loading set, shared by callers and callbacks, holds the days being fetched,
 * so each day has at most one request in flight.
 */
package com.weatherapm.android;

import com.android2345.core.framework.EventDispatcher;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * The almanac of a day, kept once fetched; a day not yet kept is fetched in the background, and a
 * CalendarLoaded event tells when it is there.
 */
public class CalendarRepository {

    /**
     * Carries the same date string that is used in the preference key, so a listener can match the
     * event to the day it asked for.
     */
    public static class CalendarLoaded {
        public final String date;

        CalendarLoaded(String date) {
            this.date = date;
        }
    }

    private static final String KEY_PREFIX = "calendar_";
    private static final Set<String> loading = new HashSet<>();

    public static DTOCalendarInfo.DTOCalendar getCalendar(long millis) {
        final String date = DateUtils.formatDate(millis);
        String json = PrefUtils.getString(KEY_PREFIX + date);
        // A stored entry that fails to parse is removed, and the day is fetched again in the same
        // call.
        if (!json.isEmpty()) {
            try {
                return new Gson().fromJson(json, DTOCalendarInfo.DTOCalendar.class);
            } catch (JsonSyntaxException e) {
                PrefUtils.remove(KEY_PREFIX + date);
            }
        }
        fetch(date, millis);
        return null;
    }

    private static void fetch(final String date, long millis) {
        synchronized (loading) {
            // add returns false when the day is already in the set, so a second caller returns
            // without sending a request.
            if (!loading.add(date)) {
                return;
            }
        }
        HttpParams params = new HttpParams();
        // The server takes seconds: 1700000000123 ms is sent as "1700000000".
        params.put("time", String.valueOf(millis / 1000L));
        HttpManager.startHttpForGet(HostConfig.getBaseUrl() + "/api/getNongli.json", params, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    DTOCalendarInfo info = new Gson().fromJson(response.body(), DTOCalendarInfo.class);
                    // Data failing isValidate is neither stored nor announced, so the next
                    // getCalendar for that day fetches again.
                    if (info != null && DTOCalendarInfo.isValidate(info.data)) {
                        PrefUtils.putString(KEY_PREFIX + date, new Gson().toJson(info.data));
                        EventDispatcher.getInstance().post(new CalendarLoaded(date));
                    }
                } catch (JsonSyntaxException ignored) {
                    // an unreadable almanac is fetched again next time
                }
                // The day is removed from the set after both success and error, so a later call
                // can fetch it again.
                done(date);
            }

            @Override
            public void onError(Response<String> response) {
                done(date);
            }
        });
    }

    private static void done(String date) {
        synchronized (loading) {
            loading.remove(date);
        }
    }
}
