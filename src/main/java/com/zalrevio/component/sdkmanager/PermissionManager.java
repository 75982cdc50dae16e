/*
 * Wraps the EPermission library for the app's permission and privacy flows. startPermissionFlow
 * either runs the storage-then-device-info request chain at once or first shows a consent dialog
 * whose confirm button starts that chain; the chain ends in notifyPermissionSuccess, which fires
 * the listener stored by startPermissionFlow. Other request helpers record each outcome through
 * PermissionRecorder and forward it to the caller's callback. The remaining helpers build the two
 * privacy dialog configs, map permission groups to MobadsPermissionSettings and show a storage
 * warning fragment. Nearly all state is static and shared across callers; only the consent dialog
 * belongs to an instance.
 */
package com.zalrevio.component.sdkmanager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.zalrevio.R;
import com.zalrevio.view.StorageWarningDialog;
import com.zalrevio.view.WeatherDialog;
import com.weather2345.locate.manager.LocationManager;
import com.weatherapm.android.ActivityProvider;
import com.zalrevio.utils.AppUtils;
import com.weatherapm.android.CollectionUtils;
import com.android2345.core.utils.DensityUtils;
import com.weatherapm.android.LocationRequestCallback;
import com.weather2345.locate.model.LocateResult;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.PermissionCheck;
import com.weatherapm.android.PermissionGroups.Permissions;
import com.weatherapm.android.PermissionItem;
import com.weatherapm.android.PermissionRecorder;
import com.weatherapm.android.PermissionResultCallback;
import com.weatherapm.android.PermissionSpec;
import com.zalrevio.utils.PrefUtils;
import com.weatherapm.android.PrivacyUiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    /**
     * Not read anywhere in this class; inside applyMobadsPermissionSettings the same-named
     * parameter shadows it.
     */
    public static boolean permissionEnabled = true;
    /**
     * Set to true by showPrivacyDialog once the config has been handed to EPermission, whether or
     * not a dialog actually appears.
     */
    public static boolean privacyDialogShown = false;

    /**
     * One-shot listener: startPermissionFlow overwrites it and notifyPermissionSuccess clears it
     * after the first call, so a later chain completion does not fire it again.
     */
    private static PermissionListener permissionListener;
    /**
     * Written by checkLocationPermission on every call, so it holds the most recent location
     * check.
     */
    private static Boolean cachedPermissionResult;

    /**
     * The only per-instance state. It is created by showLocationDialog and read by
     * isDialogShowing.
     */
    private WeatherDialog permissionDialog;

    /**
     * Read with a default of true, so an unset preference means the policy should be shown.
     */
    public static final String PERMISSION_POLICY_KEY = "show_permission_policy_key";

    public interface PermissionCallback {
        void onPermissionsGranted(List<String> grantedPermissions);

        void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission);
    }

    public interface PermissionCalendarCallback {
        void onPermissionsGranted(List<String> grantedPermissions);

        /**
         * perHintDenied is true when the denied list contains READ_CALENDAR and hasPermissions
         * reports true for the calendar group.
         */
        void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission, boolean perHintDenied);
    }

    public interface PermissionStorageCallback {
        void onPermissionsGranted(List<String> grantedPermissions);

        /**
         * perHintDenied is true when the denied list contains READ_EXTERNAL_STORAGE and
         * hasPermissions reports true for the storage group.
         */
        void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission, boolean perHintDenied);
    }

    public interface PermissionListener {
        void onRequestPermissionSuccess();
    }

    public boolean isDialogShowing() {
        return permissionDialog != null && permissionDialog.isShowing();
    }

    /**
     * request_data_permission defaults to true, so a fresh install goes straight into the request
     * chain; when the preference is false, the consent dialog runs first and its confirm button
     * sets it back to true.
     */
    public void startPermissionFlow(Activity context, PermissionListener listener) {
        permissionListener = listener;
        boolean askPermissionEveryStart = PrefUtils.getBoolean(
                "ask_permission_every_start", true);
        boolean requestDataPermission = PrefUtils.getBoolean(
                "request_data_permission", true);

        if (requestDataPermission) {
            requestPermissionChain(context);
        } else {
            showLocationDialog(context);
        }
    }

    private static boolean hasClickedWarningDialog() {
        return PrefUtils.getBoolean(
                "has_click_warning_dialog", false);
    }

    /**
     * A null or empty list gives false. Otherwise the result is true only when the list has
     * ACCESS_FINE_LOCATION and hasPermissions returns true for the location group, which reflects
     * EPermission's isPermanentlyDenied.
     */
    public static boolean isFineLocationGranted(List<String> necessaryGrantedPermissions) {
        if (!CollectionUtils.isNotEmpty(necessaryGrantedPermissions)) {
            return false;
        }
        return necessaryGrantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                && hasPermissions(Permissions.location);
    }

    /**
     * Same shape as isFineLocationGranted, keyed on READ_EXTERNAL_STORAGE and the storage group;
     * requestStoragePermission uses it to choose perHintDenied.
     */
    public static boolean isStorageGranted(List<String> necessaryGrantedPermissions) {
        if (!CollectionUtils.isNotEmpty(necessaryGrantedPermissions))
            return false;
        return necessaryGrantedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                && hasPermissions(Permissions.storage);
    }

    /**
     * Same shape, keyed on READ_CALENDAR and the calendar group; requestCalendarPermission uses it
     * to choose perHintDenied.
     */
    public static boolean isCalendarGranted(List<String> necessaryGrantedPermissions) {
        if (!CollectionUtils.isNotEmpty(necessaryGrantedPermissions))
            return false;
        return necessaryGrantedPermissions.contains(Manifest.permission.READ_CALENDAR)
                && hasPermissions(Permissions.calendar);
    }

    /**
     * Each varargs element is one permission group array. The request runs against
     * ActivityProvider's context rather than a caller activity, and a null callback still gets
     * results recorded.
     */
    public static void requestPermissions(final PermissionCallback permissionCallback, String[]... permissions) {
        EPermission.runtime(ActivityProvider.getContext(), permissions).request(new PermissionResultCallback() {
            @Override
            public void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission) {
                // Special permissions are recorded as true and necessary ones as false, so only
                // the necessary denials count as refused.
                PermissionRecorder.recordResult(specialPermission, true);
                PermissionRecorder.recordResult(necessaryPermission, false);
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsDenied(necessaryPermission, specialPermission);
                }
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                PermissionRecorder.recordResult(grantedPermissions, true);
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted(grantedPermissions);
                }
            }
        });
    }

    /**
     * The chain always asks for storage first and then device info, whatever the storage outcome.
     * A context that is not a FragmentActivity returns at once, so the stored listener is never
     * notified on that path.
     */
    public static void requestPermissionChain(final Activity context) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity activity = (FragmentActivity) context;
        // Device info is requested from both callbacks, so a storage denial never stops the chain.
        EPermission.runtime(activity, Permissions.storage).requestFromActivity(new PermissionResultCallback() {
            @Override
            public void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission) {
                PermissionRecorder.recordResult(specialPermission, true);
                PermissionRecorder.recordResult(necessaryPermission, false);
                requestDeviceInfoPermission(activity);
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                PermissionRecorder.recordResult(grantedPermissions, true);
                requestDeviceInfoPermission(activity);
            }
        });
    }

    @PermissionCheck
    public static boolean checkLocationPermission() {
        boolean hasPermission = EPermission.checkPermission(ActivityProvider.getContext(), Permissions.location);
        // The assignment both updates the cache and supplies the return value.
        return (cachedPermissionResult = hasPermission);
    }

    /**
     * Second and last step of the chain; both outcomes end in notifyPermissionSuccess.
     */
    public static void requestDeviceInfoPermission(final FragmentActivity activity) {
        EPermission.runtime(activity, Permissions.deviceInfo).requestFromActivity(new PermissionResultCallback() {
            @Override
            public void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission) {
                PermissionRecorder.recordResult(specialPermission, true);
                PermissionRecorder.recordResult(necessaryPermission, false);
                // A denial still completes the chain, so the listener fires whether or not device
                // info was granted.
                notifyPermissionSuccess(activity);
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                PermissionRecorder.recordResult(grantedPermissions, true);
                notifyPermissionSuccess(activity);
            }
        });
    }

    public static boolean shouldShowPermissionPolicy() {
        boolean shouldShow = PrefUtils.getBoolean(
                PERMISSION_POLICY_KEY, true);
        return shouldShow;
    }

    /**
     * A null array does nothing and null entries are skipped. Arrays.equals compares length and
     * elements in order, so a spec only matches a group it equals element for element; a reordered
     * or partial array matches none and is ignored.
     */
    public static void applyMobadsPermissionSettings(PermissionSpec[] permissionSpecArray, boolean permissionEnabled) {
        if (permissionSpecArray == null) return;
        for (PermissionSpec specification : permissionSpecArray) {
            if (specification == null) {
                continue;
            }
            if (Arrays.equals(specification.permissions, Permissions.storage)) {
                MobadsPermissionSettings.setPermissionStorage(permissionEnabled);
            }
            if (Arrays.equals(specification.permissions, Permissions.deviceInfo)) {
                MobadsPermissionSettings.setPermissionReadDeviceID(permissionEnabled);
            }
            if (Arrays.equals(specification.permissions, Permissions.location)) {
                MobadsPermissionSettings.setPermissionLocation(permissionEnabled);
            }
        }
    }

    /**
     * Fires at most once per listener stored by startPermissionFlow. The activity argument is not
     * used here.
     */
    public static void notifyPermissionSuccess(Activity activity) {
        if (permissionListener != null) {
            permissionListener.onRequestPermissionSuccess();
            permissionListener = null;
        }
    }

    /**
     * Builds the main privacy config and a warning config, marks userFromUpdateShow from the
     * policy preference, and passes both to EPermission, which decides whether to show a dialog. A
     * context that is not a FragmentActivity returns without invoking the callback.
     */
    public static void showPrivacyDialog(Activity context, OnPrivacyCallback callback) {
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        final FragmentActivity foregroundActivity = (FragmentActivity) context;
        PrivacyUiConfig uiConfig = new PrivacyUiConfig();
        String appName = AppUtils.getAppName(ActivityProvider.getContext());
        // The text contains the #HOLDER# marker three times, matching the three titles set just
        // below.
        uiConfig.contentText = "感谢使用" + appName
                + "！我们非常重视个人信息保护，请您阅读并同意#HOLDER#、#HOLDER#及#HOLDER#，特别是其中的颜色或加粗条款。如同意以上协议，请点击“同意”。";
        uiConfig.placeholder = "#HOLDER#";
        uiConfig.privacyPolicyTitle = "《隐私政策》";
        uiConfig.userAgreementTitle = "《用户协议》";
        uiConfig.childPrivacyTitle = "《青少年信息保护协议》";
        uiConfig.highlightColor = Color.parseColor("#3097fd");
        uiConfig.confirmText = "同意";
        uiConfig.cancelText = "暂不使用";
        uiConfig.buttonCornerRadius = DensityUtils.dp2px(3.0F);
        uiConfig.dialogCornerRadius = DensityUtils.dp2px(3.0F);
        uiConfig.buttonColor = Color.parseColor("#3097fd");
        uiConfig.buttonTextColor = Color.parseColor("#FFFFFF");
        uiConfig.buttonBackgroundRes = R.drawable.background_permission_cancle;
        uiConfig.highlightTerms = true;

        // Permission items and the first-install hint are attached only when the list is non-null,
        // that is, when the activity and its resources are available.
        List<PermissionItem> permissionItemList = buildPermissionItems(context);
        if (permissionItemList != null) {
            uiConfig.firstInstallHint = "首次安装，会询问是否授权：";
            uiConfig.permissionItems = buildPermissionItems(context);
        }
        // Assigned to privacyWarningUIConfig; it carries the app name and uses "不同意并退出" as its
        // cancel label.
        PrivacyUiConfig warningUiConfig = new PrivacyUiConfig();
        warningUiConfig.appName = appName;
        warningUiConfig.privacyPolicyTitle = "《隐私政策》";
        warningUiConfig.userAgreementTitle = "《用户协议》";
        warningUiConfig.highlightColor = Color.parseColor("#3097fd");
        warningUiConfig.confirmText = "同意";
        warningUiConfig.cancelText = "不同意并退出";
        warningUiConfig.buttonCornerRadius = DensityUtils.dp2px(3.0F);
        warningUiConfig.dialogCornerRadius = DensityUtils.dp2px(3.0F);
        warningUiConfig.buttonTextColor = Color.parseColor("#FFFFFF");
        warningUiConfig.buttonColor = Color.parseColor("#3097fd");
        warningUiConfig.buttonBackgroundRes = R.drawable.background_permission_cancle;

        PrivacyConfig config = new PrivacyConfig();
        config.privacyUIConfig = uiConfig;
        config.privacyWarningUIConfig = warningUiConfig;
        boolean shouldShow = shouldShowPermissionPolicy();
        // Comes from PERMISSION_POLICY_KEY, which reads as true when never written.
        config.userFromUpdateShow = shouldShow;
        EPermission.checkAndShowPrivacyDialogIfNeed(foregroundActivity, config, callback);
        privacyDialogShown = true;
    }

    /**
     * Returns null for a null activity or null resources. Otherwise it returns three items in the
     * order storage, device info, location, the same three groups that
     * applyMobadsPermissionSettings maps.
     */
    private static List<PermissionItem> buildPermissionItems(Activity activity) {
        if (activity == null)
            return null;
        List<PermissionItem> items = new ArrayList<>();

        Resources resources = activity.getResources();
        if (resources == null)
            return null;

        PermissionItem storage = new PermissionItem();
        storage.setIcon(resources.getDrawable(R.drawable.icon_empower_store));
        storage.setTitle("存储空间");
        storage.setDescription("用于语音播报和背景等");
        items.add(storage);

        PermissionItem deviceInfo = new PermissionItem();
        deviceInfo.setIcon(resources.getDrawable(R.drawable.icon_empower_mobile));
        deviceInfo.setTitle("设备信息");
        deviceInfo.setDescription("用于天气资讯推送等");
        items.add(deviceInfo);

        PermissionItem location = new PermissionItem();
        location.setIcon(resources.getDrawable(R.drawable.icon_empower_position));
        location.setTitle("定位信息");
        location.setDescription("用于提供定位城市天气等");
        items.add(location);

        return items;
    }

    /**
     * No callback is passed here; the outcome comes back through the activity under the given
     * requestCode.
     */
    public static void requestLocationPermission(FragmentActivity context, int requestCode) {
        EPermission.runtime(context, Permissions.location).requestForResult(context, requestCode);
    }

    /**
     * A null activity returns without calling the callback. A null callback still lets the request
     * run, and only the forwarding is skipped.
     */
    public static void requestCalendarPermission(final Activity activity, final PermissionCalendarCallback permissionCallback) {
        if (activity == null) return;
        EPermission.runtime(activity, Permissions.calendar).requestFromActivity(new PermissionResultCallback() {
            @Override
            public void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission) {
                // true means the denied list holds READ_CALENDAR and the group reports permanently
                // denied, so the callback receives perHintDenied = true.
                boolean permissionGranted = isCalendarGranted(necessaryPermission);
                if (permissionGranted) {
                    Trace.i("calendarPermissions", "checkPermission necessaryPermission :onPermissionsDenied 不再询问");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionsDenied(necessaryPermission, specialPermission, true);
                    }
                } else {
                    Trace.i("calendarPermissions", "checkPermission necessaryPermission :onPermissionsDenied 系统会再次询问");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionsDenied(necessaryPermission, specialPermission, false);
                    }
                }
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                Trace.i("calendarPermissions", "checkPermission necessaryPermission :granted");
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted(grantedPermissions);
                }
            }
        });
    }

    /**
     * The activity must be a FragmentActivity: the cast throws ClassCastException for any other
     * type, and a null activity is passed on unchecked.
     */
    public static void requestStoragePermission(final Activity activity, final PermissionStorageCallback permissionCallback) {
        EPermission.runtime((FragmentActivity)activity, Permissions.storage).requestFromActivity(new PermissionResultCallback() {
            @Override
            public void onPermissionsDenied(List<String> necessaryPermission, List<String> specialPermission) {
                // Same split as the calendar request: perHintDenied follows isStorageGranted on
                // the denied list.
                boolean permissionGranted = isStorageGranted(necessaryPermission);
                if (permissionGranted) {
                    Trace.i("PermissionGuide", "checkPermission necessaryPermission :onPermissionsDenied 不再询问");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionsDenied(necessaryPermission, specialPermission, true);
                    }
                } else {
                    Trace.i("PermissionGuide", "checkPermission necessaryPermission :onPermissionsDenied 系统会再次询问");
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionsDenied(necessaryPermission, specialPermission, false);
                    }
                }
            }

            @Override
            public void onPermissionsGranted(List<String> grantedPermissions) {
                Trace.i("PermissionGuide", "checkPermission necessaryPermission :granted");
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted(grantedPermissions);
                }
            }


        });
    }

    /**
     * Consent dialog shown before the chain when request_data_permission is false. The cancel
     * button finishes the activity without notifying the stored listener.
     */
    private void showLocationDialog(final Activity activity) {
        if (activity == null) {
            return;
        }
        final ApplicationInfo applicationInfo = activity.getApplicationInfo();
        String contentText;
        final String permissionLocation = "自动定位城市，需要获取用户网络数据及位置权限，是否允许并继续？";
        final String permissionLocationLowLevel = "自动定位城市，需要获取用户网络数据及位置权限，是否允许并继续？";
        // For targetSdkVersion 23 (M) or higher, "及位置权限" is removed from the text; lower targets
        // keep the full sentence.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M) {
            contentText = permissionLocation.replace("及位置权限","");
        } else {
            contentText = permissionLocationLowLevel;
        }

        // Cannot be dismissed by touching outside. Its checkbox writes ask_permission_every_start
        // on every toggle.
        permissionDialog = new WeatherDialog(activity)
                .setContentText(contentText)
                .setShowCheckboxAsk(true)
                .setConfirmButtonText("允许", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                .setCancelButtonText("取消")
                .setCanceledOutside(false)
                .setContentGravity(android.view.Gravity.LEFT)
                .setOnCheckboxAskListener(
                        new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                                // 是否每次启动都询问
                                PrefUtils.putBoolean(
                                        "ask_permission_every_start", checked);
                            }
                        }
                )
                .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        // 同意授权，已授权无需再询问
                        PrefUtils.putBoolean(
                                "request_data_permission", true);
                        // The flag is persisted before the chain starts, so the next
                        // startPermissionFlow skips this dialog.
                        requestPermissionChain(activity);
                    }
                })
                .setOnCancelListener(new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        activity.finish();
                    }
                });

        // Written just before show(); nothing in this class clears it.
        PrefUtils.putBoolean("covery_permission_dialog_showing", true);
        permissionDialog.show();
    }

    /**
     * The location result is only logged; notifyPermissionSuccess runs for every outcome.
     */
    public static void requestLocationThenNotify(final FragmentActivity activity) {
        LocationManager.requestLocation(activity, LocationManager.getLocationOption(), new LocationRequestCallback() {
            @Override
            public void onLocationRequestComplete(LocateResult result) {
                Trace.i("PermissionGuide", "onLocationRequestComplete MainFrag hasNoPermission " + result);
                notifyPermissionSuccess(activity);
            }
        });
    }

    /**
     * Returns without showing anything when the activity is null or finishing, is not a
     * FragmentActivity, or any of the manager, transaction or dialog is null; in those cases the
     * listener is never attached.
     */
    public static void showStorageWarningDialog(Activity activity, StorageWarningDialog.OnConfirmClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        StorageWarningDialog dlg = StorageWarningDialog.newInstance();
        if (dlg == null) {
            return;
        }
        dlg.setOnConfirmClickListener(listener);
        transaction.add(dlg, "StorageWarningDialog");
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // state has been saved; the dialog may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Despite its name, it returns EPermission's isPermanentlyDenied for the given group,
     * evaluated against ActivityProvider's context.
     */
    public static boolean hasPermissions(String... permissions) {
        return EPermission.runtime(ActivityProvider.getContext(), permissions).isPermanentlyDenied();
    }
}
