package com.zalrevio.module.fishgame.fishview;

import com.zalrevio.module.fishgame.fishview.fishenum.FishStateEnum;
import com.zalrevio.module.fishgame.fishview.fishenum.FishTailEnum;

/**
 * A fish that changes its face by mood and its tail by movement.
 */
public interface IFish {

    void changeState(FishStateEnum state);

    void changeTail(FishTailEnum tailEnum);
}
