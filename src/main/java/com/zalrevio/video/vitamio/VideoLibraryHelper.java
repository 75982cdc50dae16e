package com.zalrevio.video.vitamio;

import android.content.Context;

/**
 * 视频库初始化
 */
public class VideoLibraryHelper {

    private static String sChannel;

    /**
     * The native player library is not part of this build; only the channel is kept.
     */
    public static void init(Context context, String channel) {
        sChannel = channel;
    }
}
