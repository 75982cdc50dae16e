package com.zalrevio.module.fishgame.fishview.model;

import java.util.List;

/**
 * A fish theme: the asset folders of its body and tail frames, and its states' faces.
 */
public class FishBean {
    private String body;
    private String tail;
    private List<FishStateBean> state;

    public String getBody() {
        return body;
    }

    public String getTail() {
        return tail;
    }

    public List<FishStateBean> getState() {
        return state;
    }
}
