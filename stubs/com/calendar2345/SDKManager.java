// Stand-in for the maker's calendar SDK (com.calendar2345): the calendar app is not rebuilt here, so
// there is nothing to open or release.
package com.calendar2345;

import android.content.Context;

public class SDKManager {

    public static void destroy(Context context) {
    }

    public static void openCalendarApp(Context context) {
    }
}
