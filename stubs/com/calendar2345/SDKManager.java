// Stand-in for the maker's calendar SDK (com.calendar2345): nothing of it runs here, so there is
// nothing to release.
package com.calendar2345;

import android.content.Context;

public class SDKManager {

    public static void destroy(Context context) {
    }
}
