// Stand-in for the maker's core utils (com.android2345.core.utils): the app's mode; this build has
// no offline mode.
package com.android2345.core.utils;

public class AppStatus {

    public static boolean isOfflineMode() {
        return false;
    }
}
