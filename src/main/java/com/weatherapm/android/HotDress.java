/*
 * Pig outfit built from the hot-weather coat, hand, pants and shoe drawables.
 */
package com.weatherapm.android;

import com.zalrevio.R;

public class HotDress extends PiggDress {

    public HotDress() {
        super(R.drawable.pigg_hot_coat, R.drawable.pigg_hot_hand, R.drawable.pigg_hot_pants, R.drawable.pigg_hot_shoes);
    }
}
