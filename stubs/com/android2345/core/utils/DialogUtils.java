// Stand-in for the maker's core utils (com.android2345.core.utils): shows a dialog fragment while
// its activity is alive.
package com.android2345.core.utils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class DialogUtils {

    public static void show(FragmentActivity activity, DialogFragment dialog) {
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }
}
