/*
 * Application class whose main-process startup runs a fixed sequence: statistics, networking,
 * directories, push registration, ads, error hook, interactive SDK, storage and area data. Other
 * processes only set the instance and directories. Static fields expose the single instance, a
 * handler and the directory paths under the external root folder. Those paths are filled in by a
 * background task, so they stay null until it runs. getWeatherDataStore and writeLog build their
 * objects on first use.
 */
package com.zalrevio;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.multidex.MultiDex;
import android.text.TextUtils;

import com.android2345.core.framework.BaseApplication;
import com.android2345.core.hook.HookCallback;
import com.android2345.core.hook.RemoteExceptionHook;
import com.android2345.core.http.HttpClientConfig;
import com.android2345.core.interact.InteractiveSdk;
import com.android2345.core.repository.storage.StorageManager;
import com.android2345.core.repository.storage.file.FileLogWriter;
import com.calendar2345.SDKManager;
import com.galdetix.ads.AdSdkManager;
import com.squareup.leakcanary.LeakCanary;
import com.pelvivia.log.Statistics;
import com.zalrevio.advertise.config.AdConfig;
import com.zalrevio.data.store.WeatherDataStore;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.http.HttpManager;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.data.db.DatabaseHelper;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.request.RequestApi;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.module.fishgame.FishModuleManager;
import com.zalrevio.utils.LaunchRecordUtil;
import com.zalrevio.utils.FileUtils;
import com.zalrevio.utils.LogTags;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.video.vitamio.VideoLibraryHelper;
import com.umeng.analytics.MobclickAgent;
import com.we.interfaces.SdkInitListener;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;

/**
 * Application
 */
public class WeatherApplication extends BaseApplication {

    public static final boolean IS_DEBUG = true;
    public static final boolean IS_BETA = false;
    /**
     * True exactly when AdConfig.isOnline() returns false at class load.
     */
    public static final boolean IS_RELEASE = !AdConfig.isOnline();
    public static String rootDir;
    public static String cityVoiceFile;
    public static String voiceDir;
    public static String apkDownloadDir;
    public static String tmpResPath;
    public static String backResPath;
    /**
     * Bound to the looper of the thread that initialises this class.
     */
    public static Handler handler = new Handler();

    private static long startTime;
    private static WeatherDataStore weatherDataStore;
    private static WeatherApplication instance = null;

    public boolean isInForeground;

    @Override
    protected void onMainProcessCreate() {
        // Set first, because initDirsAndResources, initXiaomiPush and the toast in BaseActivity
        // read it.
        instance = this;
        // isJustStarted compares against this and returns true only within 1000 ms of it.
        startTime = System.currentTimeMillis();
        // 初始化统计
        Statistics.init(this);
        Statistics.setDebug(false);

        // 统计：计算app启动间隔
        Statistics.setAppStartInterval(instance, 5);
        // 统计计算用户活跃间隔
        Statistics.setAppActivateInterval(instance, 6);

        MobclickAgent.setDebugMode(false);
        // 初始化网络
        HttpManager.init(this);
        HttpClientConfig.init();
        // Returns at once, and the directory fields are assigned later on a background thread.
        initDirsAndResources();
        initXiaomiPush();
        HomeDataUtils.init();
        LeakCanary.install(this);   //Android LeakCanary集成

        // Both listener callbacks are empty, so the result of ad SDK startup is not acted on.
        AdSdkManager.init(this, false, new SdkInitListener() {

            @Override
            public void onFail() {

            }

            @Override
            public void onSuccess() {

            }
        });

        //错误 Hook
        initErrorHook();
        //互动SDK初始化
        initInteractiveSdk();

        StorageManager.init(this);
        DatabaseHelper.initAreaData(this);
        FishModuleManager.init();
        LaunchRecordUtil.recordStage(LaunchRecordUtil.STAGE_APP_INIT);
    }

    @Override
    protected void onSubProcessCreate() {
        // Other processes skip every SDK setup above and set only the instance and directories.
        instance = this;
        initDirsAndResources();
    }

    @Override
    public boolean isMultiProcessEnabled() {
        return false;
    }

    @Override
    public String getMainProcessName() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static WeatherApplication getInstance() {
        return instance;
    }

    private static void initDirsAndResources() {
        AsyncExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // 文件目录名
                rootDir = FileUtils.getExternalDir(instance) + File.separator
                        + "weather2345";
                String fileName = rootDir + "/voicefile/city.zip";
                cityVoiceFile = rootDir + "/voicefile/city";
                File old = new File(fileName);
                if (old.exists()) {
                    // A file left at the old city.zip path is renamed to the cityVoiceFile path.
                    old.renameTo(new File(cityVoiceFile));
                }
                voiceDir = rootDir + "/voicefile/";
                apkDownloadDir = rootDir + "/apkdownload/";
                tmpResPath = voiceDir + "tmp.res";
                backResPath = voiceDir + "back.res";
                VideoLibraryHelper.init(instance, AppUtils.getChannel(instance));

                // 移除头部动画配置
                PrefUtils.remove("title_img_anim");
                // 迁移以前老的通知配置
                migrateNotificationSetting();

                try {
                    // The version check below waits 5000 ms on this background thread, so the
                    // first-start time is recorded about five seconds after launch.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 版本号变化时记录该版本首次启动时间
                final String lastVersion = PrefUtils.getString("CURRENT_VERSION_APP");
                final String currentVersion = AppUtils.getAppVersion();
                if (!TextUtils.isEmpty(currentVersion)) {
                    // An empty current version skips the update. A missing or different stored
                    // version resets the first-start time and stores the current version, while an
                    // equal one leaves both unchanged.
                    if (!TextUtils.isEmpty(lastVersion)) {
                        // 当前版本和新的版本不相同时，更新启动时间
                        if (!lastVersion.equals(currentVersion)) {
                            // Stored in seconds, for example 3600500 ms becomes 3600.
                            PrefUtils.putLong("CURRENT_VERSION_APP_FIRST_START", (System.currentTimeMillis() / 1000));
                            PrefUtils.putString("CURRENT_VERSION_APP", currentVersion);
                        }
                    } else {
                        // 没有记录过版本号时，同样更新启动时间
                        PrefUtils.putLong("CURRENT_VERSION_APP_FIRST_START", (System.currentTimeMillis() / 1000));
                        PrefUtils.putString("CURRENT_VERSION_APP", currentVersion);
                    }
                }
            }
        });
    }

    private void initErrorHook() {
        RemoteExceptionHook.install(this, new HookCallback.OnHookListener() {
            @Override
            public void onHook(Message message) {
                // Each hooked RemoteServiceException is reported as a statistics event carrying
                // the message text.
                StatisticsUtils.onEventValue(getInstance(), LogTags.TAG, "RemoteServiceException has been hooked-->" + message);

            }
        });
    }


    private void initInteractiveSdk() {
        InteractiveSdk.init(this, new InteractiveSdk.OnUpdateListener() {
            @Override
            public void onUpdate(String tag) {
                StatisticsUtils.onEvent(getInstance(), "互动SDK更新");
            }
        });
    }

    /**
     * The app's own server calls (help, feedback, voice).
     */
    public static RequestApi getWeatherApi() {
        return ApiClient.create(RequestApi.class);
    }

    public static WeatherDataStore getWeatherDataStore() {
        // Built from instance on the first call, so onMainProcessCreate or onSubProcessCreate must
        // have run before it.
        if (weatherDataStore == null) {
            weatherDataStore = WeatherDataStore.WeatherDataStoreFactory.create(instance);
        }
        return weatherDataStore;
    }

    public static boolean isJustStarted() {
        return System.currentTimeMillis() - startTime < 1000;
    }

    public static void initXiaomiPush() {
        try {
            // 注册小米推送服务
            if (AdConfig.isOnline()) {
                MiPushClient.registerPush(getInstance(), "YOUR_MIPUSH_APP_ID_ONLINE", "YOUR_MIPUSH_APP_KEY_ONLINE");
            } else if (AdConfig.isPreRelease()) {
                MiPushClient.registerPush(getInstance(), "YOUR_MIPUSH_APP_ID_PRE", "YOUR_MIPUSH_APP_KEY_PRE");
            } else {
                MiPushClient.registerPush(getInstance(), "YOUR_MIPUSH_APP_ID_TEST", "YOUR_MIPUSH_APP_KEY_TEST");
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private static void migrateNotificationSetting() {
        String newVersionNotiStr = PrefUtils.getString("notification");
        // Turns the old string setting into the boolean notification_master: only the exact "no"
        // disables it and any other non-empty value enables it. The old key is then removed, so
        // the migration runs once.
        if (!TextUtils.isEmpty(newVersionNotiStr)) {
            if (newVersionNotiStr.equals("no")) {
                PrefUtils.putBoolean("notification_master", false);
            } else {
                PrefUtils.putBoolean("notification_master", true);
            }
            PrefUtils.remove("notification");
        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        SDKManager.destroy(this);
    }

    private static FileLogWriter logWriter;

    public static void writeLog(String pushData) {
        if (logWriter == null) {
            // The writer is created on the first write, under a log folder in rootDir, and reused
            // afterwards.
            logWriter = FileLogWriter.create(rootDir + File.separator + "log", "push_log.dat");
        }
        logWriter.write(pushData);
    }


}
