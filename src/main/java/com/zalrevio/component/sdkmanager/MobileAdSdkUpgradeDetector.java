/*
 * Compares an MD5 of the ad SDK jar kept under the app's files directory with the hash saved in
 * preferences. It notifies the listener when no hash was saved yet or when the hash changed. It
 * then saves the current hash so the next call compares against it.
 */
package com.zalrevio.component.sdkmanager;

import android.app.Application;
import android.text.TextUtils;

import com.zalrevio.utils.FileUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.utils.PrefUtils;

import java.io.File;

@Deprecated
public class MobileAdSdkUpgradeDetector {

    private static String TAG = "MobileAdSdkUpgradeDetector";
    private static final String SDK_JAR_NAME = "mobAds.jar";
    private static final String SDK_MD5_KEY = "ssp_sdk_md5";

    public interface OnSdkDetectorListener {
        void onPatchUpgradeDetected(String newMd5);
    }

    public static void detectUpgrade(Application application, OnSdkDetectorListener listener) {
        if (listener == null) {
            Trace.w(TAG, "Did you forget to pass the OnSdkDetectorListener? ");
            return;
        }
        File sdkJar = getSdkJarFile(application);
        if (!sdkJar.exists()) {
            return;
        }
        String lastStoredSdkJarMd5 = PrefUtils.getString(SDK_MD5_KEY);
        String currentSdkJarMd5 = FileUtils.getMd5(sdkJar);
        // Fires when nothing was saved yet, which includes the first run, or when a non-empty
        // current hash differs from the saved one; e.g. saved "a" and current "b" notifies with
        // "b", while saved "a" and current "a" stays silent.
        if (TextUtils.isEmpty(lastStoredSdkJarMd5) || (!TextUtils.isEmpty(currentSdkJarMd5) && !currentSdkJarMd5.equals(lastStoredSdkJarMd5))) {
            listener.onPatchUpgradeDetected(currentSdkJarMd5);
        }
        // Runs whether or not the listener fired, so repeated calls with an unchanged jar stay
        // quiet; an empty hash stored here makes the next call fire.
        PrefUtils.putString(SDK_MD5_KEY, currentSdkJarMd5);
    }

    private static File getSdkJarFile(Application application) {
        // Resolves to <filesDir>/.mobAds/mobAds.jar.
        String absPath = application.getFilesDir().getAbsolutePath() + "/" + ".mobAds";
        return new File(absPath, SDK_JAR_NAME);
    }
}
