package com.zalrevio.aqi.bean;

import java.io.Serializable;

/**
 * Today's air quality on the US scale.
 */
public class UsaAqi implements Serializable {
}
