/*
 * The cold-weather outfit: it passes the coat, hand, pants and shoes pictures to PiggDress, in
 * that order.
 */
package com.weatherapm.android;

import com.zalrevio.R;

public class ColdDress extends PiggDress {

    public ColdDress() {
        super(R.drawable.pigg_cold_coat, R.drawable.pigg_cold_hand, R.drawable.pigg_cold_pants, R.drawable.pigg_cold_shoes);
    }
}
