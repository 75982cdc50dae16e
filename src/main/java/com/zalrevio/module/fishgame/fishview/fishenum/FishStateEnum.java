package com.zalrevio.module.fishgame.fishview.fishenum;

/**
 * The fish's moods; the name is the state's name in the fish theme.
 */
public enum FishStateEnum {
    free_A,
    free_B,
    free_C,
    touch_free,
    touch_tired;

    public String getName() {
        return name();
    }
}
