package com.zalrevio.bganim.homeanim.lottie;

/**
 * Told whether a Lottie animation loaded and started.
 */
public interface LoadLottieAnimationListener {

    void loadSuccess();

    void loadFailed();
}
