/*
 * Loads a Lottie composition from a URL, sets it on this view and tells an optional listener the
 * outcome. Each of three cases is reported as loadFailed: an empty URL, a null composition, or an
 * exception while starting the load.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.zalrevio.bganim.homeanim.lottie.LoadLottieAnimationListener;
import com.zalrevio.monitor.error.LottieErrorLogger;
import com.zalrevio.bganim.homeanim.lottie.LottieLoader;
import com.zalrevio.bganim.homeanim.lottie.LottieImageAssetDelegate;
import com.weatherapm.android.StringUtils;

import java.io.File;

/**
 * Lottie view that loads its animation from a URL through LottieLoader and then loops it.
 */
public class RightOperationLottieView extends LottieAnimationView {
    public RightOperationLottieView(Context context) {
        super(context);
    }

    public RightOperationLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightOperationLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置加载网络资源的动画文件
     */
    public void setLottieAnimation(String url, LoadLottieAnimationListener loadListener) {
        // An empty URL fails at once, before LottieLoader is called.
        if (!StringUtils.isNotEmpty(url)) {
            if (null != loadListener) {
                loadListener.loadFailed();
            }
            return;
        }
        try {
            LottieLoader.load(url, new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition composition) {
                    if (null != composition) {
                        setComposition(composition);
                        // Image assets come from the loader's local file only when the composition
                        // has images and that file exists. Otherwise no asset delegate is set.
                        File file = LottieLoader.getLocalFile(url);
                        if (composition.hasImages() && null != file && file.exists()) {
                            setImageAssetDelegate(new LottieImageAssetDelegate(url, file, composition));
                        }
                        setRenderMode(RenderMode.HARDWARE);
                        // RightOperationLayout later pauses and restarts this endless loop through
                        // pauseAnimation and playAnimation.
                        loop(true);
                        playAnimation();
                        if (null != loadListener) {
                            loadListener.loadSuccess();
                        }
                    } else {
                        // A null composition reports failure and leaves the view's previous
                        // composition in place.
                        if (null != loadListener) {
                            loadListener.loadFailed();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the load land here. They go to the listener as
            // a failure and to LottieErrorLogger.
            e.printStackTrace();
            if (null != loadListener) {
                loadListener.loadFailed();
            }
            LottieErrorLogger.logError("setAnimationFile", e.getMessage());
        }
    }
}
