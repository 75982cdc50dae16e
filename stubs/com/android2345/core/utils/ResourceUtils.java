// Stand-in for the maker's core utils (com.android2345.core.utils): the app's resources.
package com.android2345.core.utils;

import com.android2345.core.framework.AppContext;

public class ResourceUtils {

    public static int getColor(int colorRes) {
        return AppContext.get().getResources().getColor(colorRes);
    }

    public static String getString(int stringRes) {
        return AppContext.get().getString(stringRes);
    }
}
