package com.weatherapm.android;

/**
 * 首页事件
 */
public class HomeEvents {

    /**
     * The default city should play its weather broadcast.
     */
    public static class AutoVoicePlayEvent {
    }

    /**
     * The home news should reload.
     */
    public static class NewsRefreshEvent {
    }
}
