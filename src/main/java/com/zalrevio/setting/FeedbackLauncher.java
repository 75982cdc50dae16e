/*
 * Starts the feedback screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
 * added; the screen is named by a class-name string.
 */
package com.zalrevio.setting;

import android.content.Intent;

import com.zalrevio.WeatherApplication;

/**
 * Opens the user's feedback, the message board screen.
 */
public class FeedbackLauncher {

    public static void open() {
        WeatherApplication.getAppContext().startActivity(new Intent()
                .setClassName(WeatherApplication.getAppContext(), "com.zalrevio.setting.MyFeedBackActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
