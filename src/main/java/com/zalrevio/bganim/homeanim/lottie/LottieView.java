/*
 * Loads a home background animation into this view, using the URL held by a DTOHomeBg and fetched
 * through LottieLoader. An invalid model fails at once. Otherwise the result callback applies the
 * composition and attaches an image-asset delegate when the animation has images and a local
 * resource directory exists. It then loops and plays before calling loadSuccess. Unlike
 * HLLottieView it leaves the render mode alone; HomeBgView sets hardware mode when it creates this
 * view.
 */
package com.zalrevio.bganim.homeanim.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.bganim.homeanim.DTOHomeBg;
import com.zalrevio.monitor.error.LottieErrorLogger;

import java.io.File;

public class LottieView extends LottieAnimationView {

    public LottieView(Context context) {
        super(context);
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener may be null. loadFailed is reported for an invalid model, a null composition or
     * an exception thrown while starting the load.
     */
    public void setLottieAnimation(DTOHomeBg bg, LoadLottieAnimationListener loadListener) {
        if (!DTOBaseModel.isValidate(bg) ) {
            if (loadListener!=null){
                loadListener.loadFailed();
            }
            return;
        }
        try {
            LottieLoader.load(bg.getUrl(), new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition lottieComposition) {
                    if (lottieComposition != null) {
                        setComposition(lottieComposition);
                        // The local resource directory is looked up by the same URL that was
                        // loaded, so assets match the composition just applied.
                        File resDir = LottieLoader.getLocalFile(bg.getUrl());
                        // Without images, or without an existing directory, no delegate is set and
                        // the view keeps its default image handling.
                        if (lottieComposition.hasImages() && resDir != null && resDir.exists()) {
                            setImageAssetDelegate(new LottieImageAssetDelegate(bg.getUrl(), resDir, lottieComposition));
                        }
                        loop(true);
                        playAnimation();
                        if (loadListener != null) {
                            loadListener.loadSuccess();
                        }
    
                    } else {
                        if (loadListener != null) {
                            loadListener.loadFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // A thrown exception is not rethrown: it is reported to the listener and logged with
            // its message under the key setAnimationFile.
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.loadFailed();
            }
            LottieErrorLogger.logError("setAnimationFile", e.getMessage());
        }
    }
}
