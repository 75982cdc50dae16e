/*
 * Keeps one static IFishModuleCallback through which fish module code reaches the app: to create
 * the fish view, fetch game info, log in and out, and open pages, videos and dialogs.
 */
package com.zalrevio.module.fishgame;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.module.fishgame.fishview.FishLiveAreaView;

/**
 * Holds the fish module's callbacks, which FishModuleManager.init registers at the app's start.
 */
public class FishModuleHelper {

    public interface IFishModuleCallback {
        FishLiveAreaView newFishLiveView(FragmentActivity activity);

        void fetchFishAndGameInfo(boolean force);

        String getHomeBgFile();

        void login();

        void logout();

        void openFishDetailPage();

        void openIncentiveVideo(String taskJson);

        void showFishUpgradeDialog(FragmentActivity activity, String info);
    }

    /**
     * Null until setCallback runs, so callers must check it before use; a later setCallback
     * replaces the earlier one.
     */
    private static IFishModuleCallback callback;

    public static void setCallback(IFishModuleCallback fishModuleCallback) {
        callback = fishModuleCallback;
    }

    public static IFishModuleCallback getCallback() {
        return callback;
    }
}
