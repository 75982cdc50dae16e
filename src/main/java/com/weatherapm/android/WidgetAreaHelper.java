package com.weatherapm.android;

import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.utils.PrefUtils;

/**
 * The city the widgets show: the one the widget's city button switched to, while it is saved, else
 * the default city.
 */
public class WidgetAreaHelper {

    public static DBMenuArea getWidgetArea() {
        DBMenuArea changed = AreaModel.getInstance().findMenuArea(PrefUtils.getString("changed_city"));
        return changed != null ? changed : UserAreaManager.getInstance().getDefaultCity();
    }
}
