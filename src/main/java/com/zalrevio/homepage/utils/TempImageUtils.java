/*
 * Maps a single decimal digit to its drawable, using one of two ten-entry tables indexed by the
 * digit itself.
 */
package com.zalrevio.homepage.utils;

import com.zalrevio.R;

/**
 * The digit pictures of the temperatures, large or small.
 */
public class TempImageUtils {

    private static final int[] NUMBERS = {R.drawable.temp_0, R.drawable.temp_1, R.drawable.temp_2, R.drawable.temp_3,
            R.drawable.temp_4, R.drawable.temp_5, R.drawable.temp_6, R.drawable.temp_7, R.drawable.temp_8, R.drawable.temp_9};
    private static final int[] SMALL_NUMBERS = {R.drawable.temp_0_small, R.drawable.temp_1_small, R.drawable.temp_2_small,
            R.drawable.temp_3_small, R.drawable.temp_4_small, R.drawable.temp_5_small, R.drawable.temp_6_small,
            R.drawable.temp_7_small, R.drawable.temp_8_small, R.drawable.temp_9_small};

    public static int getNumberRes(int digit, boolean small) {
        // The digit must be 0 to 9, because it indexes the table directly: -1 or 10 throws
        // ArrayIndexOutOfBoundsException, and 7 with small set gives temp_7_small.
        return (small ? SMALL_NUMBERS : NUMBERS)[digit];
    }
}
