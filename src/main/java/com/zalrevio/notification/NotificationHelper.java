/*
 * Static helpers for the resident notification and for the prompt asking the user to turn system
 * notifications on, with every bit of state kept in preferences. Start, cancel and update calls go
 * to ResidentNotificationService and ResidentNotificationUpdater, and all except cancel first
 * check the enabled setting. A "time_count" record of shows drives getNextNotifyTime, which
 * ensureResidentNotification uses to switch a disabled notification back on and
 * scheduleResidentAlarm uses to set a wake-up alarm. Colour choices are stored as small int codes
 * and mapped to and from colour resources. shouldShowDialog combines system state, a shown-today
 * check and a seven-day cooldown.
 */
package com.zalrevio.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.core.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.utils.ResourceUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.utils.PrefUtils;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.NumberUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    /**
     * Codes saved under PREF_KEY_TEXT_COLOR; DEFAULT is 5 rather than 0, and changing any value
     * changes how already saved settings read back.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ResidentNotificationTextColor.DEFAULT, ResidentNotificationTextColor.WHITE, ResidentNotificationTextColor.GRAY, ResidentNotificationTextColor.GOLD, ResidentNotificationTextColor.GREEN})
    public @interface ResidentNotificationTextColor {
        int DEFAULT = 5;
        int WHITE = 1;
        int GRAY = 2;
        int GOLD = 3;
        int GREEN = 4;
    }

    /**
     * Codes saved under PREF_KEY_BG_COLOR; only GRAY maps to a colour resource.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ResidentNotificationBg.DEFAULT, ResidentNotificationBg.GRAY})
    public @interface ResidentNotificationBg {
        int DEFAULT = 1;
        int GRAY = 2;
    }

    public static final int NOTIFICATION_ID = 30001;
    public static final int NOTIFICATION_ID_SECONDARY = 30002;

    public static final String RESIDENT_NOTIFY_TAG = "com.zalrevio.residentnotify";

    public static final String LAST_UPDATE_TIME_KEY = "LAST_RESIDENT_NOTIFICATION_UPDATE_TIME";

    public static final String DATE_ALARM_KEY = "resident_date_alarm_key";

    public static final String ACTION_OPEN_RESIDENT = "action_open_resident_notification_weather2345";
    public static final String ACTION_CANCEL_RESIDENT = "action_cancel_resident_notification_weather2345";
    public static final String ACTION_OPEN_APP = "com.weatherfz2345_action_open_app_weather2345";
    public static final String ACTION_PLAY_VOICE = "action_play_weather_voice";
    public static final String ACTION_CHECK_RESIDENT = "action_check_resident_notification_weather2345";

    /**
     * Holds the show record as "<millis>_<count>", written by saveShowCount and parsed by
     * getNextNotifyTime and incrementShowCount.
     */
    private static final String PREF_KEY_RESIDENT = "sp_key_resident_notification";
    private static final String PREF_KEY_SETTING = "sp_resident_notification_setting_key";
    private static final String PREF_KEY_DIALOG_NEXT = "sp_should_show_notification_per_dialog_next";
    private static final String PREF_KEY_TEXT_COLOR = "sp_resident_notification_text_key";
    private static final String PREF_KEY_BG_COLOR = "sp_resident_notification_bg_key";

    private static final String PREF_KEY_DIALOG = "sp_should_show_notification_per_dialog";
    private static final String PREF_KEY_DIALOG_TIME = "sp_time_show_notification_per_dialog";

    /**
     * The check and resident alarms use different request codes, so neither PendingIntent replaces
     * the other.
     */
    private static final int CHECK_REQUEST_CODE = 3;//定时检查常驻的state
    private static final int ALARM_REQUEST_CODE = 4;

    private static final int COLOR_GRAY_MODE = 2;//灰色模式

    /**
     * From Android O a background start must use startForegroundService; any error from starting
     * is caught and printed, so callers never see it.
     */
    public static void startResidentService() {
        if (!isResidentEnabled()) {
            return;
        }

        Intent serviceIntent = new Intent(ActivityProvider.getContext(), ResidentNotificationService.class);

        serviceIntent.setAction(ACTION_OPEN_RESIDENT);

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                ActivityProvider.getContext().startForegroundService(serviceIntent);
            } else {
                ActivityProvider.getContext().startService(serviceIntent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Skipped when the resident setting is off; ignoreLimit is passed straight to the updater.
     */
    public static void updateResidentNotification(boolean ignoreLimit) {
        if (!isResidentEnabled()) {
            return;
        }
        Trace.d("dev", "updateResidentNotification");
        new ResidentNotificationUpdater(ignoreLimit).update(-1);
    }

    /**
     * 刷新常驻通知
     */
    public static void refreshResidentNotification(){
        if(!isResidentEnabled()){
            return;
        }
        new ResidentNotificationUpdater().refresh();
    }

    /**
     * Sends the cancel action without checking the enabled setting, and uses plain startService on
     * every version.
     */
    public static void cancelResidentService() {
        Intent serviceIntent = new Intent(ActivityProvider.getContext(), ResidentNotificationService.class);
        serviceIntent.setAction(ACTION_CANCEL_RESIDENT);
        try {
            ActivityProvider.getContext().startService(serviceIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 判断系统通知是否开启
     */
    public static boolean isNotificationEnabled(Context context) {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return true;
    }


    /**
     * A null notification is ignored; errors from the manager are caught and printed.
     */
    public static void showNotification(Notification notification, int notificationId) {
        if (notification == null) {
            return;
        }
        try {
            NotificationManager mNotificationManager = (NotificationManager) ActivityProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, notification);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static void cancelNotification(int notificationId) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) ActivityProvider.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notificationId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取下一次通知的时间
     * <p>
     * 如果已经达到上限（3次），则不再返回
     */
    public static Calendar getNextNotifyTime() {
        if (!PrefUtils.contains(PREF_KEY_RESIDENT)) {
            return null;
        }

        String spString = PrefUtils.getString(PREF_KEY_RESIDENT, null);
        if (TextUtils.isEmpty(spString)) {
            return null;
        }

        // Both parts are parsed with -1 as the failure value, so a record like "abc_1" ends up
        // returning null.
        String[] previousRecord = spString.split("_");
        if (spString == null || previousRecord.length < 2) {
            return null;
        }

        long previousNotifyTime = NumberUtils.parseLong(previousRecord[0], -1L);
        int previousCount = NumberUtils.parseInt(previousRecord[1], -1);
        if (previousNotifyTime == -1L || previousCount == -1) {
            return null;
        }

        if (previousCount < 3) {
            Calendar nextTime = Calendar.getInstance();
            nextTime.setTimeInMillis(previousNotifyTime);
            // 计算（+15天表示第二次通知，+30天表示第三次通知）
            nextTime.add(Calendar.DATE, previousCount == 1 ? 15 : 30);
            nextTime.set(Calendar.HOUR_OF_DAY, 0);
            nextTime.set(Calendar.MINUTE, 0);
            nextTime.set(Calendar.SECOND, 0);
            return nextTime;
        }
        return null;
    }

    /**
     * Example: "T_2" becomes "<now>_3", after which getNextNotifyTime returns null; a missing or
     * unparsable record starts the count at 1, and the stored time is always replaced by now.
     */
    public static void incrementShowCount() {
        int newCount = 0;
        //获取上次通知的次数
        String latestRecord = PrefUtils.getString(PREF_KEY_RESIDENT, null);
        if (!TextUtils.isEmpty(latestRecord)) {
            String[] previousRecord = latestRecord.split("_");
            if (latestRecord != null && previousRecord.length >= 2) {
                int previousCount = NumberUtils.parseInt(previousRecord[1], -1);
                if (previousCount != -1) {
                    newCount = previousCount + 1;
                }
            }
        }
        if (newCount == 0) {
            newCount = 1;
        }
        //保存本次通知的时间和第几次通知
        saveShowCount(newCount);
    }

    /**
     * 保存通知的次数
     */
    private static void saveShowCount(int count) {
        if (count < 0) {
            return;
        }
        PrefUtils.putString(PREF_KEY_RESIDENT, Calendar.getInstance().getTimeInMillis() + "_" + count);
    }

    /**
     * With the record gone getNextNotifyTime returns null, so a disabled notification is no longer
     * switched back on.
     */
    public static void clearResidentPref() {
        PrefUtils.remove(PREF_KEY_RESIDENT);
    }

    /**
     * If the setting is on the service is started; if off, it is switched on and started once the
     * time from getNextNotifyTime has passed, i.e. 15 or 30 days after the recorded show.
     */
    public static void ensureResidentNotification() {

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }

        if (isResidentEnabled()) {
            startResidentService();
        } else {
            Calendar nextNotifyTime = getNextNotifyTime();
            if (nextNotifyTime != null) {
                Calendar current = Calendar.getInstance();
                current.setTimeInMillis(System.currentTimeMillis());
                if (current.getTimeInMillis() >= nextNotifyTime.getTimeInMillis()) {
                    setResidentEnabled(true);
                    startResidentService();
                }
            }
        }

    }

    /**
     * Defaults to true, so the notification counts as enabled until the setting is written.
     */
    public static boolean isResidentEnabled() {
        return PrefUtils.getBoolean(PREF_KEY_SETTING, true);
    }
    public static void setResidentEnabled(boolean isEnable) {
        PrefUtils.putBoolean(PREF_KEY_SETTING, isEnable);
    }

    /**
     * Read-then-write of a counter, so two calls running together can count once.
     */
    public static void recordServiceAlive() {
        PrefUtils.putInt("key_service_alive_time", getServiceAliveTime() + 1);
    }

    public static int getServiceAliveTime() {
        return PrefUtils.getInt("key_service_alive_time", 0);
    }

    public static void resetServiceAliveTime() {
        PrefUtils.putInt("key_service_alive_time", 0);
    }

    /**
     * With nothing saved the time is 0 and this returns the day of year of the epoch in the
     * default time zone.
     */
    public static int getDialogDay() {
        Calendar current = Calendar.getInstance();
        long last = PrefUtils.getLong(PREF_KEY_DIALOG_TIME, 0L);

        current.setTimeInMillis(last);
        return current.get(Calendar.DAY_OF_YEAR);
    }

    public static void recordDialogShowTime() {
        PrefUtils.putLong(PREF_KEY_DIALOG_TIME, System.currentTimeMillis());
    }

    /**
     * Compares the year and day-of-year of the last recorded show with today's.
     */
    public static boolean isDialogShownToday() {
        int latestDay = getDialogDay();
        Calendar latest = Calendar.getInstance();
        latest.setTimeInMillis(PrefUtils.getLong(PREF_KEY_DIALOG_TIME, 0L));

        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        return current.get(Calendar.DAY_OF_YEAR) == latestDay && current.get(Calendar.YEAR) == latest.get(Calendar.YEAR);
    }

    /**
     * Returns 0 for every stored code except GRAY, and callers get 0 as "no background colour".
     */
    public static
    @ColorRes
    int getBgColorRes() {
        int residentColor = PrefUtils.getInt(PREF_KEY_BG_COLOR, ResidentNotificationBg.DEFAULT);
        if (residentColor == ResidentNotificationBg.GRAY) {
            return R.color.bg_color_resident_notification_gray;
        }
        return 0;
    }

    public static String getBgColorName() {
        int bgColor = PrefUtils.getInt(PREF_KEY_BG_COLOR, ResidentNotificationBg.DEFAULT);
        if (bgColor == ResidentNotificationBg.GRAY) {
            return ResourceUtils.getString(R.string.text_color_gray);
        }
        return ResourceUtils.getString(R.string.text_color_default);
    }

    public static String getTextColorName() {
        int textColor = PrefUtils.getInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.DEFAULT);
        switch (textColor) {
            case ResidentNotificationTextColor.WHITE:
                return ResourceUtils.getString(R.string.text_color_white);
            case ResidentNotificationTextColor.GRAY:
                return ResourceUtils.getString(R.string.text_color_gray);
            case ResidentNotificationTextColor.GOLD:
                return ResourceUtils.getString(R.string.text_color_gold);
            case ResidentNotificationTextColor.GREEN:
                return ResourceUtils.getString(R.string.text_color_green);
            default:
                return ResourceUtils.getString(R.string.text_color_default);
        }
    }

    /**
     * Any resource other than the gray background, 0 included, is stored as DEFAULT.
     */
    public static void setBgColor(@ColorRes int color) {
        if (color == R.color.bg_color_resident_notification_gray) {
            PrefUtils.putInt(PREF_KEY_BG_COLOR, ResidentNotificationBg.GRAY);
        } else {
            PrefUtils.putInt(PREF_KEY_BG_COLOR, ResidentNotificationBg.DEFAULT);
        }
    }

    /**
     * DEFAULT and any unknown stored code both return 0.
     */
    public static
    @ColorRes
    int getTextColorRes() {
        int textColor = PrefUtils.getInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.DEFAULT);
        switch (textColor) {
            case ResidentNotificationTextColor.WHITE:
                return R.color.text_color_resident_notification_white;
            case ResidentNotificationTextColor.GRAY:
                return R.color.text_color_resident_notification_gray;
            case ResidentNotificationTextColor.GOLD:
                return R.color.text_color_resident_notification_gold;
            case ResidentNotificationTextColor.GREEN:
                return R.color.text_color_resident_notification_green;
            case ResidentNotificationTextColor.DEFAULT:
                return 0;
        }
        return 0;
    }

    /**
     * The case labels must be compile-time constants for the switch, so these R.color values are
     * constant here; any other colour, 0 included, is stored as DEFAULT.
     */
    public static void setTextColor(@ColorRes int color) {
        switch (color) {
            case R.color.text_color_resident_notification_white:
                PrefUtils.putInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.WHITE);
                break;
            case R.color.text_color_resident_notification_gray:
                PrefUtils.putInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.GRAY);
                break;
            case R.color.text_color_resident_notification_gold:
                PrefUtils.putInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.GOLD);
                break;
            case R.color.text_color_resident_notification_green:
                PrefUtils.putInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.GREEN);
                break;
            default:
                PrefUtils.putInt(PREF_KEY_TEXT_COLOR, ResidentNotificationTextColor.DEFAULT);
                break;
        }
    }

    //是否弹窗过了
    public static boolean isDialogShown() {
        return PrefUtils.getBoolean(PREF_KEY_DIALOG, false);
    }

    /**
     * Starts the seven-day cooldown read by isDialogCooldownActive through the same PrefsManager
     * key.
     */
    public static void saveDialogNextTime() {
        PrefsManager.getInstance().saveLong(PREF_KEY_DIALOG_NEXT, System.currentTimeMillis());
    }

    //弹窗是否在冷却中
    public static boolean isDialogCooldownActive() {
        //7*86400*1000L
        long lastSaveTime = PrefsManager.getInstance().getLong(PREF_KEY_DIALOG_NEXT, 0L);
        long dateTimePeriod = System.currentTimeMillis() - lastSaveTime;
        // Seven days is 604,800,000 ms.
        long periodMils = TimeUnit.DAYS.toMillis(7);
        return dateTimePeriod < periodMils;
    }

    /**
     * From Android O opens the app's notification settings, passing the package and the uid as
     * "app_uid"; earlier versions open the app details page. Errors such as no matching activity
     * are caught and printed.
     */
    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            //android 8.0引导
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * True only when system notifications are off, the dialog was not recorded today and the
     * seven-day cooldown is over; the checks stop at the first failing one.
     */
    public static boolean shouldShowDialog() {
        return !isNotificationEnabled(ActivityProvider.getContext())
                && !NotificationHelper.isDialogShownToday()
                && !NotificationHelper.isDialogCooldownActive();
    }

    /**
     * Nothing is scheduled when there is no next time or it is already past.
     */
    public static void scheduleResidentAlarm() {

        long currentTime = System.currentTimeMillis();
        Calendar nextTime = getNextNotifyTime();
        if (nextTime == null) {
            return;
        }

        if (nextTime.getTimeInMillis() < currentTime) {
            return;
        }

        long futureTime = nextTime.getTimeInMillis();
        Intent alarmIntent = new Intent(ACTION_OPEN_RESIDENT);
        alarmIntent.setClass(ActivityProvider.getContext(), ResidentNotificationService.class);
        try {
            // A fixed request code with the same action and class yields the same PendingIntent,
            // so a new alarm replaces the earlier one.
            // From Android O the alarm starts the service as a foreground one, which it may from the
            // background; from Android S a pending intent must say it is immutable.
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(ActivityProvider.getContext(), ALARM_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getService(ActivityProvider.getContext(), ALARM_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) ActivityProvider.getContext().getSystemService(Context.ALARM_SERVICE);

            // From KitKat plain set may be delayed or batched by the system, so setExact is used
            // to fire at the computed time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 定时检测常驻state
     */
    public static void scheduleCheckAlarm(Context context) {
        long AFTER_MINUTE_INTERVAL = 1 * 60000;
        if (context == null) {
            return;
        }
        long futureTime = System.currentTimeMillis() + AFTER_MINUTE_INTERVAL;
        Intent alarmIntent = new Intent(ACTION_CHECK_RESIDENT);

        alarmIntent.setClass(context, ResidentNotificationService.class);
        try {
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, CHECK_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getService(context, CHECK_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) ActivityProvider.getContext().getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureTime, pendingIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    /**
     * FLAG_NO_CREATE returns the existing PendingIntent or null, so cancelling works only when
     * action, class and request code match the one built in scheduleCheckAlarm.
     */
    public static void cancelCheckAlarm(Context context) {
        Intent alarmIntent = new Intent(ACTION_CHECK_RESIDENT);
        alarmIntent.setClass(context, ResidentNotificationService.class);
        try {
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? PendingIntent.getForegroundService(context, CHECK_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE)
                    : PendingIntent.getService(context, CHECK_REQUEST_CODE, alarmIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) ActivityProvider.getContext().getSystemService(Context.ALARM_SERVICE);
            //确认真的创建了
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
