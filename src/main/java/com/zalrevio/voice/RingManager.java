/*
 * Keeps a single instance that plays the alarm sound set on the device through a Ringtone and
 * stops it on request.
 */
package com.zalrevio.voice;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/**
 * Rings the system's alarm sound.
 */
public class RingManager {

    private static RingManager instance;
    private final Context context;
    private Ringtone ringtone;

    private RingManager(Context context) {
        // Stores the application context, not the caller's, since the instance lives in a static
        // field for the whole process.
        this.context = context.getApplicationContext();
    }

    public static synchronized RingManager getInstance(Context context) {
        if (instance == null) {
            instance = new RingManager(context);
        }
        return instance;
    }

    /**
     * Plays the ring chosen last in the system, the alarm sound; -1 when there is none.
     */
    public int playLastRing(String ringPath, boolean looping) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        // Falls back to the system default alarm address when the device reports no chosen alarm
        // sound.
        ringtone = RingtoneManager.getRingtone(context, uri != null ? uri : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        if (ringtone == null) {
            return -1;
        }
        ringtone.setLooping(looping);
        ringtone.play();
        return 0;
    }

    public void stop() {
        if (ringtone != null) {
            ringtone.stop();
            // Cleared so that a second stop does nothing.
            ringtone = null;
        }
    }
}
