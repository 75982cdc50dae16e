/*
 * Holds at most one voice-loading dialog in a static field. Each show method first dismisses that
 * dialog, so a failure toast or a message replaces the loading state.
 */
package com.weatherapm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

import com.zalrevio.R;

/**
 * The voice broadcast's loading dialog and its messages.
 */
public class VoiceToast {

    private static AlertDialog loading;

    public static void showLoading(Activity activity) {
        dismiss();
        loading = new AlertDialog.Builder(activity).setMessage(R.string.voice_loading).create();
        loading.show();
    }

    public static void dismiss() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so a repeated dismiss() does
        // nothing.
        loading = null;
    }

    public static void showFailure(Activity activity, String reason) {
        dismiss();
        // The reason is filled into the failure string's format argument.
        Toast.makeText(activity, activity.getString(R.string.voice_failed, reason), Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        dismiss();
        // Uses the app context, so it needs no activity.
        Toast.makeText(ActivityProvider.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
