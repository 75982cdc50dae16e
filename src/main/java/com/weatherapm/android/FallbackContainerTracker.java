package com.weatherapm.android;

import android.widget.LinearLayout;

import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * Reports a filled container each time it is attached to a row.
 */
public class FallbackContainerTracker {

    public void track(LinearLayout container) {
        if (container != null && container.getChildCount() > 0) {
            StatisticsService.report(new StatisticsEvent().setEventType("show")
                    .setPosition(getClass().getSimpleName()).setPageName("homePage"));
        }
    }
}
