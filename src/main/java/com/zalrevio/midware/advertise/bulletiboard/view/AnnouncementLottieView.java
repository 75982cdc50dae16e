/*
 * A Lottie view for an announcement or ad slot that loads the animation named by the bound ad. It
 * plays that animation in a hardware-rendered loop and reports success or failure to the caller's
 * listener. After a successful load it starts an exposure check that logs the ad's event name once
 * the view is judged validly exposed. Clicks are handed to AdClickHandler and also logged.
 */
package com.zalrevio.midware.advertise.bulletiboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.android2345.core.framework.DTOBaseModel;
import com.weatherapm.android.StringUtils;
import com.zalrevio.monitor.error.LottieErrorLogger;
import com.zalrevio.bganim.homeanim.lottie.LoadLottieAnimationListener;
import com.zalrevio.bganim.homeanim.lottie.LottieImageAssetDelegate;
import com.zalrevio.bganim.homeanim.lottie.LottieLoader;
import com.zalrevio.midware.advertise.AdClickHandler;
import com.zalrevio.midware.advertise.AdEventTracker;
import com.zalrevio.midware.advertise.AdExposureChecker;
import com.zalrevio.midware.advertise.bulletiboard.DTOActivityProtalAd;

import java.io.File;

/**
 * 公告栏、广告栏的动画
 *
 */

public class AnnouncementLottieView extends LottieAnimationView implements View.OnClickListener {
    /**
     * Set by bindAd and read later by the load callback, the exposure callback and onClick, so
     * these always use the most recently bound ad.
     */
    private DTOActivityProtalAd adData;
    /**
     * Created lazily on the first exposure check and reused on later ones.
     */
    private AdExposureChecker exposureChecker;

    public AnnouncementLottieView(Context context) {
        super(context);
    }

    public AnnouncementLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnnouncementLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The checker is told to watch this view and to treat it as a non-SDK ad. Only a validated
     * exposure logs an event; the total-exposure callback does nothing.
     */
    private void trackExposure() {
        if (exposureChecker == null) {
            exposureChecker = new AdExposureChecker(new AdExposureChecker.ExposureListener() {
                @Override
                public View getCheckView() {
                    return AnnouncementLottieView.this;
                }

                @Override
                public boolean isSdkAd() {
                    return false;
                }

                @Override
                public void onExposureTotal() {}

                @Override
                public void onExposureValidate() {
                    if (DTOBaseModel.isValidate(adData)) {
                        AdEventTracker.trackExposure(adData.getEventName());
                    }
                }
            });
        }
        if (exposureChecker != null) {
            exposureChecker.startCheck();
        }
    }

    /**
     * An invalid ad returns at once without calling either listener method. A valid ad always
     * replaces adData and makes the view clickable, even if its lottie field turns out to be
     * empty.
     */
    public void bindAd(DTOActivityProtalAd ad, LoadLottieAnimationListener loadAnimationListener) {
        if (!DTOBaseModel.isValidate(ad)) {
            return;
        }
        setOnClickListener(this);
        adData = ad;
        if (!StringUtils.isNotEmpty(ad.getLottie())) {
            if (loadAnimationListener != null) {
                loadAnimationListener.loadFailed();
            }
            return;
        }

        try {
            // The result arrives through a callback, and a null composition counts as a failure.
            // Exceptions thrown while starting the load are caught below, reported as a failure
            // and logged under "setAnimationFile".
            LottieLoader.load(adData.getLottie(), new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    if (composition != null) {
                        setComposition(composition);
                        // A local image asset delegate is installed only when the composition
                        // references images and the downloaded file for this lottie key exists on
                        // disk.
                        File image = LottieLoader.getLocalFile(adData.getLottie());
                        if (composition.hasImages() && image != null && image.exists()) {
                            setImageAssetDelegate(new LottieImageAssetDelegate(adData.getLottie(), image, composition));
                        }
                        setRenderMode(RenderMode.HARDWARE);
                        loop(true);
                        playAnimation();
                        // Exposure tracking starts only on success and only when a listener was
                        // supplied; binding with a null listener plays the animation but never
                        // logs exposure.
                        if (loadAnimationListener != null) {
                            loadAnimationListener.loadSuccess();
                            trackExposure();
                        }
                    } else {
                        if (loadAnimationListener != null) {
                            loadAnimationListener.loadFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (loadAnimationListener != null) {
                loadAnimationListener.loadFailed();
            }
            LottieErrorLogger.logError("setAnimationFile", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // If no valid ad has been bound, the click is ignored.
        if (DTOBaseModel.isValidate(adData)) {
            AdClickHandler.handleClick(getContext(), adData);
            AdEventTracker.trackClick(adData.getEventName());
        }
    }
}
