// Stand-in for the maker's core utils (com.android2345.core.utils): short toasts on the app context;
// a bound toast is the one a new toast replaces.
package com.android2345.core.utils;

import android.widget.Toast;

import com.android2345.core.framework.AppContext;

public class ToastUtils {

    private static Toast bound;

    public static void show(String text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppContext.get().getString(resId));
    }

    public static void showToast(android.content.Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void bindToast(Toast toast) {
        if (bound != null && bound != toast) {
            bound.cancel();
        }
        bound = toast;
    }
}
