/*
 * Shows the fish's new level from the popup info in a plain alert dialog.
 */
package com.weatherapm.android;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.module.fishgame.data.DTOLevelUpPopInfo;

/**
 * The fish's level-up popup.
 */
public class FishUpgradeDialogHelper {

    public static void show(FragmentActivity activity, DTOLevelUpPopInfo info) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("小鱼升级到LV" + info.getLevel() + "啦")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
