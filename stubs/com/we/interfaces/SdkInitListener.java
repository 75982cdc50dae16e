// Stand-in for the ad SDK's start listener (com.we.interfaces).
package com.we.interfaces;

public interface SdkInitListener {

    void onFail();

    void onSuccess();
}
