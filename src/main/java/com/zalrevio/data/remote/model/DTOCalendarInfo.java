/*
 * Holds the almanac reply. data wraps one day's solar and lunar dates, solar term, festival and
 * the yi and ji texts.
 */
package com.zalrevio.data.remote.model;

import com.android2345.core.framework.DTOBaseModel;

/**
 * 黄历 (the almanac reply)
 */
public class DTOCalendarInfo extends DTOBaseModel {

    public DTOCalendar data;

    public static class DTOCalendar extends DTOBaseModel {
        /**
         * yyyy-MM-dd
         */
        public String yangli;
        public String nongli;
        public String jieqi;
        public String jieri;
        public String yi;
        public String ji;

        /**
         * A day counts as available only when its lunar date is non-empty, even if every other
         * field is set.
         */
        @Override
        public boolean isAvailable() {
            return nongli != null && !nongli.isEmpty();
        }
    }
}
