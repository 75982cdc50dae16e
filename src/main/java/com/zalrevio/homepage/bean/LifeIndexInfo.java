/*
 * Holds the current, tomorrow and 72-hour life index lists for one area as plain Serializable
 * getters and setters with no logic; each list stays null until set.
 */
package com.zalrevio.homepage.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LifeIndexInfo implements Serializable {

    ArrayList<LiveZhiShu> zs;
    ArrayList<LiveZhiShu> zs_tomorrow;
    ArrayList<LiveZhiShu> zs_72hours;

    public ArrayList<LiveZhiShu> getZs() {
        return zs;
    }

    public void setZs(ArrayList<LiveZhiShu> zs) {
        this.zs = zs;
    }

    public ArrayList<LiveZhiShu> getZs_tomorrow() {
        return zs_tomorrow;
    }

    public void setZs_tomorrow(ArrayList<LiveZhiShu> zs_tomorrow) {
        this.zs_tomorrow = zs_tomorrow;
    }

    public ArrayList<LiveZhiShu> getZs_72hours() {
        return zs_72hours;
    }

    public void setZs_72hours(ArrayList<LiveZhiShu> zs_72hours) {
        this.zs_72hours = zs_72hours;
    }
}
