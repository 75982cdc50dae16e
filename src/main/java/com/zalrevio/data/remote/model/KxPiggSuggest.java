/*
 * Holds one day of the dressed pig's advice and gives it value equality. equals and hashCode cover
 * the day, the dress info and both tips, and DressInfo compares by level and rain flag. isToday
 * matches the day string against the current date as DateUtils formats it.
 */
package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.utils.DateUtils;

import java.util.Objects;

/**
 * A day's advice for the dressed pig: its cloth-index level and rain, and the dress and cold tips.
 */
public class KxPiggSuggest extends DTOBaseModel {

    /**
     * The day, as "yyyy-MM-dd".
     */
    private String day;
    private DressInfo dressInfo;
    private String clothSuggest;
    private String coldSuggest;

    public static class DressInfo extends DTOBaseModel {
        /**
         * superHot, veryHot, aLittleHot, warmth, cool, aLittleCold, veryCold or superCold.
         */
        private String levelType;
        private boolean hasRain;

        public String getLevelType() {
            return levelType;
        }

        public boolean isHasRain() {
            return hasRain;
        }

        /**
         * Two DressInfo are equal when both the rain flag and the level match. A null levelType
         * equals another null through Objects.equals.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof DressInfo && hasRain == ((DressInfo) o).hasRain
                    && Objects.equals(levelType, ((DressInfo) o).levelType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(levelType, hasRain);
        }
    }

    /**
     * Only the level type decides availability, so a day with a level but neither tip still
     * counts.
     */
    @Override
    public boolean isAvailable() {
        return dressInfo != null && !TextUtils.isEmpty(dressInfo.levelType);
    }

    /**
     * A plain string comparison: a day written in any other format than DateUtils.formatDate gives
     * false.
     */
    public boolean isToday() {
        return TextUtils.equals(day, DateUtils.formatDate(System.currentTimeMillis()));
    }

    public String getDay() {
        return day;
    }

    public DressInfo getDressInfo() {
        return dressInfo;
    }

    public String getClothSuggest() {
        return clothSuggest;
    }

    public String getColdSuggest() {
        return coldSuggest;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KxPiggSuggest)) {
            return false;
        }
        KxPiggSuggest other = (KxPiggSuggest) o;
        return Objects.equals(day, other.day) && Objects.equals(dressInfo, other.dressInfo)
                && Objects.equals(clothSuggest, other.clothSuggest) && Objects.equals(coldSuggest, other.coldSuggest);
    }

    @Override
    public int hashCode() {
        return Objects.hash(day, dressInfo, clothSuggest, coldSuggest);
    }

    /**
     * Prints "null" for a missing dress info instead of throwing.
     */
    @Override
    public String toString() {
        return day + " " + (dressInfo == null ? null : dressInfo.levelType) + " " + clothSuggest + " " + coldSuggest;
    }
}
