package com.zalrevio.homepage.helper;

import android.content.Context;

import com.zalrevio.utils.PrefUtils;

/**
 * The weather animation switch of the settings tab (1 off, 2 on, the default), and drawables by name.
 */
public class AnimationSettings {

    /**
     * A drawable by its name, such as the lock screen's "clock_7"; 0 when there is none.
     */
    public static int getDrawableId(String name, Context context) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getAnimationMode() {
        return PrefUtils.getInt("animation_switch", 2);
    }
}
