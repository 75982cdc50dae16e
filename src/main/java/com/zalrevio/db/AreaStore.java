/*
 * Converts the repository's city rows into MenuItemCity rows and reads or sets the default city.
 * Every lookup passes its result through toMenuCity, so a missing row comes back as null rather
 * than throwing.
 */
package com.zalrevio.db;

import android.content.Context;

import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.bean.MenuItemCity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved cities as menu rows, and the default city, from the user's repository.
 */
public class AreaStore {

    /**
     * Area type 1 marks an international city and 3 a town. Any other type leaves both flags
     * false, and a null row gives null.
     */
    public static MenuItemCity toMenuCity(DBMenuArea area) {
        if (area == null) {
            return null;
        }
        MenuItemCity city = new MenuItemCity();
        city.setAreaId(area.getAreaId());
        city.setAreaName(area.getAreaName());
        city.setDefault(area.isDefault());
        city.setInternational(area.getAreaType() == 1);
        city.setTown(area.getAreaType() == 3);
        return city;
    }

    /**
     * Null when no saved city has the id.
     */
    public static MenuItemCity findById(Context context, String areaId) {
        // Looks up through AreaModel rather than UserRepository. A miss becomes null through
        // toMenuCity.
        return toMenuCity(com.zalrevio.homepage.model.AreaModel.getInstance().findMenuArea(areaId));
    }

    public static MenuItemCity getDefaultArea(Context context) {
        return toMenuCity(UserAreaManager.getInstance().getDefaultCity());
    }

    /**
     * Keeps the repository's order and passes includeLocation through to loadAllMenuAreas.
     */
    public static List<MenuItemCity> getMenuCities(Context context, boolean includeLocation) {
        List<MenuItemCity> cities = new ArrayList<>();
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(includeLocation)) {
            cities.add(toMenuCity(area));
        }
        return cities;
    }

    /**
     * Saves the id through UserRepository, while getDefaultArea reads it back through
     * UserAreaManager.
     */
    public static void setDefaultArea(Context context, String areaId) {
        UserRepository.getInstance().saveDefaultCityId(areaId);
    }
}
