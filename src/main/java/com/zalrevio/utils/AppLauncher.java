/*
 * Opens another app's launcher screen by package name; nothing happens when the package has no
 * launch intent.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Opens another installed app.
 */
public class AppLauncher {

    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The new-task flag lets a context that is not an activity start it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
