package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * Air pressure of the live weather.
 */
public class Pressure implements Serializable {
}
