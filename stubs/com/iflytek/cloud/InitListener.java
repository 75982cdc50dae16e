// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): told whether the synthesizer started (0).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
