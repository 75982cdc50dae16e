/*
 * Loads a Lottie animation from a URL string into this view and reports the outcome through a
 * LoadLottieAnimationListener. An empty URL fails at once. Otherwise the URL goes to LottieLoader,
 * and the result callback applies the composition. When the animation has images and a local
 * resource directory exists, it also attaches an image-asset delegate. It then loops and plays the
 * animation in hardware render mode.
 */
package com.zalrevio.bganim.homeanim.lottie;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.RenderMode;
import com.zalrevio.monitor.error.LottieErrorLogger;
import com.weatherapm.android.StringUtils;

import java.io.File;

public class HLLottieView extends LottieAnimationView {


    public HLLottieView(Context context) {
        super(context);
    }

    public HLLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HLLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The listener may be null. loadFailed is reported for an empty URL, a null composition or a
     * thrown exception, and loadSuccess only after playback has been started.
     */
    public void setLottieAnimation(final String url, final LoadLottieAnimationListener loadListener) {
        if (!StringUtils.isNotEmpty(url)) {
            if (loadListener!=null) {
                loadListener.loadFailed();
            }
            return;
        }
        try {
            LottieLoader.load(url, new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition lottieComposition) {
                    if (lottieComposition != null) {
                        setComposition(lottieComposition);
                        File resDir = LottieLoader.getLocalFile(url);
                        // Image layers are served from the local directory derived from the URL
                        // only when all three checks pass; otherwise the view keeps its default
                        // image handling.
                        if (lottieComposition.hasImages() && resDir != null && resDir.exists()) {
                            setImageAssetDelegate(new LottieImageAssetDelegate(url, resDir, lottieComposition));
                        }
                        setRenderMode(RenderMode.HARDWARE);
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
            // An exception thrown while starting the load is not rethrown: it is reported to the
            // listener and logged with its message under the key setAnimationFile.
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.loadFailed();
            }
            LottieErrorLogger.logError("setAnimationFile", e.getMessage());
        }
    }
}
