package com.zalrevio.module.fishgame.fishview.model;

/**
 * A face's asset folder and how likely it is picked.
 */
public class FishFileBean {
    private String file;
    private int weight;

    public String getFile() {
        return file;
    }

    public int getWeight() {
        return weight;
    }
}
