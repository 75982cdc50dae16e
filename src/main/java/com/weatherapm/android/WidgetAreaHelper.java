package com.weatherapm.android;

import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;

/**
 * The city the widgets show: the default city.
 */
public class WidgetAreaHelper {

    public static DBMenuArea getWidgetArea() {
        return UserAreaManager.getInstance().getDefaultCity();
    }
}
