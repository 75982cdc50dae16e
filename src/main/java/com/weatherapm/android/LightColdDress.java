/*
 * Pig outfit from the light-cold coat, hand, pants and shoe drawables, passed to PiggDress.
 */
package com.weatherapm.android;

import com.zalrevio.R;

public class LightColdDress extends PiggDress {

    public LightColdDress() {
        super(R.drawable.pigg_light_cold_coat, R.drawable.pigg_light_cold_hand, R.drawable.pigg_light_cold_pants, R.drawable.pigg_light_cold_shoes);
    }
}
