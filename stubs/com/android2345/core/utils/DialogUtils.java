// Stand-in for the maker's core utils (com.android2345.core.utils): shows a dialog fragment while
// its activity is alive, and shows or dismisses a dialog only while its window can take it.
package com.android2345.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class DialogUtils {

    public static void show(FragmentActivity activity, DialogFragment dialog) {
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    public static void showSafely(Dialog dialog) {
        Activity activity = activityOf(dialog.getContext());
        if (!dialog.isShowing() && (activity == null || !activity.isFinishing() && !activity.isDestroyed())) {
            dialog.show();
        }
    }

    public static void dismissSafely(Dialog dialog) {
        Activity activity = activityOf(dialog.getContext());
        if (dialog.isShowing() && (activity == null || !activity.isDestroyed())) {
            dialog.dismiss();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
