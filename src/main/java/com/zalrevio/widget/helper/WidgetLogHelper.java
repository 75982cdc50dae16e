package com.zalrevio.widget.helper;

/**
 * The extra of a widget statistics event: the widget's city.
 */
public class WidgetLogHelper {

    public static String buildLogExtra(String cityId) {
        return "cityId=" + cityId;
    }
}
