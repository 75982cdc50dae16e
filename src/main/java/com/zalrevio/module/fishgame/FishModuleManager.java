/*
 * Supplies the fish game module with its app-side behavior by installing one FishModuleHelper
 * callback in init(). The callback creates the live-area view, refreshes or clears fish data
 * through FishInfoService on fetch, login and logout, opens the detail page, and turns JSON
 * strings into task and level-up objects before starting a task or showing the upgrade dialog.
 */
package com.zalrevio.module.fishgame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.android2345.core.framework.DTOBaseModel;
import com.google.gson.Gson;
import com.zalrevio.homepage.HomeBgSelectHelper;
import com.zalrevio.module.fishgame.data.DTOLevelUpPopInfo;
import com.zalrevio.module.fishgame.data.DTOTaskInfo;
import com.zalrevio.module.fishgame.fishinfo.FishInfoDetailActivity;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.module.fishgame.fishinfo.FishTaskService;
import com.zalrevio.module.fishgame.fishview.FishLiveAreaView;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.FishUpgradeDialogHelper;
import com.weatherapm.android.PageNavigator;
import com.weatherapm.android.UrlParams;

public class FishModuleManager {


    /**
     * 注册钓鱼模块回调
     */
    public static void init() {
        FishModuleHelper.setCallback(new FishModuleHelper.IFishModuleCallback() {
            @Override
            public FishLiveAreaView newFishLiveView(FragmentActivity activity) {
                return new  FishLiveAreaView(activity);
            }

            @Override
            public void fetchFishAndGameInfo(boolean force) {
                // Unless forced, the refresh is skipped while FishTaskService reports a pending
                // reward.
                if (!force && FishTaskService.getInstance().isRewardPending()) return;
                FishInfoService.getInstance().fetchFishInfo();
                FishInfoService.getInstance().checkPlatformState();
            }

            @Override
            public String getHomeBgFile() {
                // Returns the background path currently chosen in HomeBgSelectHelper.
                return HomeBgSelectHelper.getSelectedBgPath();
            }

            @Override
            public void login() {
                FishInfoService.getInstance().refreshFishInfo();
            }

            @Override
            public void logout() {
                FishInfoService.getInstance().clearCache();
            }

            @Override
            public void openFishDetailPage() {
                // Opens on whatever activity ActivityProvider currently reports, with an empty
                // bundle, rather than on an activity passed in.
                PageNavigator.open(ActivityProvider.getCurrentActivity(),
                        FishInfoDetailActivity.class, false, new UrlParams(Bundle.EMPTY));
            }

            @Override
            public void openIncentiveVideo(String taskJson) {
                // The task is started only when the parsed DTOTaskInfo passes
                // DTOBaseModel.isValidate.
                DTOTaskInfo taskInfo = new Gson().fromJson(taskJson, DTOTaskInfo.class);
                if (!DTOBaseModel.isValidate(taskInfo)) return;
                FishTaskService.getInstance().startTask(taskInfo, 0);
            }

            @Override
            public void showFishUpgradeDialog(FragmentActivity activity, String info) {
                DTOLevelUpPopInfo levelUpPopInfo = new Gson().fromJson(info, DTOLevelUpPopInfo.class);
                // Both an invalid parse result and a null activity stop before the dialog is
                // shown.
                if (!DTOBaseModel.isValidate(levelUpPopInfo) || activity == null) return;
                FishUpgradeDialogHelper.show(activity, levelUpPopInfo);
            }
        });
    }
}
