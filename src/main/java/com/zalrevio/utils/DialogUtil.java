package com.zalrevio.utils;

import android.app.Dialog;

/**
 * Dialogs closed only while they show.
 */
public class DialogUtil {

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
