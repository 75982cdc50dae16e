/*
 * Pig outfit from the mild-weather coat, hand, pants and shoe drawables, given to PiggDress.
 */
package com.weatherapm.android;

import com.zalrevio.R;

public class MildDress extends PiggDress {

    public MildDress() {
        super(R.drawable.pigg_mild_coat, R.drawable.pigg_mild_hand, R.drawable.pigg_mild_pants, R.drawable.pigg_mild_shoes);
    }
}
