package com.zalrevio.module.fishgame.fishview.fishenum;

import com.zalrevio.R;

/**
 * The fish's picture at each grow-up stage, in colour and greyed out while locked.
 */
public enum FishEnum {
    STAGE_ONE(R.drawable.fish_stage_1),
    STAGE_TWO(R.drawable.fish_stage_2),
    STAGE_THREE(R.drawable.fish_stage_3);

    private final int drawableId;

    FishEnum(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getDrawableGrayId() {
        return R.drawable.fish_stage_gray;
    }
}
