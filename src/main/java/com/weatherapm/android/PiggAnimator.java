package com.weatherapm.android;

import android.graphics.drawable.Animatable;
import android.widget.ImageView;

/**
 * Starts and stops a part of the pig that is drawn as an animation.
 */
public class PiggAnimator {

    public static void start(ImageView view) {
        if (view.getDrawable() instanceof Animatable) {
            ((Animatable) view.getDrawable()).start();
        }
    }

    public static void stop(ImageView view) {
        if (view.getDrawable() instanceof Animatable) {
            ((Animatable) view.getDrawable()).stop();
        }
    }
}
