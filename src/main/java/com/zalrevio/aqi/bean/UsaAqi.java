package com.zalrevio.aqi.bean;

/**
 * Today's air quality on the US scale.
 */
public class UsaAqi extends Aqi {
}
