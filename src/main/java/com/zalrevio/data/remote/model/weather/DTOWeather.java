/*
 * Maps the server's city weather reply to the two parts read here: the precipitation map entry and
 * the pig advice by day. Neither field has a default, so each stays null unless filled.
 */
package com.zalrevio.data.remote.model.weather;

import com.zalrevio.data.remote.model.KxPiggSuggest;

import java.util.List;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 城市天气 (the server's shape)
 */
public class DTOWeather extends DTOBaseModel {

    private DTOWeatherMap weatherMap;
    private List<KxPiggSuggest> kxPiggSuggests;

    public List<KxPiggSuggest> getKxPiggSuggests() {
        return kxPiggSuggests;
    }

    public DTOWeatherMap getWeatherMap() {
        return weatherMap;
    }
}
