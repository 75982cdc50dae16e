package com.zalrevio.setting.bean;

import java.util.ArrayList;

/**
 * A page of the user's messages: the answer code (200 for success), the messages and where the
 * next page starts.
 */
public class FeedbackInfo {

    private int ret;
    private ArrayList<FeedbackDetail> list;
    private int nextindex;

    public int getRet() {
        return ret;
    }

    public ArrayList<FeedbackDetail> getList() {
        return list;
    }

    public int getNextindex() {
        return nextindex;
    }
}
