package com.zalrevio.aqi;

import com.zalrevio.homepage.bean.LifeGuide;

import java.util.List;

/**
 * An air-quality reading on one standard (Chinese or US): its value, how many cities the ranking
 * counts, and its health guides.
 */
public interface AqiIndex {

    int getAqiValue();

    int getCityCount();

    List<LifeGuide> getAqiAlert();
}
