/*
 * Drives the startup permission flow for one Activity and reports success through
 * PermissionListener. checkPermission either goes straight to the system-permission step or first
 * shows a data-use consent dialog. All three runtime permissions are requested at most once, after
 * which only the storage permission is insisted on through rationale and settings dialogs. The
 * host Activity must forward onRequestPermissionsResult and onResume here, because results and the
 * return from system settings arrive only through those calls. PrefUtils flags keep, across
 * launches, which dialogs have already been shown or accepted.
 */
package com.zalrevio.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.DeviceInfoUtils;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.PermissionUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.WeatherDialog;

public class PermissionManager {


    /**
     * These codes let onRequestPermissionsResult tell the broad request from the storage-only one.
     * The settings code only goes to openSettings, and the return from settings is handled in
     * onResume.
     */
    private static final int REQUEST_CODE_NEED_PERMISSION = 1;
    private static final int REQUEST_CODE_NECESSARY_PERMISSION = 2;
    private static final int REQUEST_CODE_SETTING = 3;

    /**
     * Both arrays start with READ_EXTERNAL_STORAGE, so index 0 of grantResults is the storage
     * result for either request code.
     */
    private final String[] needPermissions ;
    private final String[] necessaryPermission;
    /**
     * Becomes true only when the settings button is tapped, so onResume rechecks permissions only
     * after a trip to system settings.
     */
    private boolean mHasGoSetting;
    private Activity mActivity;
    private PermissionListener mPermissionListener;
    private WeatherDialog mDialog;

    public PermissionManager(Activity activity) {
        needPermissions = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE
        };
        necessaryPermission = new String[] {
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        mActivity = activity;
    }

    /**
     * Success can be reported synchronously from this call when every permission is already held,
     * or later from a dialog or result callback. Because "request_data_permission" defaults to
     * true, the consent dialog appears only after something stores false.
     */
    public void checkPermission(PermissionListener listener) {
        this.mPermissionListener = listener;
        PrefUtils.getBoolean("ask_permission_every_start", true);
        if (PrefUtils.getBoolean("request_data_permission", true)) {
            requestSystemPermission();
        } else {
            requestDataPermission();
        }
    }

    /**
     * "apply_need_showed" is set before the dialog, so the broad request runs once per install. On
     * a later launch with location missing but storage granted, control goes straight to success.
     */
    private void requestSystemPermission() {
        if (!PermissionUtils.hasPermissions(mActivity, needPermissions)
                && !PrefUtils.getBoolean("apply_need_showed", false)) {
            PrefUtils.putBoolean("apply_need_showed", true);
            requestNeedPermission();
        } else if (!PermissionUtils.hasPermissions(mActivity, necessaryPermission)) {
            requestNecessaryPermission();
        } else {
            onRequestPermissionSuccess();
        }
    }

    /**
     * Only the confirm button proceeds, and tapping outside cannot dismiss the dialog, so the user
     * always reaches the system prompt.
     */
    private void requestNeedPermission() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_perssion, null);
        new WeatherDialog(mActivity)
                .setCanceledOutside(false)
                .setContentType(WeatherDialog.WeatherDialogType.WEATHER_DIALOG_TYPE_CUSTOM)
                .setCustomContentView(contentView)
                .setConfirmButtonText("下一步", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE_2)
                .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        PermissionUtils.requestPermissions(mActivity, REQUEST_CODE_NEED_PERMISSION, needPermissions);
                    }
                })
                .show();
    }

    private void requestNecessaryPermission() {
        // When the system will no longer show its prompt, the user gets the settings-or-exit
        // choice instead of a rationale.
        if (PermissionUtils.isAlwaysDenied(mActivity, necessaryPermission)) {
            goSettingOrFinish();
        } else {
            new WeatherDialog(mActivity)
                    .setTitleText("开启天气服务")
                    .setContentText("我们需要获取您的存储空间权限，否则您可能无法正常使用")
                    .setCanceledOutside(false)
                    .setConfirmButtonText("确定", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                    .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(WeatherDialog dialog) {
                            PermissionUtils.requestPermissions(mActivity, REQUEST_CODE_NECESSARY_PERMISSION, necessaryPermission);
                        }
                    })
                    .show();
        }
    }

    /**
     * Clearing the flag first means that exiting, or this dialog being shown again from onResume,
     * leaves no stale settings trip pending.
     */
    private void goSettingOrFinish() {
        mHasGoSetting = false;
        String name = AppUtils.getAppName(WeatherApplication.getInstance());
        new WeatherDialog(mActivity)
                .setTitleText(name+"无法运行")
                .setContentText(DeviceInfoUtils.getPermissionSettingTip())
                .setConfirmButtonText("去设置", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                .setCancelButtonText("退出")
                .setCanceledOutside(false)
                .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        mHasGoSetting = true;
                        PermissionUtils.openSettings(mActivity, REQUEST_CODE_SETTING);
                    }
                }).setOnCancelListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        mActivity.finish();
                    }
                }).show();
    }

    private void requestDataPermission() {
        String content = "自动定位城市，需要获取用户网络数据及位置权限，是否允许并继续？";
        String supplyText = "及位置权限";
        // Apps targeting API 23 or higher ask for location at runtime in the next step, so the
        // phrase held in supplyText is removed from the message.
        if(mActivity.getApplicationInfo().targetSdkVersion >= 23)
            content = content.replace(supplyText, "");
        mDialog = new WeatherDialog(mActivity)
                .setContentText(content)
                .setShowCheckboxAsk(true)
                .setConfirmButtonText("允许", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                .setCancelButtonText("取消")
                .setCanceledOutside(false)
                .setContentGravity(Gravity.LEFT)
                .setOnCheckboxAskListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        PrefUtils.putBoolean("ask_permission_every_start", isChecked);
                    }
                })
                .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        // Storing true makes every later checkPermission call skip this dialog.
                        PrefUtils.putBoolean("request_data_permission", true);
                        requestSystemPermission();
                    }
                })
                .setOnCancelListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        mActivity.overridePendingTransition(R.anim.keep_position,
                                R.anim.slide_out_bottom);
                        mActivity.finish();
                    }
                });
        PrefUtils.putBoolean("covery_permission_dialog_showing", true);
        mDialog.show();
    }

    /**
     * Reflects only the consent dialog, because mDialog is assigned nowhere else.
     */
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Only the first grant result, storage, is read, so storage granted with location denied
     * counts as success. An empty array, as for a cancelled request, counts as a denial. After a
     * denial the user gets the settings dialog if the prompt is now blocked, otherwise the storage
     * rationale again, until storage is granted or the user exits.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_NEED_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onRequestPermissionSuccess();
                } else {
                   if(PermissionUtils.isAlwaysDenied(mActivity, necessaryPermission)) {
                       goSettingOrFinish();
                   } else {
                       requestNecessaryPermission();
                   }
                }
                break;
            case REQUEST_CODE_NECESSARY_PERMISSION:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onRequestPermissionSuccess();
                } else {
                    if(PermissionUtils.isAlwaysDenied(mActivity, necessaryPermission)) {
                        goSettingOrFinish();
                    } else {
                        requestNecessaryPermission();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * If storage is still missing the settings dialog returns; otherwise the flag is cleared so
     * later resumes do nothing.
     */
    public void onResume() {
        if (mHasGoSetting) {
            if (!PermissionUtils.hasPermissions(mActivity, necessaryPermission)) {
                goSettingOrFinish();
            } else {
                mHasGoSetting = false;
                onRequestPermissionSuccess();
            }
        }
    }

    private void onRequestPermissionSuccess() {
        if (mPermissionListener != null) {
            mPermissionListener.onRequestPermissionSuccess();
        }
    }

    public interface PermissionListener {
        void onRequestPermissionSuccess();
    }
}
