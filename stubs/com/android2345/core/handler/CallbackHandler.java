// Stand-in for the maker's core handler (com.android2345.core.handler): a main-thread Handler that
// hands each message to its IHandler, held weakly so a finished owner can go.
package com.android2345.core.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class CallbackHandler extends Handler {

    private final WeakReference<IHandler> target;

    public CallbackHandler(IHandler target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
