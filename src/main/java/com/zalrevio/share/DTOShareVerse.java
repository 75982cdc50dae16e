package com.zalrevio.share;

/**
 * A line of verse for the share card, for the weather it suits.
 */
public class DTOShareVerse {

    private String weather;
    private String verse;

    public String getWeather() {
        return weather;
    }

    public String getVerse() {
        return verse;
    }
}
