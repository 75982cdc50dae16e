/*
 * Builds the ongoing resident notification entirely from local state. The default city comes from
 * UserAreaManager, its weather from AreaWeatherCache, and its colour resources from
 * NotificationHelper, with NotiStyleHelper as the fallback for text colour. Each button is a
 * PendingIntent that starts ResidentNotificationService with an action from NotificationHelper,
 * and a tap opens the package's launch activity. Nothing is fetched or posted here; the caller
 * shows the returned Notification.
 */
package com.zalrevio.notification.creator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.WeatherResUtils;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.homepage.model.NotiStyleHelper;
import com.zalrevio.notification.NotificationBuilderCompact;
import com.zalrevio.notification.NotificationHelper;
import com.zalrevio.notification.ResidentNotificationService;

/**
 * The resident weather notification: the default city's cached weather, in the colours chosen in
 * the settings, with its voice, refresh and close buttons; a tap opens the app.
 */
public class NotificationCreator {

    /**
     * @param data the notification bar's server data; the weather notification takes null
     */
    public Notification createNotification(DTOBaseModel data, int notificationId) {
        // Builds with the voice button in its idle state.
        return createNotification(data, notificationId, false);
    }

    public Notification createNotification(DTOBaseModel data, int notificationId, boolean voicePlaying) {
        Context context = ActivityProvider.getAppContext();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_resident);
        DBMenuArea area = UserAreaManager.getInstance().getDefaultCity();
        // With no default city there is no weather lookup. The city text becomes empty and the
        // no-weather text is shown.
        AreaWeatherInfo info = area == null ? null : AreaWeatherCache.getInstance().getWeather(context, area);
        views.setTextViewText(R.id.notification_city, area == null ? "" : area.getAreaName());
        if (info != null && info.getSk() != null) {
            SkWeather sk = info.getSk();
            // Temperature comes first, then condition. For example, temp "23" and condition
            // "Sunny" read "23° Sunny".
            views.setTextViewText(R.id.notification_weather, sk.getSk_temp() + "° " + sk.getCondition());
            // The icon is chosen from the weather type and whether the cached info marks it as
            // night.
            views.setImageViewResource(R.id.notification_icon,
                    WeatherResUtils.getWeatherIconRes(context, sk.getType(), info.isNight(), false));
        } else {
            views.setTextViewText(R.id.notification_weather, context.getString(R.string.notification_no_weather));
        }
        // A zero resource means no colour was chosen, so NotiStyleHelper's title colour is used
        // instead. The same colour goes to both text views.
        int textColorRes = NotificationHelper.getTextColorRes();
        int textColor = textColorRes != 0 ? context.getResources().getColor(textColorRes)
                : NotiStyleHelper.getInstance().getTitleColor();
        views.setTextColor(R.id.notification_city, textColor);
        views.setTextColor(R.id.notification_weather, textColor);
        int bgColorRes = NotificationHelper.getBgColorRes();
        // With no background resource, the layout's own background is left unchanged.
        if (bgColorRes != 0) {
            views.setInt(R.id.notification_root, "setBackgroundColor", context.getResources().getColor(bgColorRes));
        }
        views.setImageViewResource(R.id.notification_voice, voicePlaying ? R.drawable.ic_voice_playing : R.drawable.ic_voice);
        // All three buttons target the same service class and differ only in their action string,
        // which also sets their request codes.
        views.setOnClickPendingIntent(R.id.notification_voice, serviceAction(context, NotificationHelper.ACTION_PLAY_VOICE));
        views.setOnClickPendingIntent(R.id.notification_refresh, serviceAction(context, NotificationHelper.RESIDENT_NOTIFY_TAG));
        views.setOnClickPendingIntent(R.id.notification_close, serviceAction(context, NotificationHelper.ACTION_CANCEL_RESIDENT));
        // Can be null when the package has no launch activity; no content intent is set in that
        // case.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The notificationId doubles as the request code of the launch PendingIntent.
        // FLAG_IMMUTABLE keeps that intent's contents as created.
        return new NotificationBuilderCompact(context)
                .setSmallIcon(R.drawable.icon)
                .setSmallIconV21(R.drawable.notification_small_icon_v21)
                .setAccentColor(context.getResources().getColor(R.color.notification_accent_color_v21))
                .setContent(views)
                .setContentIntent(launch == null ? null : PendingIntent.getActivity(context, notificationId, launch,
                        PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build();
    }

    /**
     * The request code comes from the action string's hashCode, so the same action always yields
     * the same code across builds.
     */
    private static PendingIntent serviceAction(Context context, String action) {
        Intent intent = new Intent(action).setClass(context, ResidentNotificationService.class);
        return PendingIntent.getService(context, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
