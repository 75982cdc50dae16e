/*
 * Each start command initializes the SDK with the application context and reads the caller name
 * from the "buddy" extra. It then logs a statistics event built from this package name and that
 * caller, and a second event marking the launch as valid or invalid according to AppLaunchHelper.
 * Finally it stops itself, so the service never stays running between starts.
 */
package com.zalrevio.component.wakeUp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android2345.core.framework.AppContext;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.AppLaunchHelper;
import com.zalrevio.component.sdkmanager.SdkInitializer;

/**
 * 唤醒的服务
 *
 */
public class WokeUpService extends Service {

    public WokeUpService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkInitializer.init(AppContext.get());
        // If the extra is absent, buddy is null and string concatenation puts the literal text
        // "null" into the event names below.
        String buddy = intent.getStringExtra("com.2345android.extra.buddy");
        //统计被拉起次数
        String wakedUpStats = getPackageName() + "_被" + buddy;
        StatisticsUtils.onEvent(this, wakedUpStats + "拉起次数");
        //统计是不是有效拉起
        if(AppLaunchHelper.isValidLaunch()) {
            StatisticsUtils.onEvent(this, wakedUpStats + "有效拉起次数");
        } else {
            StatisticsUtils.onEvent(this, wakedUpStats + "无效拉起次数");
        }
        // All the work above runs synchronously, so the service can stop as soon as the events are
        // logged.
        this.stopSelf();
        return super.onStartCommand(intent, flags, startId);

    }
}
