/*
 * A plain mutable holder for one face after its frames are loaded: the drawables to show, how
 * strongly the face is weighted when picked, its file name, and the play rule's frame order,
 * per-frame durations and looping flag, all set one by one through setters.
 */
package com.zalrevio.module.fishgame.fishview.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A face ready to play: its frames, play rule and weight.
 */
public class FishStateModel {
    /**
     * Null until setDrawables is called; nothing here checks that its size matches queue or
     * duration.
     */
    private List<Drawable> drawables;
    private int weight;
    private String fileName;
    private List<Integer> duration;
    private List<Integer> queue;
    private boolean looper;

    public List<Drawable> getDrawables() {
        return drawables;
    }

    public void setDrawables(List<Drawable> drawables) {
        this.drawables = drawables;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<Integer> getDuration() {
        return duration;
    }

    public void setDuration(List<Integer> duration) {
        this.duration = duration;
    }

    public List<Integer> getQueue() {
        return queue;
    }

    public void setQueue(List<Integer> queue) {
        this.queue = queue;
    }

    public void setLooper(boolean looper) {
        this.looper = looper;
    }
}
