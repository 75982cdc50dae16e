package com.zalrevio.bganim.homeanim.lottie;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.android2345.core.framework.AppContext;

import java.io.File;

/**
 * Loads Lottie animations from their addresses (Lottie keeps the fetched files in its cache) and
 * says where an animation's own pictures are kept.
 */
public class LottieLoader {

    public static boolean isLottieEnabled() {
        return true;
    }

    /**
     * The listener gets the composition, or null when it could not be fetched or read.
     */
    public static void load(String url, LottieListener<LottieComposition> listener) {
        LottieCompositionFactory.fromUrl(AppContext.get(), url)
                .addListener(listener)
                .addFailureListener(error -> listener.onResult(null));
    }

    /**
     * The folder of the pictures that the animation at the url names.
     */
    public static File getLocalFile(String url) {
        return new File(AppContext.get().getCacheDir(), "lottie_images/" + Integer.toHexString(url.hashCode()));
    }
}
