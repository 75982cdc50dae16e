package com.weatherapm.android;

import android.view.View;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Reports a click on a view by its id's name.
 */
public class ViewClickTracker {

    public static void onViewClicked(View view) {
        String name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "";
        StatisticsService.report(new StatisticsEvent().setEventType("click").setElement(name));
    }
}
