/*
 * Times the stages of one app launch and reports them as a single statistics event, and separately
 * reports how long the notification service stayed alive. Each recordStage call stamps the current
 * uptime and files the time since the previous stamp under the previous stage's name. Once one
 * duration short of the stage count has been collected, the map is sent and reset() turns
 * recording off for the rest of the process. All state is static and shared by every caller, and
 * recording also needs the preference switch to be on.
 */
package com.zalrevio.utils;

import android.os.SystemClock;
import android.util.SparseArray;

import com.android2345.core.platform.TQPlatform;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.StringUtils;
import com.zalrevio.ad.AdInfoHelper;
import com.zalrevio.notification.NotificationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * LaunchRecordUtil
 * <p>
 * 启动时长统计工具
 * <p>
 * 记录 当次APP启动各个阶段 所需时长
 */

public class LaunchRecordUtil {


    /**
     * Tag for the debug trace that prints the duration map after each recorded stage.
     */
    private static final String TAG = "LaunchRecordUtil";

    //开关相关Key
    public static final String LAUNCH_RECORD_SWITCH_KEY = "launch_record_switch";
    public static final String KEEP_ALIVE_SWITCH_KEY = "keep_alive_switch";

    //启动时长统计的时钟时间点 结束时时间点名称为 空 无需统计时长
    public static final int STAGE_APP_INIT = 0;
    /**
     * Values are not in launch order: ad show is 2 and ad dismiss is 3.
     */
    public static final int STAGE_AD_REQUEST = 1;
    public static final int STAGE_AD_DISMISS = 3;
    public static final int STAGE_AD_SHOW = 2;
    public static final int STAGE_HOME_SHOW = 4;
    public static final int STAGE_END = 5;


    //开关状态
    public static final int STATUS_ON = 1; //打开
    public static final int STATUS_OFF = 0; //关闭
    public static final int STATUS_NONE = -1; //未设置


    //KEY
    public static final String KEY_SERVICE_ALIVE_TIME = "key_service_alive_time";

    /**
     * Readable stage names, which become the keys of the reported duration map.
     */
    private static SparseArray<String> stageNames = new SparseArray<>();
    /**
     * Previous stage name mapped to its duration in milliseconds, kept as strings for the
     * statistics call.
     */
    private static Map<String, String> stageDurations = new HashMap<>();

    /**
     * Name of the last stamped stage; empty means there is no open stage to close.
     */
    private static String lastEventName;
    private static long lastUptimeMillis;
    private static int stageCount;
    /**
     * Stays true once set, so after the first flush or reset nothing more is recorded or flushed.
     */
    private static boolean isReset; //是否执行过reset方法 执行后不再记录和上报

    static {
        stageNames.put(STAGE_APP_INIT, "Application初始化完成");
        stageNames.put(STAGE_AD_REQUEST, "广告请求");
        stageNames.put(STAGE_AD_SHOW, "广告展现");
        stageNames.put(STAGE_AD_DISMISS, "广告消失");
        stageNames.put(STAGE_HOME_SHOW, "主页展现");
        stageNames.put(STAGE_END, "");
        // Six stages, so a report needs five durations, because the end stage only closes the one
        // before it.
        stageCount = stageNames.size();
    }

    public static void reset() {
        isReset = true;
        stageDurations.clear();
        lastEventName = "";
        lastUptimeMillis = 0;
    }

    private static boolean isRecordDisabled() {
        return ! PrefsManager.getInstance()
                .getBoolean(LAUNCH_RECORD_SWITCH_KEY, false);
    }


    /**
     * {@link #STAGE_APP_INIT}
     * {@link #STAGE_AD_REQUEST}
     * {@link #STAGE_AD_SHOW}
     * {@link #STAGE_AD_DISMISS}
     * {@link #STAGE_HOME_SHOW}
     * {@link #STAGE_END}
     */


    public static void recordStage(int stage) {
        recordStage(stage, "");
    }


    /**
     * An in-order launch of stages 0 through 5 fills five keys and flushes on the end call.
     * Repeating a stage overwrites its key. A prefixed ad-show name adds a different key, so the
     * count can then be reached early.
     */
    public static void recordStage(int stage, String adId) {
        if( isReset || isRecordDisabled()) {
            return;
        }

        String msg = stageNames.get(stage);
        if (stage == STAGE_AD_SHOW && StringUtils.isNotEmpty(adId)) {
            msg = AdInfoHelper.Companion.getPrefix(adId) + msg;
        }

        // Uptime does not advance during deep sleep, so durations leave out time the device spent
        // asleep.
        long currentUptimeMillis = SystemClock.uptimeMillis();
        if (StringUtils.isNotEmpty(lastEventName)) {
            long duration = currentUptimeMillis - lastUptimeMillis;
            stageDurations.put(lastEventName, String.valueOf(duration));
        }

        // The end stage's empty name is stored here, so a later call closes no stage.
        lastEventName = msg;
        lastUptimeMillis = currentUptimeMillis;
        Trace.d(TAG, stageDurations.toString());

        // This size check is the only path in the class that sends the launch record.
        if (stageDurations.size() == stageCount - 1) {
            flushLaunchRecord();
        }
    }

    /**
     * This check is skipped on debug builds, so they report even with the switch off.
     */
    public static void reportNotificationDuration(){
        if(isRecordDisabled() && !TQPlatform.isDebug()){
            return;
        }

        int aliveDuration = NotificationHelper.getServiceAliveTime();
        if (aliveDuration != 0) {//只统计非0的时长
            Map<String, String> data = new HashMap<>();
            data.put("times", String.valueOf(aliveDuration));
            StatisticsService.onEvent("通知栏存活时长", data);
            // Clearing the stored time after sending keeps the same span from being reported
            // twice.
            NotificationHelper.resetServiceAliveTime();
        }
    }


    private static void flushLaunchRecord() {
        if (isReset || isRecordDisabled()) {
            return;
        }
        StatisticsService.onEvent("启动时长统计", stageDurations);
        // Clears the map and latches isReset, so each launch produces at most one report.
        reset();
    }



    /**
     * 通知栏服务启动上报统计
     */
    public static void reportNotificationServiceStart(){
        StatisticsService.onEvent("通知栏服务启动",null);
    }



}
