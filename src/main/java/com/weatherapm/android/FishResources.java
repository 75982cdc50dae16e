package com.weatherapm.android;

import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.module.fishgame.data.DTOFishInfo;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.module.fishgame.fishview.fishenum.FishEnum;

/**
 * The fish's picture by type and grow-up stage; every type shares the same pictures.
 */
public class FishResources {

    private static final FishResources INSTANCE = new FishResources();

    public static FishResources getInstance() {
        return INSTANCE;
    }

    /**
     * Null for a stage that has no picture.
     */
    public FishEnum getFishEnum(String fishType, int stage) {
        FishEnum[] values = FishEnum.values();
        return stage >= 1 && stage <= values.length ? values[stage - 1] : null;
    }

    /**
     * The user's fish as it is now; the first stage's while no fish is known.
     */
    public FishEnum getCurrentFishEnum() {
        DTOFishInfo info = FishInfoService.getInstance().getCachedFishInfo();
        FishEnum fishEnum = DTOBaseModel.isValidate(info) ? getFishEnum(info.getFishType(), info.getStage()) : null;
        return fishEnum != null ? fishEnum : FishEnum.STAGE_ONE;
    }
}
