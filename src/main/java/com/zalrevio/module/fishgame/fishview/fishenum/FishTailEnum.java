package com.zalrevio.module.fishgame.fishview.fishenum;

/**
 * How the tail moves: swimming, following fast, or resting.
 */
public enum FishTailEnum {
    RUN,
    FOLLOW,
    QUIET
}
