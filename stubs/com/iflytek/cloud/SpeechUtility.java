// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): the SDK's process-wide start; the app id
// names no account here, since speech goes to Android's TextToSpeech.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static SpeechUtility getUtility() {
        return utility;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility();
        return utility;
    }
}
