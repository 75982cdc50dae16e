package com.zalrevio.data.db;

import android.content.Context;

import com.android2345.repository.api.user.UserRepository;
import com.zalrevio.homepage.model.AreaModel;

/**
 * The user's cities across versions: an old version's city database is opened, and so upgraded,
 * at the start; the cities then live in the user's repository.
 */
public class CityDataManager {

    static void init(Context context) {
        if (context.getDatabasePath("weather2345.db").exists()) {
            try {
                DatabaseHelper.getDatabase(context);
            } catch (RuntimeException e) {
                // A failed upgrade keeps the old version, to be upgraded at a later start.
                e.printStackTrace();
            }
        }
    }

    static void setDefaultCity(Context context, String areaId) {
        UserRepository.getInstance().saveDefaultCityId(areaId);
    }

    /**
     * The home page starts again at the first city.
     */
    static void clearAreaCache(Context context) {
        AreaModel.getInstance().setCurrentIndex(0);
    }
}
