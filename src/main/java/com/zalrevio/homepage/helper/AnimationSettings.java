package com.zalrevio.homepage.helper;

import com.zalrevio.utils.PrefUtils;

/**
 * The weather animation switch of the settings tab: 1 off, 2 on (the default).
 */
public class AnimationSettings {

    public static int getAnimationMode() {
        return PrefUtils.getInt("animation_switch", 2);
    }
}
