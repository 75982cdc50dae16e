package com.zalrevio.view.pullrefresh;

import android.view.View;

/**
 * The usual refresh check: the content is at its top.
 */
public class PtrDefaultHandler {

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
