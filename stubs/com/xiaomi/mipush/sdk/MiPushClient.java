// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): push is not rebuilt here, so nothing registers.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
