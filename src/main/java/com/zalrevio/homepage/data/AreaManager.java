package com.zalrevio.homepage.data;

import com.zalrevio.db.AreaStore;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.model.AreaModel;

/**
 * The area the home page shows, for the screens it opens.
 */
public class AreaManager {

    private static final AreaManager INSTANCE = new AreaManager();

    public static AreaManager getInstance() {
        return INSTANCE;
    }

    /**
     * The city the search shows; this build has no city search, so none.
     */
    public BaseArea getSearchArea() {
        return null;
    }

    public BaseArea getCurrentArea() {
        return AreaStore.toMenuCity(AreaModel.getInstance().getBaseArea());
    }
}
