package com.zalrevio.homepage.bean;

import java.io.Serializable;

/**
 * A life index of the older weather answer (zs, zs_tomorrow, ...).
 */
public class LiveZhiShu implements Serializable {
}
