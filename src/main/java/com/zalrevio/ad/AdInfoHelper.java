package com.zalrevio.ad;

/**
 * Names the statistics of one ad: its id leads the event name.
 */
public class AdInfoHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public String getPrefix(String adId) {
            return adId + "_";
        }
    }
}
