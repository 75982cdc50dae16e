package com.zalrevio.aqi.bean;

import java.io.Serializable;

/**
 * Today's air quality of the weather answer.
 */
public class Aqi implements Serializable {
}
