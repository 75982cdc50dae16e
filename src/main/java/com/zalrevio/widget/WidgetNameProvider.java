package com.zalrevio.widget;

import android.content.Context;

import com.weatherapm.android.WidgetHelper;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.PrefUtils;

/**
 * What the app calls its home-screen widget, the skin the user chose for it, and whether one is
 * placed.
 */
public class WidgetNameProvider {

    public static final String SKIN_KEY = "widget_skin_key";

    private static WidgetNameProvider instance;

    public static synchronized WidgetNameProvider getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetNameProvider();
        }
        return instance;
    }

    public static String getName() {
        return getWidgetName();
    }

    public static String getWidgetName() {
        return WeatherApplication.getAppContext().getString(R.string.widget_name);
    }

    public static boolean hasWidget(Context context) {
        return WidgetHelper.hasWidget();
    }

    /**
     * The half-transparent skin until another is chosen.
     */
    public String getSkinKey() {
        String key = PrefUtils.getString(SKIN_KEY);
        return key.isEmpty() ? "widget_tran_half_skin" : key;
    }
}
