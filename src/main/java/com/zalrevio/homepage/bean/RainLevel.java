package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * Chance of rain of the live weather.
 */
public class RainLevel implements Serializable {
}
