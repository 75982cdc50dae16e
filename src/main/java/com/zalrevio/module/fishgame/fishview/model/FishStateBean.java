package com.zalrevio.module.fishgame.fishview.model;

import java.util.List;

/**
 * A state of a fish theme and the faces it picks from.
 */
public class FishStateBean {
    private String name;
    private List<FishFileBean> face;

    public String getName() {
        return name;
    }

    public List<FishFileBean> getFace() {
        return face;
    }
}
