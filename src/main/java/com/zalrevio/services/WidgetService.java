/*
 * Keeps the app's home-screen weather widgets supplied with data and reacting to taps. Each start
 * request is checked against a stored permission flag, then routed by its extras and its "fromKey"
 * string, and nearly all work is queued on mHandler, whose handleMessage registers receivers,
 * starts alarms, refreshes weather or leaves the foreground. WeatherTask and SwitchCityTask ask
 * WeatherDbHelper for data, wait for a FetchWeatherCompleteEvent of their own type, store the
 * result in the shared mWeatherInfo field and redraw through WidgetUpdater. Screen, time-change
 * and minute-tick receivers redraw the widget and queue a network refresh whenever mWeatherInfo is
 * still null.
 */
package com.zalrevio.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.widget.Toast;

import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.handler.CallbackHandler;
import com.android2345.core.handler.IHandler;
import com.android2345.core.utils.AppStatus;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.app.ApkInstaller;
import com.android2345.repository.api.user.UserRepository;
import com.android2345.repository.db.model.DBMenuArea;
import com.android2345.repository.db.model.LocationData;
import com.calendar2345.SDKManager;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.WidgetHelper;
import com.zalrevio.event.weather.fetch.FetchWeatherCompleteEvent;
import com.weather2345.locate.flow.LocateCallback;
import com.weather2345.locate.flow.LocationManager;
import com.weather2345.locate.model.LocateResult;
import com.zalrevio.data.db.WeatherDbHelper;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.homepage.AlertPermissionActivity;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.midware.config.AppConfigService;
import com.zalrevio.midware.voiceplay.VoicePlayer;
import com.zalrevio.module.alarmclock.AlarmClockManager;
import com.zalrevio.notification.creator.NotificationCreator;
import com.zalrevio.utils.AppLauncher;
import com.zalrevio.utils.FileUtil;
import com.zalrevio.utils.MainIntentFactory;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.widget.WidgetTracker;
import com.zalrevio.widget.WidgetUpdater;
import com.zalrevio.widget.skins.RemoteViewState;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;
import me.drakeet.support.toast.ToastCompat;

/**
 * 车贴服务
 *
 */
public class WidgetService extends Service implements IHandler {

    /**
     * Stamp of the newest SwitchCityTask, written by its constructor. A fetch callback whose own
     * index no longer matches returns early, so only the latest city switch can redraw the widget.
     */
    private Long mIndex = System.currentTimeMillis();

    private static final String TAG = "WidgetServiceLog";

    /**
     * Handler message codes; handleMessage picks its case by these values.
     */
    private static final int FLAG_LOCAL_WEATHER_REFRESH = 1006;

    private static final int FLAG_START_PUSH_CLOCK = 1001;

    private static final int FLAG_REGISTER_TIME_TICK_RECEIVER = 1002;

    private static final int FLAG_WEATHER_REFRESH = 1003;

    private static final int FLAG_REGISTER_WIDGET_RECEIVER = 1004;

    private static final int FLAG_UNREGISTER_TIME_TICK_RECEIVER = 1005;

    private static final int FLAG_STOP_SERVICE_FOREGROUND = 1007;

    /**
     * Milliseconds (5 s) between each onStartCommand and the queued FLAG_STOP_SERVICE_FOREGROUND
     * message.
     */
    private static final long STOP_SERVICE_FOREGROUND_DELAY = 5000;

    /**
     * Intent extra naming which widget was tapped; dealClick reads it with -1 as "absent" and
     * passes it to WidgetTracker.
     */
    public static final String WIDGET_ID = "widget_id";

    public static final int WIDGET_ID_4X1 = 1;

    public static final int WIDGET_ID_4X2 = 2;

    public static final int WIDGET_ID_1X1 = 3;

    /**
     * Only the presence of these extras is tested in onStartCommand, never their values, and only
     * once init has already run.
     */
    public static final String KEY_CHANGE_DEFAULT_CITY = "change_default_city";

    public static final String KEY_VOICE_NOT_PLAYING = "voice_not_playing";

    public static final String KEY_VOICE_PLAYING = "voice_playing";

    /**
     * Values of the "fromKey" extra matched in handleStartByFromKey; the skin-change value also
     * serves as a broadcast action in WidgetReceiver's filter.
     */
    public static final String STARTSERVICE_USER_CLICK = "startservice_user_click";

    public static final String STARTSERVICE_VOICE_PLAYING = "startservice_voice_playing";

    public static final String STARTSERVICE_WIDGET_CHANGESKIN = "startservice_widget_changeskin";

    public static final String STARTSERVICE_WIDGET_NET_CONNECTED = "startservice_widget_net_connected_ok";

    public static final String STARTSERVICE_WIDGET_ONENABLE = "startservice_widget_onenable";

    /**
     * Codes for the voice-playback redraw loop and its end.
     */
    private static final int MSG_TYPE_UPDATE_VOICE_PLAY = 1;

    private static final int MSG_TYPE_FINISH_VOICE_PLAY = 2;

    private static final int WIDGET_NOTIFICATION_ID = 272;

    /**
     * Weather currently shown by the widget, shared by the tasks, receivers and handler. Null
     * means nothing is loaded, and most redraw paths queue FLAG_WEATHER_REFRESH when they find it
     * null.
     */
    private AreaWeatherInfo mWeatherInfo = null;

    /**
     * Time of the last screen-on or user-present reload, used to drop a second reload that comes
     * within 1000 ms.
     */
    private long mSetSkinTime = 0L;

    private Context mContext;

    /**
     * Set at the end of init so a later onStartCommand does not build receivers and the init
     * thread a second time.
     */
    private boolean hasInit = false;

    private PowerManager mPowerManager;

    private WidgetReceiver mWidgetReceiver;

    private TimeTickReceiver mTimeTickReceiver;

    private Toast mToast;

    /**
     * Cleared while voice playback runs, so the delayed stop message cannot drop the foreground
     * state mid-playback; set again when playback ends.
     */
    private boolean canStopForeground = true;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    /**
     * Built with this service as its IHandler; the message codes sent through it are handled in
     * handleMessage below, which serialises the service's queued work.
     */
    private Handler mHandler = new CallbackHandler(this);

    /**
     * 刷新本地数据
     */
    private void refreshLocalData() {
        // Redraws from the in-memory cache only, with no network fetch. With cached weather the
        // widget is updated, and without it the widget is put in its refreshing state and left
        // there.
        DBMenuArea area = WidgetUpdater.getCurrentArea();
        if (area == null || TextUtils.isEmpty(area.getAreaId())) {
            return;
        }
        AreaWeatherInfo weatherInfo = AreaWeatherCache.getInstance().getAreaWeather(area);
        if (weatherInfo != null) {
            mWeatherInfo = weatherInfo;
            if (WidgetUpdater.getInstance(mContext) != null) {
                WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
            }
        } else {
            WidgetUpdater.getInstance(mContext).showRefreshing();
        }
    }

    /**
     * 车贴模块初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        Trace.log("WidgetService onCreate");
        // The flag defaults to true when nothing is stored; when it is false, init is skipped and
        // AlertPermissionActivity is shown instead.
        if (PrefUtils.getBoolean("request_data_permission", true)) {
            if (!hasInit) {
                init();
            }
        } else {
            Intent intent = new Intent(getApplicationContext(), AlertPermissionActivity.class);
            // NEW_TASK is required to start an activity from a service context; SINGLE_TOP keeps a
            // second copy from stacking on one already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getApplicationContext().startActivity(intent);
            Trace.log("WidgetService onCreate startActivity");
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // On Android O and later the service enters the foreground with notification id 30002, but
        // only while a widget exists; FLAG_STOP_SERVICE_FOREGROUND later leaves it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (WidgetHelper.hasWidget()) {
                startForeground(30002, new NotificationCreator().createNotification(null, WIDGET_NOTIFICATION_ID));
            }
        }
        Trace.log("WidgetService init");
        mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        mTimeTickReceiver = new TimeTickReceiver();
        mWidgetReceiver = new WidgetReceiver();
        // The thread only posts handler messages, so receiver registration and alarm start still
        // happen on the handler's thread, in posting order.
        InitThread thread = new InitThread();
        AsyncExecutor.execute(thread);
        // Marked done right after the hand-off; the posted work may still be pending when init
        // returns.
        hasInit = true;
    }

    /**
     * 车贴模块启动
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Trace.log("WidgetService onStartCommand");
        // Rechecked on every start, because the flag may change between starts.
        if (PrefUtils.getBoolean("request_data_permission", true)) {
            // On the first start only init runs here; the change-city and voice extras of that
            // intent are not acted on, though its fromKey still is below.
            if (!hasInit) {
                init();
            } else {
                if (intent != null && intent.hasExtra(KEY_CHANGE_DEFAULT_CITY)) {
                    // Clearing the old weather before the cache reload means the newly chosen
                    // default city is not drawn with the previous city's data.
                    mWeatherInfo = null;
                    Trace.d(TAG, "widgetService send handler refresh WidgetReceiver default city");
                    mHandler.sendEmptyMessage(FLAG_LOCAL_WEATHER_REFRESH);
                } else if (intent != null && intent.hasExtra(KEY_VOICE_NOT_PLAYING)) {
                    VoicePlayer voicePlayer = VoicePlayer.getInstance(getBaseContext());
                    if (voicePlayer != null) {
                        voicePlayer.stop();
                    }
                    // Playback stopped, so the foreground state may end; the finish message
                    // redraws and sends the stop message at once.
                    canStopForeground = true;
                    mHandler.sendEmptyMessage(MSG_TYPE_FINISH_VOICE_PLAY);
                } else if (intent != null && intent.hasExtra(KEY_VOICE_PLAYING)) {
                    // Blocks the delayed stop; the update message starts a 280 ms redraw loop that
                    // runs while RemoteViewState reports an animation.
                    canStopForeground = false;
                    mHandler.sendEmptyMessage(MSG_TYPE_UPDATE_VOICE_PLAY);
                }
            }

            // fromKey requests are ignored when no widget is placed.
            if (WidgetHelper.hasWidget()) {
                handleStartByFromKey(intent);
            }
        } else {
            Intent permissionIntent = new Intent(getApplicationContext(), AlertPermissionActivity.class);
            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            getApplicationContext().startActivity(permissionIntent);
            Trace.log("WidgetService onStartCommand startActivity");
        }
        // Queued after every start, including the permission path. On O and later, with a widget
        // and no playback, the service drops its notification and stops itself 5 s after each
        // start.
        mHandler.sendEmptyMessageDelayed(FLAG_STOP_SERVICE_FOREGROUND, STOP_SERVICE_FOREGROUND_DELAY);
        // Flags are passed as 0, and the base class's restart mode is returned.
        return super.onStartCommand(intent, 0, startId);
    }

    /**
     * 根据启动来源 fromKey 处理请求
     *
     * @param intent
     */
    private void handleStartByFromKey(Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents without a fromKey, such as the plain extra-based ones handled above, stop here.
        String fromKey = intent.getStringExtra("fromKey");
        if (TextUtils.isEmpty(fromKey)) {
            return;
        }
        if (STARTSERVICE_USER_CLICK.equals(fromKey)) {
            // After a tap the minute-tick receiver is registered again, so the clock keeps
            // updating.
            dealClick(intent);
            mHandler.sendEmptyMessage(FLAG_REGISTER_TIME_TICK_RECEIVER);
        } else if (STARTSERVICE_WIDGET_ONENABLE.equals(fromKey)) {
            if (WidgetHelper.hasWidget()) {
                mHandler.sendEmptyMessage(FLAG_REGISTER_TIME_TICK_RECEIVER);
                if (WidgetUpdater.getInstance(mContext) != null) {
                    // The widget is drawn first with whatever is held, even null, and a fetch is
                    // queued only when nothing was held.
                    WidgetUpdater.getInstance(mContext).update(this, mWeatherInfo);
                }
                if (mWeatherInfo == null) {
                    Trace.d(TAG, "widgetService send handler refresh handleStartByFromKey");
                    mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                }
            }
        } else if (STARTSERVICE_WIDGET_NET_CONNECTED.equals(fromKey)) {
            // Regaining the network refetches only if the stored update time is over 30 minutes
            // old or the cached data is stale (see updateDateByTime).
            updateDateByTime(WidgetUpdater.getCurrentArea());
        } else if (STARTSERVICE_WIDGET_CHANGESKIN.equals(fromKey)) {
            if (WidgetUpdater.getInstance(mContext) != null) {
                WidgetUpdater.getInstance(mContext).update(this, mWeatherInfo);
            }
        } else if ("toast".equals(fromKey)) {
            // The "toast" key is how WeatherTask.showResult reaches showToast, by starting this
            // service again with a message extra.
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        } else if (STARTSERVICE_VOICE_PLAYING.equals(fromKey)) {
            DBMenuArea area = WidgetUpdater.getCurrentArea();
            // The current area may be null and is passed on unchanged.
            VoicePlayer.playCityWeather(area, "widget");
        }
    }

    /**
     * 注册时间变化广播
     */
    private void registerTimeTickReceiver() {
        // Minute ticks are only wanted while the screen is on and a widget exists; a failed
        // registration is logged and ignored.
        if (mPowerManager.isScreenOn() && WidgetHelper.hasWidget()) {
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_TIME_TICK);
                registerReceiver(mTimeTickReceiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 反注册时间变化广播
     */
    private void unRegisterTimeTickReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so the catch makes
            // repeated calls harmless, for example screen-off followed by onDestroy.
            unregisterReceiver(mTimeTickReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册屏幕广播
     */
    protected void registerWidgetReceiver() {
        try {
            // Screen on/off broadcasts can only be received by receivers registered at runtime,
            // which is why they are registered here with two app-defined actions: skin change and
            // "action_widget_refresh_local".
            IntentFilter filter = new IntentFilter();
            filter.addAction(STARTSERVICE_WIDGET_CHANGESKIN);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction("action_widget_refresh_local");
            registerReceiver(mWidgetReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册屏幕广播
     */
    private void unRegisterWidgetReceiver() {
        try {
            // Tolerates being called when registration failed or never happened.
            unregisterReceiver(mWidgetReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新获取天气信息
     *
     * @param area
     */
    public void updateDateByTime(DBMenuArea area) {
        // Decides whether a network refresh is due for the area. Example: stored time 10:00 and
        // now 10:45 gives 45 min > 30, so a refresh is queued. At 10:20 the cache is loaded into
        // mWeatherInfo, and a refresh is queued only if that is null or its first day is older
        // than 56 h. With no stored time nothing happens. Math.abs makes a clock set backwards by
        // over 30 min count as stale too.
        if (area == null || TextUtils.isEmpty(area.getAreaId())) {
            return;
        }
        String areaId = area.getAreaId();
        try {
            // The stored value is a millisecond count kept as a string under a key built from the
            // area id; a parse failure is caught below and skips the check.
            String lastTime = PrefUtils.getString(areaId + "last_update_time_3.5.1");
            if (!TextUtils.isEmpty(lastTime)) {
                long lTime = Long.parseLong(lastTime);
                if (Math.abs(System.currentTimeMillis() - lTime) > TimeUnit.MINUTES.toMillis(30)) {
                    Trace.d(TAG, "widgetService send handler refresh updateDateByTime 1");
                    mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                } else {
                    DBMenuArea menuArea = WidgetUpdater.getCurrentArea();
                    // The cache lookup uses the widget's current area, and its result replaces
                    // mWeatherInfo even when it is null.
                    mWeatherInfo = AreaWeatherCache.getInstance().getAreaWeather(menuArea);
                    if (mWeatherInfo == null || outOfDate(mWeatherInfo.getDays7())) {
                        Trace.d(TAG, "widgetService send handler refresh updateDateByTime 2");
                        mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for a null or empty list, for an unparsable time, or when the first day's time, in
     * seconds, is more than 56 h old. Example: a time of 1,000,000 s is 1,000,000,000 ms; at now =
     * 1,201,600,001 the gap is 201,600,001 > 201,600,000, so the data is stale. A time in the
     * future gives a negative gap and counts as fresh.
     */
    private boolean outOfDate(List<OneDayWeather> mData) {
        try {
            if (mData == null || mData.size() == 0) {
                return true;
            }
            OneDayWeather dayWeather = mData.get(0);
            long updateTime = Long.parseLong(dayWeather.getTime()) * 1000;
            long now = System.currentTimeMillis();
            // 56 小时
            long maxAge = 201600000L;
            // A gap exactly equal to 56 h × 3,600,000 ms still counts as fresh.
            return !(now - updateTime <= maxAge);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * The located place is saved as a menu area before a new WeatherTask runs, because that task
     * reads its city from WidgetUpdater.getCurrentArea. Nothing is done in offline mode.
     */
    private void dealWithLocationSuccess(LocationData locationData) {
        if (locationData != null && !AppStatus.isOfflineMode()) {
            DBMenuArea area = new DBMenuArea(locationData);
            AreaModel.getInstance().saveMenuArea(mContext, area);
            new WeatherTask(mContext).execute();
        }
    }

    /**
     * 开始自动定位
     */
    private void requestAutoLocation() {
        // Failed or null results are dropped without touching the widget.
        LocateCallback onLocationCallback = new LocateCallback() {
            @Override
            public void onLocationRequestComplete(LocateResult locationResult) {
                if (locationResult != null && locationResult.isSuccess()) {
                    dealWithLocationSuccess(locationResult.getLocationData());
                }
            }
        };
        LocationManager.startLocate(null, LocationManager.locateOption(false), onLocationCallback);
    }

    /**
     * One refresh cycle. execute shows the refreshing state, then either locates the user when no
     * city is set or starts a fetch. The first completion event of the weather-task type sets
     * mWeatherInfo, redraws the widget and unsubscribes. The task subscribes with itself as the
     * key, so unsubscribing does not touch other tasks.
     */
    class WeatherTask {
        private Context context;
        /**
         * Set only when the event carries fresh network data; showResult treats null here as a
         * fetch that returned nothing.
         */
        AreaWeatherInfo areaNet = null;
        /**
         * True only for a refresh started by tapping the widget (message arg1 == 1); it decides
         * whether a result toast is sent, and is cleared after the event.
         */
        private boolean isUserClick = false;

        public WeatherTask(Context context) {
            this.context = context;
        }

        public void execute() {
            if (WidgetUpdater.getInstance(mContext) != null) {
                WidgetUpdater.getInstance(mContext).showRefreshing();
            }
            fetchWeatherData();
        }


        private void fetchWeatherData() {
            Trace.d(TAG, "start fetchWeatherData");
            DBMenuArea area = WidgetUpdater.getCurrentArea();
            String cityCode = null;
            if (area != null) {
                cityCode = area.getAreaId();
            }
            try {
                if (TextUtils.isEmpty(cityCode)) {
                    Trace.d(TAG, "no citycode request location?");
                    requestAutoLocation();
                } else {
                    Trace.d(TAG, "widgetService WeatherTask fetchWeatherData " + area);
                    // The subscription is made before the fetch starts, so a fetch that completes
                    // quickly cannot publish its event before anyone is listening.
                    registerFetchWeatherEvent(area);
                    WidgetTracker.recordFetch();
                    WeatherDbHelper.fetchWeatherData(mContext, area, FetchWeatherCompleteEvent.TYPE_WEATHER_TASK);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void registerFetchWeatherEvent(final DBMenuArea area) {
            Trace.d(TAG, "widgetService WeatherTask registerFetchWeatherEvent");
            EventDispatcher.getInstance().subscribe(this, FetchWeatherCompleteEvent.class, new Consumer<FetchWeatherCompleteEvent>() {
                @Override
                public void accept(FetchWeatherCompleteEvent fetchWeatherCompleteEvent) throws Exception {
                    Trace.d(TAG, "widgetService WeatherTask receive FetchWeatherCompleteEvent " + fetchWeatherCompleteEvent);
                    if (fetchWeatherCompleteEvent == null) {
                        return;
                    }
                    // Switch-city fetches publish the same event class with another type; this
                    // filter keeps them from being handled here.
                    if (!TextUtils.equals(FetchWeatherCompleteEvent.TYPE_WEATHER_TASK, fetchWeatherCompleteEvent.type)) {
                        return;
                    }
                    if (fetchWeatherCompleteEvent.weatherInfo != null) {
                        areaNet = fetchWeatherCompleteEvent.weatherInfo;
                        mWeatherInfo = areaNet;
                    } else {
                        // The cache fallback is used only if its city id equals the requested
                        // area, so another city's weather is never shown.
                        AreaWeatherInfo weatherInfo = AreaWeatherCache.getInstance().getAreaWeather(area);
                        if (weatherInfo != null && area != null && weatherInfo.getCityId().equals(area.getAreaId())) {
                            mWeatherInfo = weatherInfo;
                        }
                    }

                    try {
                        // A null current area throws inside this try and skips the redraw, but the
                        // reset and unsubscribe below still run.
                        String cityCode = WidgetUpdater.getCurrentArea().getAreaId();
                        // The city match uses contains, so a current code that includes the
                        // weather's id as a substring also passes.
                        if (!TextUtils.isEmpty(cityCode)) {
                            // With no weather at all, the widget still leaves its refreshing state.
                            if (mWeatherInfo == null || cityCode.contains(mWeatherInfo.getCityId())) {
                                if (WidgetUpdater.getInstance(mContext) != null) {
                                    WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
                                }
                                showResult();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The subscription is one-shot: after the first matching event the flag is
                    // reset and the listener removed.
                    isUserClick = false;
                    unRegisterEvent();

                }
            });
        }

        private void unRegisterEvent() {
            EventDispatcher.getInstance().unsubscribe(this);
        }

        public void setUserClick(boolean userClick) {
            isUserClick = userClick;
        }

        /**
         * 显示天气刷新结果
         */
        private void showResult() {
            // Only tapped refreshes report a result. The message goes through startService with
            // fromKey "toast" and is shown by showToast; an empty message sends nothing.
            if (!isUserClick) {
                return;
            }
            String toastMessage = "";
            if (mWeatherInfo == null) {
                toastMessage = "";
            } else if (!NetStateUtils.isNetworkAvailable(context) && areaNet == null) {
                toastMessage = "";
            }

            if (!TextUtils.isEmpty(toastMessage)) {
                Intent intent = new Intent(mContext, WidgetService.class);
                intent.putExtra("fromKey", "toast");
                intent.putExtra("msg", toastMessage);
                startService(intent);
            }

        }
    }

    /**
     * Posts the start-up work as handler messages: alarm start, tick receiver, then widget
     * receiver. A weather refresh is queued only when a widget exists, the screen is on and
     * RemoteViewState reports an animation.
     */
    class InitThread extends Thread {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(FLAG_START_PUSH_CLOCK);
            mHandler.sendEmptyMessage(FLAG_REGISTER_TIME_TICK_RECEIVER);
            mHandler.sendEmptyMessage(FLAG_REGISTER_WIDGET_RECEIVER);
            if (WidgetHelper.hasWidget()) {
                if (mPowerManager.isScreenOn() && RemoteViewState.isAnimating()) {
                    Trace.d(TAG, "widgetService send handler refresh InitThread, Looper:" + mHandler.getLooper());
                    mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                }
            }
        }
    }

    /**
     * 信息更新或者清除的广播注册，车贴状态暂停或停止
     */
    class WidgetReceiver extends BroadcastReceiver {

        /**
         * Screen-off unregisters the minute ticks whether or not a widget exists. Every other
         * action is handled only when a widget exists and the screen is on.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mHandler.sendEmptyMessage(FLAG_UNREGISTER_TIME_TICK_RECEIVER);
            } else if (WidgetHelper.hasWidget() && mPowerManager.isScreenOn()) {
                if (STARTSERVICE_WIDGET_CHANGESKIN.equals(action)) {
                    if (mWeatherInfo != null) {
                        WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
                    } else {
                        Trace.d(TAG, "widgetService send handler refresh WidgetReceiver change skin");
                        mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                    long now = System.currentTimeMillis();
                    // Debounce: SCREEN_ON at t = 0 and USER_PRESENT at t = 400 ms cause one
                    // reload, since 400 ≤ 1000. The tick receiver is registered again in both
                    // cases.
                    if (Math.abs(now - mSetSkinTime) > 1000) {
                        updateDateByTime(WidgetUpdater.getCurrentArea());
                        WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
                        if (mWeatherInfo == null) {
                            Trace.d(TAG, "widgetService send handler refresh WidgetReceiver screen on");
                            mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                        }
                        mSetSkinTime = now;
                    }
                    mHandler.sendEmptyMessage(FLAG_REGISTER_TIME_TICK_RECEIVER);
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
                    if (mWeatherInfo == null) {
                        Trace.d(TAG, "widgetService send handler refresh WidgetReceiver time set");
                        mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                    }
                } else if ("action_widget_refresh_local".equals(action)) {
                    Trace.d("devlog", "ACTION_WIDGET_REFRESH_LOCAL");
                    mHandler.sendEmptyMessage(FLAG_LOCAL_WEATHER_REFRESH);
                }
            }
        }
    }

    /**
     * 时间更新广播注册
     */
    class TimeTickReceiver extends BroadcastReceiver {

        /**
         * Runs once a minute while registered. It redraws the clock with the held weather, queues
         * a fetch if none is held, then lets updateDateByTime queue one if the data is too old.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                if (WidgetHelper.hasWidget() && mPowerManager.isScreenOn()) {
                    if (WidgetUpdater.getInstance(mContext) != null) {
                        WidgetUpdater.getInstance(mContext).update(context, mWeatherInfo);
                    }
                    if (mWeatherInfo == null) {
                        Trace.d(TAG, "widgetService send handler refresh TimeTickReceiver");
                        mHandler.sendEmptyMessage(FLAG_WEATHER_REFRESH);
                    }
                    updateDateByTime(WidgetUpdater.getCurrentArea());
                }
            }
        }
    }

    /**
     * Runs on mHandler's thread, so all queued work, from receivers, tasks and start requests
     * alike, runs one message at a time.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FLAG_WEATHER_REFRESH:
                Trace.d(TAG, "start refresh widget");
                WeatherTask task = new WeatherTask(mContext);
                // arg1 == 1 is set only by refreshWeather and marks a refresh the user asked for.
                if (msg.arg1 == 1) {
                    task.setUserClick(true);
                }
                Trace.d(TAG, "widgetService handler refresh");
                task.execute();
                break;

            case FLAG_START_PUSH_CLOCK:
                AlarmClockManager.start(mContext);
                break;

            case FLAG_REGISTER_TIME_TICK_RECEIVER:
                registerTimeTickReceiver();
                break;

            case FLAG_REGISTER_WIDGET_RECEIVER:
                registerWidgetReceiver();
                break;

            case FLAG_UNREGISTER_TIME_TICK_RECEIVER:
                unRegisterTimeTickReceiver();
                break;
            case FLAG_LOCAL_WEATHER_REFRESH:
                refreshLocalData();
                break;
            // Playback ended: redraw, then stop the foreground state now instead of waiting for
            // the 5 s delay.
            case MSG_TYPE_FINISH_VOICE_PLAY:
                updateWidget();
                mHandler.sendEmptyMessage(FLAG_STOP_SERVICE_FOREGROUND);
                break;
            // Self-rescheduling loop: every 280 ms it redraws while RemoteViewState reports an
            // animation, so a 2 s animation gives about seven redraws.
            case MSG_TYPE_UPDATE_VOICE_PLAY:
                updateWidget();
                if (RemoteViewState.isAnimating()) {
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_UPDATE_VOICE_PLAY, 280);
                }
                break;
            // Acts only on Android O and later, with a widget present and no playback running. It
            // removes the notification and stops the service, and onDestroy then clears pending
            // messages. On older versions the service keeps running.
            case FLAG_STOP_SERVICE_FOREGROUND:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (WidgetHelper.hasWidget() && canStopForeground) {
                        updateWidget();
                        stopForeground(true);
                        Trace.log("WidgetService stopForeground");
                        stopSelf();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the existing views without passing new weather, unlike WidgetUpdater.update.
     */
    private void updateWidget() {
        WidgetUpdater.getInstance(mContext).refreshViews();
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped first, so none of them can register a receiver after the
        // unregistration below.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        unRegisterWidgetReceiver();
        unRegisterTimeTickReceiver();
        super.onDestroy();
    }

    /**
     * Moves the widget to the next saved city. With no saved cities nothing happens; with one the
     * main screen opens. With more, the next city's cached weather is shown at once, or else it is
     * fetched and drawn from the switch-city event. The index guards against older switches
     * finishing late.
     */
    class SwitchCityTask {

        long index;

        public SwitchCityTask(long index) {
            this.index = index;
            mIndex = index;
        }

        public void execute() {
            try {
                List<DBMenuArea> list = UserRepository.getInstance().loadAllMenuAreas(true);
                if (list == null || list.size() == 0) {
                    return;
                } else if (list.size() == 1) {
                    goMain();//如果切换数量=1，进入主页
                } else {
                    DBMenuArea area = WidgetUpdater.getCurrentArea();
                    DBMenuArea nextArea;
                    if (area == null || TextUtils.isEmpty(area.getAreaId())) {
                        nextArea = list.get(0);
                    } else {
                        nextArea = getNextCityId(list, area);
                    }
                    // Without a current city no switch happens; the main screen opens instead.
                    if (area == null || TextUtils.isEmpty(area.getAreaId())) {
                        goMain();
                        return;
                    }

                    if (WidgetUpdater.getInstance(mContext) != null) {
                        WidgetUpdater.getInstance(mContext).showRefreshing();
                    }
                    // Cached weather avoids a network trip; otherwise the listener is registered
                    // before the fetch starts, so the completion event is not missed.
                    if (nextArea != null) {
                        AreaWeatherInfo areaWeatherInfo = AreaWeatherCache.getInstance().getAreaWeather(nextArea);
                        if (areaWeatherInfo != null) {
                            mWeatherInfo = areaWeatherInfo;
                            updateWidget(nextArea);
                        } else {
                            registerFetchWeatherEvent(nextArea);
                            Trace.d(TAG, "widgetService SwitchCityTask fetchWeatherData " + nextArea);
                            WidgetTracker.recordFetch();
                            WeatherDbHelper.fetchWeatherData(mContext, nextArea, FetchWeatherCompleteEvent.TYPE_SWITCH_CITY);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void registerFetchWeatherEvent(final DBMenuArea area) {
            Trace.d(TAG, "widgetService SwitchCityTask registerFetchWeatherEvent " + area);
            EventDispatcher.getInstance().subscribe(this, FetchWeatherCompleteEvent.class, new Consumer<FetchWeatherCompleteEvent>() {

                @Override
                public void accept(FetchWeatherCompleteEvent fetchWeatherCompleteEvent) throws Exception {
                    Trace.d(TAG, "widgetService SwitchCityTask receive FetchWeatherCompleteEvent " + fetchWeatherCompleteEvent);
                    if (fetchWeatherCompleteEvent == null) {
                        return;
                    }
                    if (!TextUtils.equals(FetchWeatherCompleteEvent.TYPE_SWITCH_CITY, fetchWeatherCompleteEvent.type)) {
                        return;
                    }
                    // Stale-switch guard. Example: task A (index 100) is followed by task B (index
                    // 200), which sets mIndex to 200; A's callback returns here, and only B
                    // redraws.
                    if (mIndex != index) {
                        return;
                    }
                    if (fetchWeatherCompleteEvent.weatherInfo != null) {
                        mWeatherInfo = fetchWeatherCompleteEvent.weatherInfo;
                    } else {
                        AreaWeatherInfo weatherInfo = AreaWeatherCache.getInstance().getAreaWeather(area);
                        // Cache fallback only when the cached city id matches the requested area;
                        // otherwise the previous mWeatherInfo is kept.
                        if (weatherInfo != null && area != null && weatherInfo.getCityId().equals(area.getAreaId())) {
                            mWeatherInfo = weatherInfo;
                        }
                    }
                    updateWidget(area);
                    unRegisterEvent();
                }
            });
        }

        /**
         * Stores the new city id under "changed_city", redraws with mWeatherInfo, and confirms the
         * switch by city name when the name is not empty.
         */
        private void updateWidget(DBMenuArea nextArea) {
            if (nextArea != null) {
                PrefUtils.putString("changed_city", nextArea.getAreaId());
            }
            if (WidgetUpdater.getInstance(mContext) != null) {
                WidgetUpdater.getInstance(mContext).update(mContext, mWeatherInfo);
            }

            if (nextArea != null && StringUtils.isNotEmpty(nextArea.getAreaName())) {
                ToastUtils.show("已成功为您切换到" + nextArea.getAreaName());
            }
        }

        private void unRegisterEvent() {
            EventDispatcher.getInstance().unsubscribe(this);
        }
    }


    /**
     * Returns the entry after the current city, wrapping to the start. Example with [A, B, C]:
     * current B gives index 2, so C; current C gives 3 ≥ 3, which resets to 0, so A. A current
     * city missing from the list leaves the index at 0, so A. Null input, or an exception from a
     * null id, returns the current area.
     */
    private DBMenuArea getNextCityId(List<DBMenuArea> menuAreaList, DBMenuArea nowSelectedArea) {
        if (menuAreaList == null || menuAreaList.size() == 0 || nowSelectedArea == null) {
            return nowSelectedArea;
        }
        int nextIndex = 0;
        try {
            for (int i = 0; i < menuAreaList.size(); i++) {
                DBMenuArea area = menuAreaList.get(i);
                String cityCode = area.getAreaId();
                if (nowSelectedArea.getAreaId().equals(cityCode)) {
                    nextIndex = i + 1;
                    break;
                }
            }
            if (nextIndex >= menuAreaList.size()) {
                nextIndex = 0;
            }
            return menuAreaList.get(nextIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowSelectedArea;
    }

    /**
     * 处理车贴点击事件
     *
     * @param intent
     */
    private void dealClick(Intent intent) {
        try {
            if (intent != null) {

                // -1 marks a missing widget id; an intent without an action or an id is ignored.
                int id = intent.getIntExtra(WIDGET_ID, -1);
                String action = intent.getAction();
                if (TextUtils.isEmpty(action) || id == -1) {
                    return;
                }
                String openCityId = intent.getStringExtra("areaId");
                WidgetTracker.trackClick(id);
                if (action.equals("widget_1_refresh")) {
                    refreshWeather(id);
                } else if (action.equals("widget_1_date")) {
                    try {
                        openCalendar(id, openCityId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (action.equals("city_change_flag")) {
                    WidgetTracker.recordCityChange(id);
                    // The current time serves as this switch's stamp and replaces mIndex, which
                    // makes older pending switches stale.
                    new SwitchCityTask(System.currentTimeMillis()).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 点击刷新
     *
     * @param id
     */

    private void refreshWeather(int id) {
        // Online, the held weather is cleared and a refresh message with arg1 = 1 is sent, so the
        // task sends a result toast; until its event arrives, paths that see null may queue their
        // own refresh.
        WidgetTracker.recordRefresh(id);

        if (!NetStateUtils.isNetworkAvailable(mContext)) {
            showToast("");
        } else {
            mWeatherInfo = null;
            Message message = Message.obtain();
            message.what = FLAG_WEATHER_REFRESH;
            message.arg1 = 1;
            Trace.d(TAG, "widgetService send handler refresh dealClick");
            mHandler.sendMessage(message);
        }
    }

    /**
     * 打开日历
     *
     * @param id
     */
    private void openCalendar(int id, String cityId) {
        // Acts only when both config checks pass. An installed calendar app is launched. Otherwise
        // a downloaded package is offered for install once, since the stored flag is set to 1
        // before installing and later taps skip this branch. Failing both, startCalendar runs.
        WidgetTracker.recordCalendarOpen(id);
        if (AppConfigService.getInstance().isCalendarEnabled() && AppConfigService.getInstance().isCalendarAllowed()) {
            if (ApkInstaller.isPackageInstalled(mContext, "com.calendar2345")) {
                AppLauncher.launchApp(mContext, "com.calendar2345");
            } else if (FileUtil.exists(FileUtil.getDownloadDir(mContext) + "rili2345.apk")
                    && PrefUtils.getInt("is_click_install_cacendar_apk", 0) <= 0) {
                PrefUtils.putInt("is_click_install_cacendar_apk", 1);
                ApkInstaller.installApk(mContext, FileUtil.getDownloadDir(mContext) + "rili2345.apk");
            } else {
                startCalendar(id, cityId);
            }
        }
    }

    /**
     * Needs a city id. On API 14 and later the calendar SDK opens its screen; below that, an
     * online device opens the main screen's lunar view and an offline one opens the system
     * calendar with a hint toast.
     */
    private void startCalendar(int id, String cityId) {
        if (mContext == null || TextUtils.isEmpty(cityId)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            SDKManager.openCalendarApp(mContext.getApplicationContext());
        } else {
            if (NetStateUtils.isNetworkAvailable(mContext)) {
                startCalendarWebView(cityId);
            } else {
                startSystemCalendar(mContext);
                showToast("联网可看详细日历");
            }
        }
    }


    /**
     * Opens the main activity's lunar view for the given area, or for the widget's current area
     * when none is given; CLEAR_TOP with RESET_TASK_IF_NEEDED reuses an existing task.
     */
    private void startCalendarWebView(String areaId) {
        Intent intent = MainIntentFactory.createMainIntent(this);
        intent.putExtra("from", "from_widget");
        if (intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.putExtra("lunarView", true);

            if (!TextUtils.isEmpty(areaId)) {
                intent.putExtra("redirect_city_id", areaId);
            } else {
                DBMenuArea currentArea = WidgetUpdater.getCurrentArea();
                if (currentArea != null && !TextUtils.isEmpty(currentArea.getAreaId())) {
                    intent.putExtra("redirect_city_id", currentArea.getAreaId());
                }
            }
            startActivity(intent);
        }
    }

    /**
     * Without a city id, the main screen is redirected to the widget's current area when one is
     * set.
     */
    protected void goMain() {
        goMain(null);
    }

    /**
     * Posted to mHandler so the activity start runs on the handler's thread, whichever thread
     * calls it.
     */
    protected void goMain(final String cityId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = MainIntentFactory.createMainIntent(mContext);
                intent.putExtra("from", "from_widget");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                if (!TextUtils.isEmpty(cityId)) {
                    intent.putExtra("redirect_city_id", cityId);
                } else {
                    DBMenuArea currentArea = WidgetUpdater.getCurrentArea();
                    if (currentArea != null && !TextUtils.isEmpty(currentArea.getAreaId())) {
                        intent.putExtra("redirect_city_id", currentArea.getAreaId());
                    }
                }

                startActivity(intent);
            }
        });
    }

    @SuppressLint("NewApi")
    private void startSystemCalendar(Context context) {
        try {
            Intent intent = new Intent();
            ComponentName componentName;
            // Build.VERSION.SDK is the string form of the API level, so it is parsed before
            // comparing with 8.
            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                componentName = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
            } else {
                componentName = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent it = getPackageManager().getLaunchIntentForPackage("");
                if (it != null) {
                    startActivity(it);
                } else {
                    startCalendarNewApi();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @SuppressLint("NewApi")
    private void startCalendarNewApi() {
        try {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    android.net.Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
                    builder.appendPath("time");
                    ContentUris.appendId(builder, System.currentTimeMillis());
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
                    List<ResolveInfo> listInfo = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
                    if ((listInfo != null) && (listInfo.size() > 0)) {
                        ComponentName searchInfo = intent.resolveActivity(mContext.getPackageManager());
                        if (searchInfo != null) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            goMain();
                        }
                    } else {
                        goMain();
                    }
                }
            } catch (Error e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            goMain();
        }
    }

    /**
     * Empty text shows nothing. One Toast is created lazily and reused, so a new message replaces
     * the text of the shown one instead of queueing another toast.
     */
    protected void showToast(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        if (mToast == null) {
            mToast = ToastCompat.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT);
            ToastUtils.bindToast(mToast);
        }
        mToast.setText(result);
        mToast.show();
    }

}
