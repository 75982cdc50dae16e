/*
 * Singleton that tells whether an area id belongs to a saved town.
 */
package com.zalrevio.utils;

import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;

/**
 * The towns among the user's saved areas (area type 3).
 */
public class TownRegistry {

    private static final TownRegistry INSTANCE = new TownRegistry();

    public static TownRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isCityTown(String netAreaId) {
        // Loads and scans every saved area on each call; the first area matching both the id and
        // type 3 returns true.
        for (DBMenuArea area : UserRepository.getInstance().loadAllMenuAreas(true)) {
            if (area.getNetAreaId().equals(netAreaId) && area.getNetAreaType() == 3) {
                return true;
            }
        }
        return false;
    }
}
