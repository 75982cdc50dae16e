// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): speaking failed (the app reads no more of it).
package com.iflytek.cloud;

public class SpeechError {

    public SpeechError(int errorCode) {
    }
}
