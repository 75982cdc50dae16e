// Stand-in for the maker's core framework (com.android2345.core.hook): listener type of RemoteExceptionHook.
package com.android2345.core.hook;

import android.os.Message;

public class HookCallback {

    public interface OnHookListener {
        void onHook(Message message);
    }
}
