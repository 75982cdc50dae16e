/*
 * Hosts the home screen background as a hidden child view created by setHomeBg: a static ImageView
 * or a LottieView, chosen by the DTOHomeBg static flag and by whether LottieLoader enables Lottie.
 * setHomeBg must run first; while the matching child is null, loadBg, fadeOut and the show and
 * pause methods do nothing, and the queries return false or null. loadBg then fetches content. A
 * static image is shown on success. A Lottie animation that has started playing is posted to fade
 * the whole view in over 600 ms, turning the animation visible and notifying the
 * LottieAnimatorListener. fadeOut fades the view out over 1500 ms and can hide both children
 * afterwards.
 */
package com.zalrevio.bganim.homeanim.lottie;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.RenderMode;
import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.platform.TQPlatform;
import com.android2345.core.utils.DeviceUtil;
import com.zalrevio.R;
import com.zalrevio.bganim.homeanim.DTOHomeBg;
import com.weatherapm.android.ActivityProvider;
import com.android2345.core.utils.DensityUtils;
import com.zalrevio.homepage.helper.AnimationSettings;
import com.android2345.core.utils.Trace;

/**
 * 首页背景
 */
public class HomeBgView extends FrameLayout {
    /**
     * Created only by setHomeBg for a static background and null until then, which every accessor
     * checks.
     */
    private ImageView staticImageView;
    /**
     * Created only by setHomeBg for an animated background when Lottie is enabled; null otherwise.
     */
    private LottieView lottieView;

    /**
     * Read once in initView; setHomeBg compares it with 0.56 to choose sizes and margins on two of
     * the platform branches.
     */
    private float screenRatio;

    /**
     * Receives the background URL each time showLottieBg makes the animation child visible.
     */
    public interface LottieAnimatorListener{
        void onShowSuccess(String url);
    }

    private LottieAnimatorListener listener;

    public void setLottieAnimatorListener(LottieAnimatorListener listener){
        this.listener = listener;
    }
    public static void playFadeIn(HomeBgView homeBgView, String url) {
        homeBgView.startFadeIn(url);
    }

    private void startFadeIn(String url) {
        // Alpha runs linearly from 0 to 1 over 600 ms, and fillAfter keeps it at 1 afterwards. The
        // animation child is revealed in onAnimationStart, so it becomes visible exactly as the
        // fade begins rather than at full opacity first.
        Animation animation = new AlphaAnimation(0f, 1.0f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(600);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Trace.d("homeBgView", "onAnimationStart:" + System.currentTimeMillis());
                showLottieBg(url);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Trace.d("homeBgView", "onAnimationEnd:" + System.currentTimeMillis());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Trace.d("homeBgView", "onAnimationRepeat:" + System.currentTimeMillis());
            }
        });
        startAnimation(animation);
    }

    public HomeBgView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
       setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        screenRatio = DeviceUtil.getScreenRatio(context);
    }

    /**
     * True only while the animation child is visible and already holds a drawable.
     */
    public boolean hasLottieDrawable() {
        return isLottieVisible() && lottieView.getDrawable() != null;
    }

    /**
     * Invalid input returns without adding anything. Each valid call appends one new child and
     * points the field at it; children added earlier are not removed.
     */
    public void setHomeBg(DTOHomeBg bg){
        if (!DTOBaseModel.isValidate(bg)){
            return;
        }
        if (bg.isStaticBg()){
            staticImageView = new ImageView(getContext());
            LayoutParams staticParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            staticImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Children start hidden; showStaticBg or showLottieBg reveals them once content has
            // loaded.
            staticImageView.setVisibility(GONE);
            addView(staticImageView, staticParams);
        }else if (LottieLoader.isLottieEnabled()){
            lottieView = new LottieView(getContext());
            lottieView.setRenderMode(RenderMode.HARDWARE);
            lottieView.enableMergePathsForKitKatAndAbove(true);
            LayoutParams lottieParams;
            // Start-aligned platforms use a height of 1.8 times the screen width, with content
            // pinned to the top. For example, a 1080 px width gives (int) 1944.0 = 1944 px.
            if (TQPlatform.usesStartAlignedBg()){
                lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (DeviceUtil.getScreenWidth(getContext()) * 1.8f));
                lottieView.setScaleType(ImageView.ScaleType.FIT_START);
                // With a ratio of at least 0.56, the view is shifted down 68 dp and scaled to 0.9
                // about the screen's horizontal center, for example pivotX 540 on a 1080 px
                // screen. Smaller ratios get a 90 dp margin and no scaling.
                if (screenRatio >= 0.56){
                    // scale the animation down slightly around the horizontal center
                    final int screenWidth = DeviceUtil.getScreenWidth(ActivityProvider.getContext());
                    lottieView.setPivotX(screenWidth * 1.0f / 2);
                    lottieView.setScaleX(0.9f);
                    lottieView.setScaleY(0.9f);
                    lottieParams.topMargin = DensityUtils.dp2px(68);
                }else {
                    lottieParams.topMargin = DensityUtils.dp2px(90);
                }
            }else if (TQPlatform.usesFixedHeightBg()){
                // Fixed-height platforms with a ratio of at least 0.56 use a 505 dp view, moved up
                // 115 dp by a negative top margin, with content bottom-aligned. Smaller ratios use
                // 487 dp with center cropping.
                if (screenRatio >= 0.56) {
                    lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(505));
                    lottieParams.topMargin = DensityUtils.dp2px(-115);
                    lottieView.setScaleType(ImageView.ScaleType.FIT_END);
                } else {
                    lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(487));
                    lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }else if (TQPlatform.usesTallStartAlignedBg()){
                // Height is 1.87 times the width, for example 1080 px gives 2019.6, which is
                // truncated to 2019 px.
                lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (DeviceUtil.getScreenWidth(getContext()) * 1.87f));
                lottieView.setScaleType(ImageView.ScaleType.FIT_START);
            }else {
                // Any other platform fills the whole view and center-crops the animation.
                lottieParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lottieView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            lottieView.setVisibility(GONE);
            addView(lottieView, lottieParams);
        }

    }
    public boolean isStaticVisible() {
        return staticImageView != null && staticImageView.getVisibility() == View.VISIBLE;
    }

    public boolean isLottieAnimating() {
        return lottieView != null && lottieView.isAnimating();
    }

    public boolean hasStaticDrawable() {
        return isStaticVisible() && staticImageView.getDrawable() != null;
    }

    public boolean isLottieVisible() {
        return lottieView != null && lottieView.getVisibility() == View.VISIBLE;
    }

    /**
     * pause and resume touch only the animation child; a static background is unaffected.
     */
    public void pause() {
        if (lottieView != null) {
            lottieView.pauseAnimation();
        }
    }

    public void resume() {
        if (lottieView != null) {
            lottieView.resumeAnimation();
        }
    }

    public void hideBg() {
        if (staticImageView != null) {
            staticImageView.setVisibility(GONE);
        }
        if (lottieView != null) {
            // Playback is cancelled, not just paused, before the child is hidden.
            lottieView.cancelAnimation();
            lottieView.setVisibility(GONE);
        }
    }

    public void showStaticBg() {
        if (staticImageView != null) {
            staticImageView.setVisibility(VISIBLE);
        }
        // Hiding and cancelling the animation keeps at most one of the two children visible.
        if (lottieView != null) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(GONE);
        }
    }

    public void showLottieBg(String url) {
        if (staticImageView != null) {
            staticImageView.setVisibility(GONE);
        }
        if (lottieView != null) {
            lottieView.setVisibility(VISIBLE);
            // The listener is notified whenever an animation child exists, even if it was already
            // visible.
            if (listener!=null) listener.onShowSuccess(url);
        }
    }

    public void fadeOut(final DTOHomeBg bg, final boolean hideOnEnd) {
        if (!DTOBaseModel.isValidate(bg)) return;
        if (staticImageView == null && lottieView == null) return;
        // Static backgrounds get no fade: they are hidden at once if hideOnEnd is set, else left
        // as they are.
        if (bg.isStaticBg()) {
            if (hideOnEnd) {
                hideBg();
            }
        } else {
            // The whole view fades from 1 to 0 over 1500 ms, and fillAfter keeps it transparent
            // until the next fade-in. hideBg runs at the end only when hideOnEnd is set.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(1500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (hideOnEnd) {
                        hideBg();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(animation);
        }
    }

    public void loadBg(final DTOHomeBg bg) {
        if (!DTOBaseModel.isValidate(bg)) return;
        if (staticImageView == null && lottieView == null) return;
        if (bg.isStaticBg()) {
            // On success the static child is shown and any animation is cancelled; errors are
            // ignored, so the static child stays hidden.
            ImageService.loadImage(staticImageView, bg.getUrl(), R.drawable.bg_default, new ImageService.Callback() {
                @Override
                public void onSuccess() {
                    showStaticBg();
                }

                @Override
                public void onError() {

                }
            });
        } else {
            // Without an animation view (Lottie off, or only a static one set) nothing loads.
            if (AnimationSettings.getAnimationMode() == 2 && lottieView != null) {
                // Any animation mode other than 2 skips loading. Success posts onLoaded to this
                // view's message queue, so the fade-in starts on the UI thread after the callback
                // returns. Failures are ignored and the view stays hidden.
                lottieView.setLottieAnimation(bg, new LoadLottieAnimationListener() {
                    @Override
                    public void loadSuccess() {
                        HomeBgView.this.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoaded(bg);
                            }
                        });
                    }

                    @Override
                    public void loadFailed() {

                    }
                });
            }
        }
    }

    /**
     * The fade-in reveals the animation child when it starts and passes this URL to the listener.
     */
    private void onLoaded(DTOHomeBg bg) {
            playFadeIn(HomeBgView.this, bg.getUrl());
    }

    /**
     * Returns the animation's drawable whatever its visibility, or null without an animation
     * child; the static image is never returned here.
     */
    public Drawable getDrawable() {
        if (lottieView != null) {
            return lottieView.getDrawable();
        }
        return null;
    }

    public LottieView getLottieView() {
        return lottieView;
    }

    public ImageView getStaticImageView() {
        return staticImageView;
    }
}
