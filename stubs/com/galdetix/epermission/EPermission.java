// Stand-in for the permission SDK (com.galdetix.epermission): asks through Android's runtime permission
// calls, from a fragment it adds to the activity, and shows the privacy dialog with the config's texts,
// keeping the user's agreement; a refusal shows the warning config's second dialog.
package com.galdetix.epermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.weatherapm.android.PermissionItem;
import com.weatherapm.android.PermissionResultCallback;
import com.weatherapm.android.PrivacyUiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EPermission {

    private static final String PREFS = "epermission";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";

    public static Req runtime(Context context, String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) {
            permissions.addAll(Arrays.asList(group));
        }
        return new Req(context, permissions);
    }

    public static boolean checkPermission(Context context, String[] permissions) {
        return new Req(context, Arrays.asList(permissions)).denied().isEmpty();
    }

    /**
     * Shows the privacy dialog until the user agrees once; "refused" when the user declines.
     */
    public static void checkAndShowPrivacyDialogIfNeed(final FragmentActivity activity, PrivacyConfig config,
            final OnPrivacyCallback callback) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PRIVACY_AGREED, false) || !config.userFromUpdateShow) {
            callback.onPrivacyAgreed();
            return;
        }
        PrivacyUiConfig ui = config.privacyUIConfig;
        DialogInterface.OnClickListener agree = (dialog, which) -> {
            prefs.edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
            callback.onPrivacyAgreed();
        };
        new AlertDialog.Builder(activity)
                .setMessage(privacyText(ui))
                .setCancelable(false)
                .setPositiveButton(ui.confirmText, agree)
                .setNegativeButton(ui.cancelText, (dialog, which) -> showWarning(activity, config.privacyWarningUIConfig,
                        agree, callback))
                .show();
    }

    /**
     * The second dialog after a refusal: agreeing there counts as in the first, refusing again is final.
     */
    private static void showWarning(FragmentActivity activity, PrivacyUiConfig warning,
            DialogInterface.OnClickListener agree, OnPrivacyCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(warning.appName)
                .setMessage("需同意" + warning.userAgreementTitle + "和" + warning.privacyPolicyTitle + "后才能继续使用")
                .setCancelable(false)
                .setPositiveButton(warning.confirmText, agree)
                .setNegativeButton(warning.cancelText, (dialog, which) -> callback.onPrivacyRefused())
                .show();
    }

    /**
     * The content with the agreements' titles in place of the placeholders, then the permissions that
     * a first install asks for.
     */
    private static String privacyText(PrivacyUiConfig ui) {
        String text = ui.contentText;
        for (String title : new String[]{ui.userAgreementTitle, ui.privacyPolicyTitle, ui.childPrivacyTitle}) {
            int at = text.indexOf(ui.placeholder);
            if (at >= 0) {
                text = text.substring(0, at) + title + text.substring(at + ui.placeholder.length());
            }
        }
        StringBuilder builder = new StringBuilder(text);
        if (ui.permissionItems != null) {
            builder.append("\n\n").append(ui.firstInstallHint);
            for (PermissionItem item : ui.permissionItems) {
                builder.append('\n').append(item.getTitle()).append('：').append(item.getDescription());
            }
        }
        return builder.toString();
    }

    public static class Req {

        private final Context context;
        private final List<String> permissions;

        Req(Context context, List<String> permissions) {
            this.context = context;
            this.permissions = permissions;
        }

        List<String> denied() {
            List<String> denied = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            return denied;
        }

        /**
         * Asks from the activity when the context is one; otherwise answers with the current state.
         */
        public void request(PermissionResultCallback callback) {
            requestFromActivity(callback);
        }

        public void requestFromActivity(final PermissionResultCallback callback) {
            List<String> denied = denied();
            if (denied.isEmpty() || !(context instanceof FragmentActivity)) {
                answer(callback);
                return;
            }
            markAsked(denied);
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = denied.toArray(new String[0]);
            fragment.onResult = () -> answer(callback);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, RequestFragment.class.getName()).commitNowAllowingStateLoss();
        }

        public void requestForResult(FragmentActivity activity, int requestCode) {
            markAsked(permissions);
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), requestCode);
        }

        /**
         * Asked before and refused so that the system no longer asks.
         */
        public boolean isPermanentlyDenied() {
            if (!(context instanceof Activity)) {
                return false;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            for (String permission : denied()) {
                if (prefs.getBoolean("asked_" + permission, false)
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                    return true;
                }
            }
            return false;
        }

        private void markAsked(List<String> asked) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            for (String permission : asked) {
                editor.putBoolean("asked_" + permission, true);
            }
            editor.apply();
        }

        private void answer(PermissionResultCallback callback) {
            List<String> denied = denied();
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(new ArrayList<>(permissions));
            } else {
                callback.onPermissionsDenied(denied, Collections.<String>emptyList());
            }
        }
    }

    /**
     * Asks Android for the permissions and, with its answer, removes itself.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        Runnable onResult;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Answered after the fragment's own callbacks, since the answer may change the fragments.
            new Handler(Looper.getMainLooper()).post(onResult);
        }
    }
}
