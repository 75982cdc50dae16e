/*
 * Builds both dialogs on the spot with AlertDialog. One lists the tasks from the fish game info
 * held by FishInfoService and hands a picked task to the fish module's callback. The other holds a
 * text field whose text goes to FishInfoService as the new name when OK is tapped. Neither keeps
 * state between calls.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.module.fishgame.FishModuleHelper;
import com.zalrevio.module.fishgame.data.DTOFishConfig;
import com.zalrevio.module.fishgame.data.DTOFishGameInfo;
import com.zalrevio.module.fishgame.data.DTOTaskInfo;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.utils.JsonUtils;

import java.util.List;

/**
 * The fish detail page's dialogs: the tasks that earn gold, and the fish's name.
 */
public class FishGameNavigator {

    /**
     * Lists the game info's tasks; a picked task starts through the fish module.
     */
    public static void openMakeMoreGold(Activity activity, DTOFishConfig config) {
        // No dialog opens when the game info fails isValidate or has no tasks.
        DTOFishGameInfo gameInfo = FishInfoService.getInstance().getFishGameInfo();
        if (!DTOBaseModel.isValidate(gameInfo) || !CollectionUtils.isNotEmpty(gameInfo.getTaskList())) {
            return;
        }
        List<DTOTaskInfo> tasks = gameInfo.getTaskList();
        // names is in the same order as tasks, so the clicked index which picks the matching task:
        // a click on the second name sends tasks.get(1).
        String[] names = new String[tasks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = tasks.get(i).getTaskName();
        }
        // The chosen task is sent to openIncentiveVideo as JSON.
        new AlertDialog.Builder(activity)
                .setTitle("赚更多金币")
                .setItems(names, (dialog, which) -> FishModuleHelper.getCallback()
                        .openIncentiveVideo(JsonUtils.toJson(tasks.get(which))))
                .show();
    }

    /**
     * Asks for the fish's new name; the config's first name is the hint.
     */
    public static void openFishEditor(Activity activity, DTOFishConfig config) {
        EditText nameInput = new EditText(activity);
        if (config != null && CollectionUtils.isNotEmpty(config.getFishNameList())) {
            nameInput.setHint(config.getFishNameList().get(0));
        }
        // The text is passed as typed, an empty string included; the hint is never taken as the
        // value. Cancel has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("给小鱼起个名字")
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> FishInfoService.getInstance().renameFish(nameInput.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
