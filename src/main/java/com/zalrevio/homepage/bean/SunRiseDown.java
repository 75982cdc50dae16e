package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * Sunrise and sunset of the older weather answer.
 */
public class SunRiseDown implements Serializable {
}
