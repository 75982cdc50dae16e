/*
 * Turns on the launch-record switch in core_prefs, records every launch stage in order and then
 * home-show again, and checks the log for a single launch report. reports keeps only messages
 * under the StatisticsService tag that start with the report's prefix. The report must name the
 * app-init, ad-dismiss and home-show stages.
 */
package com.zalrevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch timing report.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRecordTest {

    private static List<String> reports() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatisticsService")) {
            // Other StatisticsService messages are skipped, so only the launch report is counted.
            if (item.msg.startsWith("启动时长统计")) {
                reports.add(item.msg);
            }
        }
        return reports;
    }

    @Test
    public void stagesAreReportedOnceWhenTheSwitchIsOn() throws Exception {
        // commit writes the switch synchronously, so recordStage sees it as on from the first
        // stage.
        RuntimeEnvironment.getApplication().getSharedPreferences("core_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(LaunchRecordUtil.LAUNCH_RECORD_SWITCH_KEY, true).commit();
        int[] stages = {LaunchRecordUtil.STAGE_APP_INIT, LaunchRecordUtil.STAGE_AD_REQUEST, LaunchRecordUtil.STAGE_AD_SHOW,
                LaunchRecordUtil.STAGE_AD_DISMISS, LaunchRecordUtil.STAGE_HOME_SHOW, LaunchRecordUtil.STAGE_END};
        for (int stage : stages) {
            LaunchRecordUtil.recordStage(stage);
        }
        // A second home-show after the end stage must not add another report, since exactly one is
        // expected below.
        LaunchRecordUtil.recordStage(LaunchRecordUtil.STAGE_HOME_SHOW);

        List<String> reports = reports();
        assertEquals(1, reports.size());
        // The report is the failure message, so a missing stage label shows the whole text.
        assertTrue(reports.get(0), reports.get(0).contains("Application初始化完成=") && reports.get(0).contains("广告消失=")
                && reports.get(0).contains("主页展现="));
    }
}
