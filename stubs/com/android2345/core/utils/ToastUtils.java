// Stand-in for the maker's core utils (com.android2345.core.utils): short toasts on the app context.
package com.android2345.core.utils;

import android.widget.Toast;

import com.android2345.core.framework.AppContext;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext.get(), text, Toast.LENGTH_SHORT).show();
    }
}
