// Stand-in for the maker's second widget family (com.android2345.jiri.widget): those widgets are not
// part of this build (WidgetUtil.hasSecondaryWidget is false), so there is none to refresh.
package com.android2345.jiri.widget;

import android.util.Log;

public class WidgetRefresher {

    public static void refresh(String widgetKind) {
        Log.d("WidgetRefresher", "no " + widgetKind + " widget to refresh");
    }
}
