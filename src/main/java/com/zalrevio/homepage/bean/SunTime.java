package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * Sun times of the live weather.
 */
public class SunTime implements Serializable {
}
