// Stand-in for the maker's core handler (com.android2345.core.handler): who handles a
// CallbackHandler's messages.
package com.android2345.core.handler;

import android.os.Message;

public interface IHandler {

    void handleMessage(Message msg);
}
