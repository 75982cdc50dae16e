/*
 * Hosts the operation entry and its Lottie view and decides on each bind whether the entry
 * animates. bind sizes the entry from the full or short title and makes the layout visible. It
 * enables the width animation only when asked and not yet played, then binds the entry with a
 * listener that loads the Lottie animation once the entry reports its end. The pause and resume
 * methods only pause or play the Lottie view, and resumeAndRefresh also refreshes the entry's
 * title.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.android2345.core.framework.BaseFrameLayout;
import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.bganim.homeanim.lottie.LoadLottieAnimationListener;
import com.zalrevio.data.remote.model.DTORightSideOperation;
import com.android2345.core.utils.DensityUtils;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.StringUtils;

public class RightOperationLayout extends BaseFrameLayout {

    /**
     * Shared by every instance. RightOperationEntryView sets it to true when its width animation
     * ends, and the classes here never set it back to false.
     */
    public static boolean animationPlayed = false;

    @BindView(R.id.mRightOperationEntryLayout)
    public RightOperationEntryView mRightOperationEntryLayout;
    @BindView(R.id.mRightOperationLottieView)
    public RightOperationLottieView mRightOperationLottieView;

    private DTORightSideOperation currentOperation;

    public RightOperationLayout(Context context) {
        super(context);
    }

    public RightOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightOperationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflatedLayout() {
        return R.layout.right_side_ad_operation_view;
    }

    @Override
    public void onInitializeCompleted(View view) {

    }

    private void setLottiePlaying(boolean isPlaying) {
        if (null != mRightOperationLottieView) {
            if (isPlaying) {
                mRightOperationLottieView.playAnimation();
            } else {
                mRightOperationLottieView.pauseAnimation();
            }
        }
    }

    public void bind(final DTORightSideOperation operation, boolean hasAnim) {
        if (!DTOBaseModel.isValidate(operation)) {
            return;
        }
        currentOperation = operation;

        int width;
        int finalWidth;
        // Animated entries start at the full title's width plus 97 dp. Other entries start at the
        // short title's width plus 123 dp, the width the animation would end at. If 123 dp were
        // 369 px, a 150 px short title would give 519 px.
        if (hasAnim && !animationPlayed) {
            width = mRightOperationEntryLayout.measureTitleWidth(operation.getFullTitle());
            finalWidth = width + DensityUtils.dp2px(97f);
        } else {
            width = mRightOperationEntryLayout.measureTitleWidth(operation.getShortTitle());
            finalWidth = width + DensityUtils.dp2px(66f + 57f);
        }

        setVisibility(VISIBLE);
        // 设置右侧操作
        RelativeLayout.LayoutParams opLayout = (RelativeLayout.LayoutParams) mRightOperationEntryLayout.getLayoutParams();
        // The cast needs the entry's parent in the layout to be a RelativeLayout, or it throws
        // ClassCastException.
        opLayout.width = finalWidth;
        mRightOperationEntryLayout.setLayoutParams(opLayout);

        final boolean hasLottie = StringUtils.isNotEmpty(operation.getLottie());

        mRightOperationEntryLayout.setAnimationEnabled(hasAnim && !animationPlayed);
        mRightOperationEntryLayout.bindOperation(operation, new ViewWidthValueAnimator.OnTranslateAnimationListener() {
            @Override
            public void onAnimationEnd() {
                // The Lottie animation loads only after the entry's animation or static title
                // completes, so it never starts if the background fails to load.
                if (hasLottie) {
                    mRightOperationLottieView.setLottieAnimation(operation.getLottie(), new LoadLottieAnimationListener() {
                        @Override
                        public void loadSuccess() {
                            Trace.d("RightOperation", "loadSuccess....");
                        }

                        @Override
                        public void loadFailed() {
                            Trace.d("RightOperation", "loadFailed....");
                        }
                    });
                }
            }
        });

    }

    public void pauseLottie() {
        setLottiePlaying(false);
    }

    public void resumeAndRefresh() {
        setLottiePlaying(true);
        mRightOperationEntryLayout.refreshTitle();
    }

    public void resume() {
        setLottiePlaying(true);
    }

    public void pause() {
        setLottiePlaying(false);
    }
}
