/*
 * Reads facts about this app and the device from the package manager and build info: version name
 * and code, channel meta-data, label, package name, model and screen size. The version readers
 * share packageInfo, which looks up this app through the application context and yields null on
 * failure, so each of them turns that case into an empty string. The other helpers use the
 * caller's context.
 */
package com.zalrevio.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.zalrevio.WeatherApplication;

/**
 * 应用信息
 */
public class AppUtils {

    private static PackageInfo packageInfo() {
        Context context = WeatherApplication.getAppContext();
        try {
            // Flags 0 asks for no extra detail; only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters; the returned info is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 软件版本号 (versionName); empty when the package can't be read.
     */
    public static String getAppVersion() {
        PackageInfo info = packageInfo();
        // A package whose manifest sets no version name also yields an empty string, not null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 内部版本号 (versionCode).
     */
    public static String getUserVersion() {
        PackageInfo info = packageInfo();
        // The code is turned to text, so version code 120 gives "120".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * 渠道: the manifest's UMENG_CHANNEL meta-data, empty when absent.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            return metaData == null ? "" : metaData.getString("UMENG_CHANNEL", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The phone as the about screen shows it: maker, model, Android version and screen size.
     */
    public static String getDeviceInfo(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Parts are joined with spaces; the size is the pixel width and height from the resources'
        // current display metrics.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android " + android.os.Build.VERSION.RELEASE
                + " " + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * The package an APK file holds; null when it can't be read.
     */
    public static String getApkPackageName(Context context, String apkPath) {
        android.content.pm.PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }
}
