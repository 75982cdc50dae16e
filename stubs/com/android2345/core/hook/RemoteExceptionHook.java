// Stand-in for the maker's core framework (com.android2345.core.hook): catches the system's
// RemoteServiceException while the main thread's ActivityThread handler runs a message, and reports
// the message instead of crashing.
package com.android2345.core.hook;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

public class RemoteExceptionHook {

    public static void install(Context context, final HookCallback.OnHookListener listener) {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field handlerField = threadClass.getDeclaredField("mH");
            handlerField.setAccessible(true);
            final Handler handler = (Handler) handlerField.get(thread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            callbackField.set(handler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        handler.handleMessage(msg);
                    } catch (RuntimeException e) {
                        if (!e.getClass().getName().contains("RemoteServiceException")) {
                            throw e;
                        }
                        listener.onHook(msg);
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
