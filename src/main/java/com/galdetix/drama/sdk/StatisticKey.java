/*
 * Groups the string values used as statistics event fields: event type, list position, page, user
 * action and playback status, each in its own nested interface. HistoryListAdapter sends the
 * literals "click", "homePage" and "history", which equal Action.CLICK, Page.HOME and
 * Position.HISTORY, so changing a value here does not change what that adapter sends.
 */
package com.galdetix.drama.sdk;

public interface StatisticKey {

    interface Type {
        /**
         * 视频请求
         */
        String VIDEO_REQ = "videoRequest";
    }

    /**
     * The hot-play list is sent as "hot", not "video", although the constant is named VIDEO.
     */
    interface Position {
        /**
         * 热播
         */
        String VIDEO = "hot";
        /**
         * 追剧
         */
        String HISTORY = "history";
    }

    interface Page {
        /**
         * 首页
         */
        String HOME = "homePage";
        /**
         * 穿山甲首页
         */
        String HOME_CSJ = "homePage_csj";
        /**
         * 视频页
         */
        String VIDEO = "videoPage";
        /**
         * 穿山甲视频页
         */
        String VIDEO_CSJ = "videoPage_csj";
    }

    interface Action {
        /**
         * 请求
         */
        String REQUEST = "request";
        /**
         * 请求成功
         */
        String REQUEST_SUCCESS = "requestSuccess";
        /**
         * 请求失败
         */
        String REQUEST_FAIL = "requestFail";
        /**
         * 展示
         */
        String SHOW = "show";
        /**
         * 点击
         */
        String CLICK = "click";
    }

    /**
     * Playback states of a video, as opposed to the user actions above.
     */
    interface Status {
        /**
         * 首次播放
         */
        String START = "start";
        /**
         * 结束
         */
        String COMPLETE = "complete";
        /**
         * 重新开始
         */
        String RESTART = "restart";
        /**
         * 暂停
         */
        String PAUSE = "pause";
    }
}
