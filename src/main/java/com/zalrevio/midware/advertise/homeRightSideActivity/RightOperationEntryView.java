/*
 * Shows one right-side operation as a text entry on a nine-patch background and drives its title
 * and width. bindOperation asks NinePatchBitmapDownloader for the background. When the drawable
 * arrives, applyNinePatch sets it and the text colour and picks a path. With animation enabled,
 * the full title shows first, then a delayed width animation switches to the short title.
 * Otherwise the short title is set directly. Either path ends by calling the listener given to
 * bindOperation, and a click opens the operation's link with city parameters.
 */
package com.zalrevio.midware.advertise.homeRightSideActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android2345.core.framework.BaseFrameLayout;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTORightSideOperation;
import com.zalrevio.homepage.model.AreaModel;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.CityManager;
import com.zalrevio.utils.ClickUtils;
import android.graphics.Color;
import com.android2345.core.utils.DensityUtils;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.utils.Trace;
import com.weatherapm.android.RefreshEvent;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.UrlOpener;
import com.weatherapm.android.UrlParams;

import io.reactivex.functions.Consumer;

public class RightOperationEntryView extends BaseFrameLayout {


    @BindView(R.id.mAnimatedBgImageView)
    public ImageView mAnimatedBgImageView;
    @BindView(R.id.mRightOperationTextView)
    public TextView mTextualSwitchView;


    /**
     * The last bound operation, which refreshTitle and the click handler read.
     */
    private DTORightSideOperation operation;
    /**
     * Supplied by the owning layout. It is called when the width animation ends or when the static
     * title is set.
     */
    private ViewWidthValueAnimator.OnTranslateAnimationListener animationListener;
    /**
     * Read only when the background arrives, so it must be set before bindOperation, because a
     * cache hit applies the background during that call.
     */
    private boolean animationEnabled;

    public RightOperationEntryView(Context context) {
        super(context);
    }

    public RightOperationEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightOperationEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getInflatedLayout() {
        return R.layout.right_side_ad_operation_entry_view;
    }

    @Override
    public void onInitializeCompleted(View view) {

    }

    private void applyNinePatch(DTORightSideOperation operation, NinePatchDrawable ninePatch) {
        // Does nothing unless the operation is valid, the drawable is non-null and the view is
        // bound. A failed download therefore leaves the entry with no background, no title change
        // and no listener call.
        if (!DTOBaseModel.isValidate(operation)) {
            return;
        }

        if (null == ninePatch) {
            return;
        }

        if (null == mAnimatedBgImageView) {
            return;
        }

        mAnimatedBgImageView.setBackground(ninePatch);

        Trace.d("RightOperation", "加载9patch背景图成功");

        // The code must be in a form Color.parseColor accepts, such as #RRGGBB, or parseColor
        // throws IllegalArgumentException.
        if (StringUtils.isNotEmpty(operation.getColorCode())) {
            int color = Color.parseColor(operation.getColorCode());
            mTextualSwitchView.setTextColor(color);
        }

        if (animationEnabled) {
            mTextualSwitchView.setText(resolveCityName(operation.getFullTitle()));
            // Before the first RefreshEvent the animation waits for the subscription. After it,
            // the delayed animation is scheduled at once.
            if (!RefreshEvent.received) {
                subscribeRefreshEvent(operation);
            } else {
                animateWidthDelayed(operation);
            }
        } else {
            setStaticTitle(operation.getShortTitle());
        }
    }

    /**
     * 处理入口操作的 "{#city_name}" 占位符
     */
    private String resolveCityName(String title) {
        // Only titles containing the placeholder change. It is replaced with the first city name
        // of the base area, or with 北京 when that name is empty, so "Rain in {#city_name}" becomes,
        // for example, "Rain in Shanghai". With no base area the placeholder stays.
        if (StringUtils.isNotEmpty(title) && title.contains("{#city_name}")) {
            DBMenuArea areaModel = AreaModel.getInstance().getBaseArea();
            if (null != areaModel) {
                String cityName = CityManager.getInstance().queryFirstCityName(areaModel.getNetAreaId(), areaModel.getNetAreaType());
                if (StringUtils.isNotEmpty(cityName)) {
                    title = title.replace("{#city_name}", cityName);
                } else {
                    title = title.replace("{#city_name}", "北京");
                }
            }
        }
        return title;
    }

    private void animateWidthDelayed(final DTORightSideOperation operation) {
        // new Handler() posts to the calling thread's looper. The full title set in applyNinePatch
        // stays on screen for 2000 ms before the switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!DTOBaseModel.isValidate(operation)) {
                    return;
                }
                if (null == mAnimatedBgImageView || null == mTextualSwitchView) {
                    return;
                }

                String title = operation.getShortTitle();
                // The target is the short title's measured width plus 123 dp.
                // RightOperationLayout.bind adds the same amount for a short title, so animated
                // and static entries end at the same width.
                int targetWidth = measureTitleWidth(title) + DensityUtils.dp2px(65f + 58f);

                if (null != mTextualSwitchView) {
                    mTextualSwitchView.setPadding(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(56f), 0);
                    mTextualSwitchView.setText(resolveCityName(title));
                }

                ViewWidthValueAnimator.animateWidth(RightOperationEntryView.this, targetWidth, new ViewWidthValueAnimator.OnTranslateAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Set on the shared static flag, so later binds skip the animation and
                        // show the short title while it stays true.
                        RightOperationLayout.animationPlayed = true;
                        if (null != operation) {
                            operation.onExposure();
                        }

                        if (null != animationListener) {
                            animationListener.onAnimationEnd();
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * 刷新并显示宽度文宇动画
     */
    private void subscribeRefreshEvent(final DTORightSideOperation operation) {
        // The subscription is keyed on this view and removed in onDetachedFromWindow. Each call
        // replaces the handler of the one before.
        EventDispatcher.getInstance().unsubscribe(this);
        EventDispatcher.getInstance().subscribe(this, RefreshEvent.class, new Consumer<RefreshEvent>() {
            @Override
            public void accept(RefreshEvent event) throws Exception {
                // Each RefreshEvent received while subscribed schedules another delayed animation.
                animateWidthDelayed(operation);
            }
        });
    }

    /**
     * 测量文字宽度
     */
    public int measureTitleWidth(String title) {
        // Resolves the placeholder before measuring and passes the text view to
        // StringUtils.measureTextWidth. An empty title measures 0.
        if (StringUtils.isNotEmpty(title)) {
            return StringUtils.measureTextWidth(resolveCityName(title), mTextualSwitchView);
        }

        return 0;
    }

    /**
     * 设置非动画宽度的固定文字
     */
    public void setStaticTitle(String title) {
        // With no listener bound this does nothing, not even set the text. Otherwise it applies
        // the padding and resolved title of the animated end state and reports the end at once.
        if (null != animationListener) {
            if (null != mTextualSwitchView) {
                mTextualSwitchView.setPadding(DensityUtils.dp2px(20f), 0, DensityUtils.dp2px(56f), 0);
                mTextualSwitchView.setText(resolveCityName(title));
            }
            animationListener.onAnimationEnd();
        }
    }

    @SuppressLint("CheckResult")
    public void bindOperation(final DTORightSideOperation operation, ViewWidthValueAnimator.OnTranslateAnimationListener animationListener) {
        this.operation = operation;
        // Only exceptions thrown during this call are caught, such as one from a null operation.
        // The download result arrives later, outside this block.
        try {
            this.animationListener = animationListener;
            NinePatchBitmapDownloader.loadNinePatch(getContext(), operation.getImg(), new NinePatchBitmapDownloader.OnDownloadListener() {
                @Override
                public void onReceiveNinePatchBitmap(NinePatchDrawable drawable) {
                    applyNinePatch(operation, drawable);
                }

                @Override
                public void onDownloadError() {
                    // The error is only logged. The listener is not called, so the owning layout
                    // never loads its Lottie animation for this bind.
                    Trace.d("RightOperation", "加载nine-patch背景图失败");
                }
            });
        } catch (Throwable e) {
            Trace.d("RightOperation", "加载9patch背景图失败");
            e.printStackTrace();
        }

    }

    public void refreshTitle() {
        if (null != mTextualSwitchView) {
            CharSequence text = mTextualSwitchView.getText();
            // Re-resolves the placeholder in the short title against the current base area. This
            // happens only after the width animation has played and while some text is showing.
            if (null != operation &&
                    StringUtils.isNotEmpty(text) &&
                    RightOperationLayout.animationPlayed) {
                mTextualSwitchView.setText(resolveCityName(operation.getShortTitle()));
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Trace.d("RightOperation", "RightOperationEntryView onDetachedFromWindow... " + this);
        // Drops the RefreshEvent subscription keyed on this view.
        EventDispatcher.getInstance().unsubscribe(this);
    }

    @OnClick({R.id.mRightOperationTextView})
    public void onRightTextViewClicked() {
        ClickUtils.recordClick(mTextualSwitchView);

        // With no link the click is still recorded above, but no statistics are sent and nothing
        // opens.
        if (null == operation || !StringUtils.isNotEmpty(operation.getLink())) {
            return;
        }

        if (null != operation) {
            operation.statistics("click");
        }

        String link = operation.getLink();

        // Parameters are appended only when there is a base area and StringUtils.isNotEmpty
        // accepts both cityId and link. For example, "page?x=1" becomes
        // "page?x=1&cityid=<id>&citytype=<type>", and a link without "?" starts its query with
        // "?".
        DBMenuArea menuArea = AreaModel.getInstance().getBaseArea();
        if (null != menuArea) {
            String cityId = menuArea.getNetAreaId();
            int cityType = menuArea.getNetAreaType();
            if (StringUtils.isNotEmpty(cityId, link)) {
                if (link.contains("?")) {
                    link += "&cityid=" + cityId + "&citytype=" + cityType;
                } else {
                    link += "?cityid=" + cityId + "&citytype=" + cityType;
                }
            }
        }
        UrlParams param = UrlParams.create().putString("URL", link);
        UrlOpener.open(ActivityProvider.getCurrentActivity(), false, param);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }
}
