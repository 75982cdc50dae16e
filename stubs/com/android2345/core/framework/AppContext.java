// Stand-in for the maker's core framework (com.android2345.core.framework): the app context.
package com.android2345.core.framework;

import android.content.Context;

public class AppContext {

    public static Context get() {
        return BaseApplication.getAppContext();
    }
}
