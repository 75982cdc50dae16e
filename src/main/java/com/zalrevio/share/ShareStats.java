package com.zalrevio.share;

import android.app.AlertDialog;
import android.content.Context;

import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.utils.StatisticsUtils;

/**
 * Statistics of the AQI pages that can be shared, and the mask dialog their guides show on.
 */
public class ShareStats {

    public static class MaskDialog extends AlertDialog {

        public MaskDialog(Context context, int theme) {
            super(context, theme);
        }
    }

    public static void init(Context context) {
        StatisticsUtils.onEvent(context, "生活指数_可分享");
    }

    public static void record(Context context, BaseArea area) {
        StatisticsUtils.onEventValue(context, "空气质量_可分享", area.getAreaId());
    }

    public static void recordRank(Context context, int rank) {
        StatisticsUtils.onEventValue(context, "空气质量排行榜_展示", String.valueOf(rank));
    }
}
