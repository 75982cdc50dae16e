// Stand-in for the maker's statistics event builder (com.android2345.core.statistics).
package com.android2345.core.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsEvent {

    final Map<String, String> fields = new LinkedHashMap<>();

    private StatisticsEvent set(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public StatisticsEvent setEventType(String value) {
        return set("eventType", value);
    }

    public StatisticsEvent setStyle(String value) {
        return set("style", value);
    }

    public StatisticsEvent setContent(String value) {
        return set("content", value);
    }

    public StatisticsEvent setTag(String value) {
        return set("tag", value);
    }

    public StatisticsEvent setSuggest(String value) {
        return set("suggest", value);
    }

    public StatisticsEvent setSource(String value) {
        return set("source", value);
    }

    public StatisticsEvent setPosition(String value) {
        return set("position", value);
    }

    public StatisticsEvent setPageName(String value) {
        return set("pageName", value);
    }

    public StatisticsEvent setElement(String value) {
        return set("element", value);
    }

    public StatisticsEvent setEventName(String value) {
        return set("eventName", value);
    }

    public StatisticsEvent setEffectType(String value) {
        return set("effectType", value);
    }

    public StatisticsEvent setEffectDesc(String value) {
        return set("effectDesc", value);
    }

    public StatisticsEvent setAction(String value) {
        return set("action", value);
    }

    public StatisticsEvent setModule(String value) {
        return set("module", value);
    }

    public StatisticsEvent setPage(String value) {
        return set("page", value);
    }

    public StatisticsEvent setItemName(String value) {
        return set("itemName", value);
    }

    public StatisticsEvent setStatCode(String value) {
        return set("statCode", value);
    }

    public StatisticsEvent setExtra(String value) {
        return set("extra", value);
    }
}
