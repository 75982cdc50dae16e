package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * A health guide for the air: who it is for, and what to do.
 */
public class LifeGuide implements Serializable {

    private String name;
    private String tip;

    public String getName() {
        return name;
    }

    public String getTip() {
        return tip;
    }
}
