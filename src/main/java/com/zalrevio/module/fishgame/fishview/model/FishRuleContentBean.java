package com.zalrevio.module.fishgame.fishview.model;

import java.util.List;

/**
 * How a face plays: the frame order (queue), each frame's time and whether it loops.
 */
public class FishRuleContentBean {
    private List<Integer> duration;
    private List<Integer> queue;
    private boolean looper;

    public List<Integer> getDuration() {
        return duration;
    }

    public List<Integer> getQueue() {
        return queue;
    }

    public boolean isLooper() {
        return looper;
    }
}
