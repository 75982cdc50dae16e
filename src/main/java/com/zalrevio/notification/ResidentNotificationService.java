/*
 * Keeps a foreground service alive that owns the persistent weather notification. Every start
 * intent and registered broadcast becomes a MSG_HANDLE_INTENT message on one Handler. handleAction
 * then branches on the action string to refresh the notification, reschedule refreshes, refresh
 * widgets, play voice or stop the service. A second receiver, registered through BroadcastUtils'
 * local path, follows voice playback and drives a repeating redraw message until the audio ends.
 * The handler also reposts a 30-minute periodic check that onCreate starts, and cityId, reloaded
 * before each message, is shared by the staleness check and the playback filter.
 */
package com.zalrevio.notification;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.android2345.core.platform.TQPlatform;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.StringUtils;
import com.android2345.jiri.widget.WidgetRefresher;
import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.midware.voiceplay.VoicePlayer;
import com.zalrevio.module.weathercyhl.widget.WeatherWidgetTracker;
import com.zalrevio.notification.creator.NotificationCreator;
import com.zalrevio.services.BaseTQService;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.BroadcastUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.LaunchRecordUtil;
import com.zalrevio.widget.helper.WidgetLogHelper;
import com.zalrevio.widget.helper.WidgetRefreshHelper;
import com.zalrevio.widget.presenter.WidgetPresenter;

/**
 * 常驻通知栏
 */
public class ResidentNotificationService extends BaseTQService {

    /**
     * Message codes for handler; MSG_HANDLE_INTENT carries the action string in obj and, from
     * onStartCommand, a widget click position in arg1.
     */
    private static final int MSG_HANDLE_INTENT = 0;
    private static final int MSG_UPDATE_VOICE_PLAY = 1;
    private static final int MSG_AUDIO_FINISH = 2;
    private static final int MSG_PERIODIC_UPDATE = 3;

    private static final String TAG = "ResidentNS";

    /**
     * Default city id, reloaded at the start of every handled message; it prefixes the preference
     * keys read by updateWeatherIfStale and filters audio_start broadcasts. It stays null until a
     * default city is first found.
     */
    private String cityId;
    private ActionReceiver actionReceiver;
    private VoicePlayReceiver voicePlayReceiver;
    private NotificationRefreshScheduler refreshScheduler;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Reading the default city before the switch gives every branch the current value;
            // when there is none, the previous cityId is kept.
            DBMenuArea dbMenuArea = UserAreaManager.getInstance().getDefaultCity();
            if (dbMenuArea != null) {
                cityId = dbMenuArea.getAreaId();
            }
            switch (msg.what) {
                case MSG_HANDLE_INTENT:
                    handleAction(msg);
                    break;
                case MSG_UPDATE_VOICE_PLAY:
                    Trace.d(TAG, "MSG_TYPE_UPDATE_VOICE_PLAY" + toString());
                    updateNotificationMode(false);
                    // Reposts itself every 280 ms to animate the notification during playback;
                    // MSG_AUDIO_FINISH and onDestroy remove it.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_VOICE_PLAY, 280);
                    break;
                case MSG_AUDIO_FINISH:
                    // Passing true makes updateNotificationMode refresh with -1, the same argument
                    // used when the notification is opened, and the pending 280 ms redraw message
                    // is then dropped, ending the loop.
                    updateNotificationMode(true);
                    handler.removeMessages(MSG_UPDATE_VOICE_PLAY);
                    break;
                case MSG_PERIODIC_UPDATE:
                    ResidentNotificationHelper.onPeriodicCheck();
                    // Reposts itself every 30 minutes (1,800,000 ms); onCreate posts the first
                    // message and onDestroy removes the pending one.
                    handler.sendEmptyMessageDelayed(MSG_PERIODIC_UPDATE, 30 * 60 * 1000L);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 上报小组件点击事件
     *
     * @param cityId    当前小组件关联城市id
     * @param eventName 事件名称
     */
    private void reportWidgetClick(String cityId, String eventName) {
        // Two events are sent per click: a plain widget click, then one carrying the position name
        // and the city-specific extra from WidgetLogHelper.
        StatisticsService.report(new StatisticsEvent()
                .setEventType("click")
                .setModule("widget")
                .setPage("widget"));
        StatisticsService.report(new StatisticsEvent()
                .setEventType("click")
                .setModule("widget")
                .setPage("widget")
                .setPosition(eventName)
                .setExtra(WidgetLogHelper.buildLogExtra(cityId)));
    }

    /**
     * 前台通知开启
     */
    private void startForegroundNotification() {
        // The same id 30001 goes to the creator and to startForeground, so the notification built
        // here is the one that keeps the service in the foreground.
        Notification notification = new NotificationCreator()
                .createNotification(null, 30001);

        startForeground(30001, notification);
    }

    /**
     * 处理系统的各种广播
     *
     * @param msg 消息的参数
     */
    private void handleAction(Message msg) {
        if (msg == null) {
            return;
        }
        Object object = msg.obj;
        String action = "";
        if (object != null && object instanceof String) {
            action = (String) object;
        }

        // A null intent or an intent without an action is treated like an explicit open request:
        // mark the notification enabled, refresh it once and schedule future refreshes.
        if (TextUtils.isEmpty(action)) {
            ResidentNotificationHelper.setResidentNotificationOpen(true);
            new NotificationRefreshScheduler().refresh(-1);
            ResidentNotificationHelper.scheduleRefresh(ActivityProvider.getContext());
            return;
        }

        if (TextUtils.equals(action, "action_open_resident_notification_weather2345")) {
            ResidentNotificationHelper.setResidentNotificationOpen(true);
            new NotificationRefreshScheduler().refresh(-1);
            ResidentNotificationHelper.scheduleRefresh(ActivityProvider.getContext());
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            ResidentNotificationHelper.onScreenOff(ActivityProvider.getContext());
        } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)
                || TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
            // Screen-on and unlock use a 15-minute threshold (900,000 ms), shorter than the
            // one-hour threshold below, so a fresh fetch happens sooner while the user is looking
            // at the device.
            updateWeatherIfStale(15 * 60 * 1000L);
            ResidentNotificationHelper.scheduleRefresh(ActivityProvider.getContext());
            refreshLocalWeatherIfNeeded();
        } else if (TextUtils.equals(action, "default_city")) {
            ResidentNotificationHelper.onDefaultCityChanged();
        } else if (TextUtils.equals(action, Intent.ACTION_TIME_CHANGED)
                || TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)
                || TextUtils.equals(action, "action_check_resident_notification_weather2345")) {
            // One hour (3,600,000 ms) is the staleness threshold for time changes, connectivity
            // changes and explicit check requests.
            updateWeatherIfStale(3600_000L);
            refreshLocalWeatherIfNeeded();
            ResidentNotificationHelper.scheduleRefresh(ActivityProvider.getContext());
        } else if (TextUtils.equals(action, "com.zalrevio.residentnotify")) {
            ResidentNotificationHelper.updateNotification(false);
        } else if (TextUtils.equals(action, "action_resident_notification_refresh_local")) {
            ResidentNotificationHelper.updateNotification(false);
        } else if (TextUtils.equals("action_cancel_resident_notification_weather2345", action)) {
            // Passing true removes the notification along with the foreground state before the
            // service stops itself; onDestroy then unregisters the receivers.
            stopForeground(true);
            stopSelf();
        } else if (TextUtils.equals("action_play_weather_voice", action)) {
            StatisticsService.reportEvent("\u5e38\u9a7b\u901a\u77e5\u680f_\u70b9\u51fb_\u8bed\u97f3\u64ad\u62a5");
            StatisticsService.reportEvent("\u5e38\u9a7b\u901a\u77e5\u680f_\u603b\u70b9\u51fb\u6b21\u6570");
            if (TQPlatform.supportsDirectVoicePlay()) {
                VoicePlayer.playCityWeather(UserAreaManager.getInstance()
                        .getDefaultCity(), "notification");
            } else {
                VoicePlayer.startPlay(ResidentNotificationService.this, null);
            }
        } else if (TextUtils.equals("manual_refresh_weather_from_widget", action)) {
            // arg1 holds the widget_refresh_click_position extra copied in onStartCommand; 2 maps
            // to 4*2 and 4 maps to 4*4, while any other value refreshes no widget kind, although
            // the tracking event is still recorded.
            int clickPosition = msg.arg1;
            WeatherWidgetTracker.trackRefresh("refresh_weather_by_manual");
            String widgetKind = null;
            if (clickPosition == 2) {
                widgetKind = "4*2";
            } else if (clickPosition == 4) {
                widgetKind = "4*4";
            }
            if (StringUtils.isNotEmpty(widgetKind)) {
                WidgetRefresher.refresh(widgetKind);
            }
        } else if (TextUtils.equals("com.zalrevio.widget.refresh", action)) {
            // The click position is resolved to a city id; an empty result skips both the refresh
            // and the click report.
            String widgetCityId = WidgetRefreshHelper.getCityIdByPosition(msg.arg1);
            if (StringUtils.isNotEmpty(widgetCityId)) {
                WidgetPresenter.getInstance().refreshWeather(widgetCityId, true);
                reportWidgetClick(widgetCityId, "refresh");
            }
        } else if (TextUtils.equals("com.zalrevio.widget.PLAY_VOICE", action)) {
            String widgetCityId = WidgetRefreshHelper.getCityIdByPosition(msg.arg1);
            if (StringUtils.isNotEmpty(widgetCityId)) {
                WidgetRefreshHelper.playVoice(widgetCityId);
                reportWidgetClick(widgetCityId, "voiceBroadcast");
            }
        }
    }

    /**
     * 取消各种广播
     */
    private void unregisterReceivers() {
        // Any exception is printed rather than rethrown, so onDestroy still goes on to cancel the
        // pending handler messages.
        try {
            unregisterReceiver(actionReceiver);
            BroadcastUtils.unregisterLocalReceiver(
                    voicePlayReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新通知栏显示
     */
    private void updateNotificationMode(boolean rich) {
        // During playback the 280 ms loop calls this with false, passing 0; finishing audio passes
        // true, giving -1.
        refreshScheduler.refresh(rich ? -1 : 0);
    }

    /**
     * 本地小组件天气当天未刷新时触发刷新
     */
    private void refreshLocalWeatherIfNeeded() {
        // Compares the stored day string with today formatted by DateUtils; any mismatch,
        // including a missing value, only records a tracking event here.
        String widgetLastUpdateTime = PrefsManager.getInstance().getString("widget_last_modify_day");
        if (!TextUtils.equals(widgetLastUpdateTime, DateUtils.formatDate(System.currentTimeMillis()))) {
            WeatherWidgetTracker.trackRefresh("local_weather_refresh_action_type");
        }
    }

    /**
     * 注册各种广播
     */
    protected void registerReceivers() {
        try {
            // Screen on and off broadcasts reach only receivers registered at runtime, so these
            // system actions are collected here rather than declared statically.
            IntentFilter filter = new IntentFilter();
            filter.addAction("default_city");
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction("action_resident_notification_refresh_local");
            registerReceiver(actionReceiver, filter);

            // Playback events arrive through the local broadcast path and are handled directly by
            // VoicePlayReceiver rather than queued as MSG_HANDLE_INTENT.
            voicePlayReceiver = new VoicePlayReceiver();
            IntentFilter voicePlayFilter = new IntentFilter();
            voicePlayFilter.addAction("audio_error");
            voicePlayFilter.addAction("audio_finish");
            voicePlayFilter.addAction("audio_start");

            BroadcastUtils.registerLocalReceiver(
                    voicePlayReceiver,
                    voicePlayFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新天气
     */
    public void updateWeatherIfStale(long stalePeriod) {
        Trace.d(TAG, "updateRsNotificationWeather");
        try {

            // The notification's own timestamp for the city is preferred, with the second key as
            // fallback; both keys are built by concatenation, so a null cityId yields keys
            // beginning with null.
            String lastUpdateTime = PrefsManager.getInstance()
                    .getString(cityId + "LAST_RESIDENT_NOTIFICATION_UPDATE_TIME");

            if (TextUtils.isEmpty(lastUpdateTime)) {
                lastUpdateTime = PrefsManager.getInstance()
                        .getString(cityId + "last_update_time_3.9");
            }

            // Example: with a 15-minute period and a stored time 20 minutes old, the difference is
            // 1,200,000 ms, at least 900,000, so updateNotification(true) runs; at 10 minutes it
            // passes false. abs also counts a timestamp in the future as elapsed time.
            if (!TextUtils.isEmpty(lastUpdateTime)) {
                long lastTime = Long.parseLong(lastUpdateTime);
                // 距离上次更新天气超过指定时长
                long discrepancyTime = Math.abs(System.currentTimeMillis() - lastTime);
                if (discrepancyTime >= stalePeriod) {
                    Trace.d(TAG, "about to updateResidentNotification");
                    ResidentNotificationHelper.updateNotification(true);
                } else {
                    ResidentNotificationHelper.updateNotification(false);
                }
            } else {
                // A missing timestamp is treated as stale and forces the true update.
                ResidentNotificationHelper.updateNotification(true);
            }

        } catch (Exception e) {
            // A stored value that is not a number makes parseLong throw, which lands here, so no
            // update call is made in that case.
            e.printStackTrace();
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; null means clients cannot bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Foreground is entered first in onCreate, before the scheduler and receivers are set up.
        startForegroundNotification();
        refreshScheduler = new NotificationRefreshScheduler();
        // actionReceiver must exist before registerReceivers registers it, while voicePlayReceiver
        // is created inside registerReceivers itself.
        actionReceiver = new ActionReceiver();
        registerReceivers();
        if (!TQPlatform.isLitePlatform()) {
            AsyncExecutor.execute(LaunchRecordUtil::reportNotificationDuration);
        } else {
            AsyncExecutor.execute(LaunchRecordUtil::reportNotificationServiceStart);
        }
        handler.sendEmptyMessageDelayed(MSG_PERIODIC_UPDATE, 30 * 60 * 1000L);
        // The returned presenter is discarded, so this call only creates the instance early.
        WidgetPresenter.getInstance();
    }

    @Override
    public void onDestroy() {
        unregisterReceivers();
        // The field is copied to a local before the null check, and only the periodic and redraw
        // messages are removed here.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(MSG_PERIODIC_UPDATE);
            handler.removeMessages(MSG_UPDATE_VOICE_PLAY);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Trace.d(TAG,
                "onStartCommand:" + (intent == null ? "null" : intent.getAction()) + "  "
                        + (intent == null ? "null" : intent.getIntExtra("widget_refresh_click_position", 0)));
        // Start intents and broadcasts both go through handler, so all actions are processed one
        // after another on the handler's thread.
        Message msg = handler.obtainMessage();
        msg.what = MSG_HANDLE_INTENT;
        if (intent != null) {
            String action = intent.getAction();
            msg.obj = action;
            msg.arg1 = intent.getIntExtra("widget_refresh_click_position", 0);
        }
        handler.sendMessage(msg);
        // The incoming flags are replaced by 0 before calling the base class, whose return value
        // sets the restart behaviour.
        return super.onStartCommand(intent, 0, startId);
    }

    /**
     * 锁屏、亮屏等系统广播
     */
    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts carry no click position, so arg1 stays at the obtained message's default.
            Message msg = handler.obtainMessage();
            msg.what = MSG_HANDLE_INTENT;
            if (intent != null) {
                String action = intent.getAction();
                msg.obj = action;
            }
            handler.sendMessage(msg);
        }
    }

    class VoicePlayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "audio_start":
                    String playingCityId = intent.getStringExtra("voice_play_current_city_id");
                    // Only playback for the current default city starts the notification redraw
                    // loop; audio for other cities is ignored.
                    if (TextUtils.equals(playingCityId, cityId)) {
                        handler.sendEmptyMessage(MSG_UPDATE_VOICE_PLAY);
                    }
                    break;
                case "audio_finish":
                case "audio_error":
                    // Finish and error are handled alike: the player is stopped if present and
                    // MSG_AUDIO_FINISH ends the redraw loop.
                    VoicePlayer voicePlayer = VoicePlayer.getInstance(getBaseContext());
                    if (voicePlayer != null) {
                        voicePlayer.stop();
                    }
                    handler.sendEmptyMessage(MSG_AUDIO_FINISH);
                    break;
            }
        }
    }
}
