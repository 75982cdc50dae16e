package com.weatherapm.android;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.zalrevio.R;

/**
 * Air-quality levels by the Chinese AQI bands.
 */
public class AqiUtils {

    /**
     * One per level, the standard band colours.
     */
    private static final int[] BACKGROUNDS = {
            R.drawable.aqi_bg_1, R.drawable.aqi_bg_2, R.drawable.aqi_bg_3,
            R.drawable.aqi_bg_4, R.drawable.aqi_bg_5, R.drawable.aqi_bg_6
    };

    private static int level(int aqi) {
        if (aqi <= 50) {
            return 0;
        } else if (aqi <= 100) {
            return 1;
        } else if (aqi <= 150) {
            return 2;
        } else if (aqi <= 200) {
            return 3;
        } else if (aqi <= 300) {
            return 4;
        }
        return 5;
    }

    public static String getAqiLevelText(int aqi) {
        return ActivityProvider.getContext().getResources().getStringArray(R.array.aqi_levels)[level(aqi)];
    }

    public static int getAqiTextColor(Context context, int aqi) {
        return context.getResources().getColor(aqi > 0 && level(aqi) >= 3 ? R.color.white : R.color.aqi_text_dark);
    }

    public static int getAqiBackgroundRes(int aqi) {
        return BACKGROUNDS[level(aqi)];
    }

    /**
     * The day's AQI (0 today, 1 tomorrow, 2 the day after); 0 when there is none.
     */
    public static int getDayAqiValue(com.zalrevio.homepage.bean.AreaWeatherInfo info, int dayIndex) {
        if (dayIndex == 1) {
            return info.getRealTomorrowAqi();
        }
        if (dayIndex == 2) {
            return info.getAfterTomorrowAqi();
        }
        return info.getAqi() == null ? 0 : info.getAqi().getAqiValue();
    }

    /**
     * For example "良 75".
     */
    public static CharSequence getAqiText(int aqi) {
        return getAqiLevelText(aqi) + " " + aqi;
    }

    public static Drawable getAqiDrawable(Context context, int aqi) {
        Drawable drawable = context.getResources().getDrawable(getAqiBackgroundRes(aqi));
        int size = context.getResources().getDimensionPixelSize(R.dimen.aqi_dot_size);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * The standard band colours, one per level.
     */
    private static final int[] COLORS = {0xFF00E400, 0xFFFFD600, 0xFFFF7E00, 0xFFFF0000, 0xFF99004C, 0xFF7E0023};

    public static int getCurrentAqiValue(com.zalrevio.homepage.bean.AreaWeatherInfo info) {
        return getDayAqiValue(info, 0);
    }

    /**
     * The page backgrounds of the AQI screens follow the level too.
     */
    public static int getAqiBackground(int aqi) {
        return getAqiBackgroundRes(aqi);
    }

    public static int getRootBgRes(int aqi) {
        return getAqiBackgroundRes(aqi);
    }

    public static int getMiddleBgRes(int aqi) {
        return getAqiBackgroundRes(aqi);
    }

    public static int getHeaderBgRes(int aqi) {
        return getAqiBackgroundRes(aqi);
    }

    /**
     * The level's health tip; the icon view is not used.
     */
    public static void setAqiTip(Context context, android.view.View icon, android.widget.TextView tipView, String aqi, boolean usa) {
        tipView.setText(context.getResources().getStringArray(R.array.aqi_tips)[level(NumberUtils.parseInt(aqi))]);
    }

    /**
     * The city's place in the ranking by its weather; 0 when not given.
     */
    public static int getWeatherRank(com.zalrevio.homepage.bean.AreaWeatherInfo info) {
        return info == null || info.getAqi() == null ? 0 : info.getAqi().getRank();
    }

    public static int getAqiRank(com.zalrevio.aqi.bean.AqiRank rank) {
        return rank == null ? 0 : rank.getRank();
    }

    /**
     * The level on a chip of its colour, in dark text on the light bands and white on the dark ones, so
     * that it reads on any page background, its own level's included.
     */
    public static String getLevelHtml(String aqi, boolean usa) {
        int value = NumberUtils.parseInt(aqi);
        int level = level(value);
        return String.format("<span style=\"background-color:#%06X; color:%s\">&nbsp;%s&nbsp;</span>",
                COLORS[level] & 0xFFFFFF, level < 4 ? "#222222" : "#FFFFFF", getAqiLevelText(value));
    }

    public static int getAqiColor(Context context, String aqi) {
        return COLORS[level(NumberUtils.parseInt(aqi))];
    }
}
