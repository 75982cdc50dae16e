// Stand-in for the maker's interactive (engagement) SDK: a service not rebuilt here, so it has no
// updates to announce.
package com.android2345.core.interact;

import android.content.Context;

public class InteractiveSdk {

    public interface OnUpdateListener {
        void onUpdate(String tag);
    }

    public static void init(Context context, OnUpdateListener listener) {
    }
}
