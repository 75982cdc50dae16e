/*
 * Describes a weather-page background read by Gson: its type, material URL, weather code and night
 * flag. equals and hashCode treat two URLs as the same when both have suffixes and those suffixes
 * match, so objects whose URLs differ elsewhere can still compare equal.
 */
package com.zalrevio.bganim.homeanim;

import android.text.TextUtils;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.utils.UrlUtils;

import java.util.Objects;

/**
 * 天气页背景动画的对象
 *
 */
public class DTOHomeBg extends DTOBaseModel {


    /**
     * bg_type 1 is static and 2 is dynamic, and any other value counts as not static in
     * isStaticBg.
     */
    public static final int TYPE_DYNAMIC_ANIMATION = 2;
    private static final int TYPE_STATIC_BG = 1;

    /**
     * 1 静态背景1 ， 2 动态
     */
    @SerializedName("bg_type")
    private int type;
    /**
     * 动画地址url
     */
    @SerializedName("material")
    private String url;

    /**
     * 天气类型
     */
    @SerializedName("weather_code")
    private String weatherType;

    /**
     * 0 不是  1 是
     */
    @SerializedName("is_night")
    private int isNight;


    /**
     * Returns true for every instance, whatever its fields hold.
     */
    @Override
    public boolean isAvailable() {
        return true;
    }


    /**
     * Compares the full strings unless both URLs have a suffix. When both do, only the two values
     * from UrlUtils.getSuffix are compared.
     */
    private boolean urlSuffixEquals(String url1, String url2) {
        if (!UrlUtils.hasSuffix(url1) || !UrlUtils.hasSuffix(url2)) {
            return TextUtils.equals(url1, url2);
        }
        String suffix1 = UrlUtils.getSuffix(url1);
        String suffix2 = UrlUtils.getSuffix(url2);
        return TextUtils.equals(suffix1, suffix2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof keeps subclasses unequal to this class, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DTOHomeBg that = (DTOHomeBg) o;

        if (type != that.type) return false;
        if (isNight != that.isNight) return false;
        if (!urlSuffixEquals(url, that.url)) return false;
        return Objects.equals(weatherType, that.weatherType);
    }

    @Override
    public int hashCode() {
        // Hashes what equals compares: the URL by its suffix where it has one.
        int result = type;
        // If two URLs are fully equal, both take the same branch here, so equal objects still hash
        // alike even though equals falls back to full comparison when only one has a suffix.
        String urlKey = UrlUtils.hasSuffix(url) ? UrlUtils.getSuffix(url) : url;
        result = 31 * result + (urlKey != null ? urlKey.hashCode() : 0);
        result = 31 * result + (weatherType != null ? weatherType.hashCode() : 0);
        result = 31 * result + isNight;
        return result;
    }

    public int getIsNight() {
        return isNight;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWeatherType() {
        return weatherType;
    }

    /**
     * Only 1 counts as night, and any other value, including the default 0, is day.
     */
    public boolean isNight() {
        return isNight == 1;
    }

    public boolean isStaticBg() {
        return type == TYPE_STATIC_BG;
    }

    public void setIsNight(int isNight) {
        this.isNight = isNight;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }
}
