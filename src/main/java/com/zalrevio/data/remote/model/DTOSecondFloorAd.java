/*
 * Holds the second-floor page's url and pull-down hint text, and reports its show and click events
 * under position secondFloor.
 */
package com.zalrevio.data.remote.model;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * 二楼广告: the page behind a long pull-down.
 */
public class DTOSecondFloorAd extends DTOBaseModel {

    private String url;
    private String pullDownGuideTxt;

    /**
     * Only the url is required. A missing guide text does not make the ad unavailable.
     */
    @Override
    public boolean isAvailable() {
        return url != null && !url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public String getPullDownGuideTxt() {
        return pullDownGuideTxt;
    }

    /**
     * The caller's distance string goes out as the event's element.
     */
    public void statisticsShow(String distance) {
        StatisticsService.report(new StatisticsEvent().setEventType("show").setPosition("secondFloor").setElement(distance));
    }

    public void statisticsClick() {
        StatisticsService.report(new StatisticsEvent().setEventType("click").setPosition("secondFloor"));
    }
}
