/*
 * Carries the right-side operation entry parsed from the server and reports events for it.
 * isAvailable checks it on its picture and short title. Every report is tagged with the entry's id
 * as extra text, so events from different entries can be told apart.
 */
package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;

/**
 * The home screen's right-side operation entry: its nine-patch picture, full and short titles
 * ("{#city_name}" stands for the city), title colour, Lottie overlay and link.
 */
public class DTORightSideOperation extends DTOBaseModel {

    private long id;
    private String img;
    private String fullTitle;
    private String shortTitle;
    private String colorCode;
    private String lottie;
    private String link;

    /**
     * The full title, colour, Lottie and link are optional. Without img or shortTitle the entry
     * counts as unavailable.
     */
    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(img) && !TextUtils.isEmpty(shortTitle);
    }

    public String getImg() {
        return img;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getLottie() {
        return lottie;
    }

    public String getLink() {
        return link;
    }

    public void onExposure() {
        statistics("show");
    }

    /**
     * Sends one event in module rightSideOperation on page homePage. The id is sent as text, so an
     * unset id reports as "0".
     */
    public void statistics(String action) {
        StatisticsService.report(new StatisticsEvent().setAction(action).setModule("rightSideOperation")
                .setPage("homePage").setExtra(String.valueOf(id)));
    }
}
