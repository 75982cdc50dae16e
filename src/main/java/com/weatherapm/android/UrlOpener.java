package com.weatherapm.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Browsers for web pages, and links opened in the app's web page.
 */
public class UrlOpener {

    /**
     * Opens the params' "URL" in the app's web page.
     */
    public static void open(Activity activity, boolean external, UrlParams params) {
        if (activity != null) {
            AppHelper.openWebPage(activity, params);
        }
    }

    /**
     * The packages that open http pages, the default browser first.
     */
    public static String[] getBrowserPackages() {
        PackageManager pm = ActivityProvider.getAppContext().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        List<String> packages = new ArrayList<>();
        ResolveInfo preferred = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (preferred != null && preferred.activityInfo != null) {
            packages.add(preferred.activityInfo.packageName);
        }
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages.toArray(new String[0]);
    }
}
