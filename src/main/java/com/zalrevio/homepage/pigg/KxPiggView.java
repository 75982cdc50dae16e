/*
 * Shows a dressed pig figure whose clothes follow the day's dress level, with a speech bubble that
 * steps through clothing and cold advice when the figure is tapped. On creation the view hides
 * itself and scales down to fit the screen. When that scale animation ends, it dresses the figure
 * from the cached weather of the base area. Weather events from the dispatcher reach
 * updateSuggests, which keeps a SuggestState per area id; page changes and taps read that map, and
 * currentAreaId names the area shown last. Lifecycle and window-visibility callbacks start and
 * stop a looping idle animation, and bubble shows and taps are reported to statistics, with each
 * shown bubble counted once per view.
 */
package com.zalrevio.homepage.pigg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android2345.core.utils.DeviceUtil;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.KxPiggSuggest;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.homepage.model.AreaModel;
import com.weatherapm.android.PiggDress;
import com.weatherapm.android.PiggAnimator;
import com.weatherapm.android.ColdDress;
import com.weatherapm.android.HotDress;
import com.weatherapm.android.MildDress;
import com.weatherapm.android.LightColdDress;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.weatherapm.android.WeatherDataCache;
import com.weatherapm.android.WeatherEvents;
import com.android2345.core.framework.EventDispatcher;
import com.weatherapm.android.CollectionUtils;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.DensityUtils;
import com.weatherapm.android.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

/**
 * 卡片穿衣小猪事件处理
 */
public class KxPiggView extends FrameLayout implements ViewPager.OnPageChangeListener, Consumer<WeatherEvents.AreaWeather>, LifecycleObserver {

    private static final String TAG = KxPiggView.class.getSimpleName();

    @BindView(R.id.fl_head)
    public FrameLayout mHeadFl;
    @BindView(R.id.iv_head)
    public ImageView mHeadIv;
    @BindView(R.id.iv_eye)
    public ImageView mEyeIv;
    @BindView(R.id.iv_hair)
    public ImageView mHairIv;
    @BindView(R.id.fl_upper_body)
    public FrameLayout mUpperBodyFl;
    @BindView(R.id.iv_neck)
    public ImageView mNeckIv;
    @BindView(R.id.iv_coat)
    public ImageView mCoatIv;
    @BindView(R.id.iv_hand)
    public ImageView mHandIv;
    @BindView(R.id.iv_pants)
    public ImageView mPantsIv;
    @BindView(R.id.iv_leg)
    public ImageView mLegIv;
    @BindView(R.id.iv_shoes)
    public ImageView mShoesIv;
    @BindView(R.id.tv_suggest)
    public TextView mSuggestTv;

    /**
     * Area whose suggestion showSuggestForArea last showed; cycleSuggest acts on it. It stays null
     * until a suggestion is shown, so taps before then report a click without a bubble.
     */
    private String currentAreaId;
    /**
     * Built on the first startIdleAnimation call and reused after that; a cancel followed by a
     * start on the same set restarts it from the beginning.
     */
    private AnimatorSet idleAnimatorSet;
    /**
     * Bubble progress per area id, written by updateSuggests, showSuggestForArea and cycleSuggest,
     * and removed when an area receives an empty list.
     */
    private HashMap<String, SuggestState> suggestStates;
    /**
     * Keys of the form area_day_text that were already reported as shown, so each bubble text is
     * counted once for the life of this view.
     */
    private HashSet<String> shownBubbleKeys;

    public KxPiggView(@NonNull Context context) {
        this(context, null);
    }

    public KxPiggView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView runs once per instance, whatever path inflation
     * takes.
     */
    public KxPiggView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The maps are created before anything that writes to them, including the event subscription.
     * The view starts GONE and becomes visible only once a dress has been applied.
     */
    private void initView() {
        suggestStates = new HashMap<>();
        shownBubbleKeys = new HashSet<>();

        // Inflating with this as parent attaches the layout's children directly to this
        // FrameLayout and returns this view, so ButterKnife binds the fields and @OnClick handlers
        // against it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.kx_view_pigg, this);
        ButterKnife.bind(root);
        // The bubble's counter-scale keeps its end and bottom, so it stays on screen above the figure.
        mSuggestTv.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            v.setPivotX(v.getWidth());
            v.setPivotY(v.getHeight());
        });
        // Hidden until a dress comes from the cache or from event data.
        setVisibility(GONE);

        scaleToScreen();

        // Only a FragmentActivity host drives onResume and onStop; with any other context, window
        // visibility alone starts and stops the idle animation.
        if (getContext() instanceof FragmentActivity) {
            ((FragmentActivity) getContext()).getLifecycle().addObserver(this);
        }

        // Events for every area arrive through accept; for areas other than the base area they
        // only update the stored state.
        EventDispatcher.getInstance().subscribe(this, WeatherEvents.AreaWeather.class, this::accept);
    }

    /**
     * Fits the figure into three quarters of the window height, but never closer than 205dp to the
     * full height, measured against a 560dp design height. Example at density 3 with a 2000px
     * window: maxHeight 2000−615=1385, targetHeight 1500, finalHeight 1385, baseHeight 1680, scale
     * ≈0.82. The context must be an Activity because of the cast.
     */
    private void scaleToScreen() {
        int screenHeight = DeviceUtil.getWindowHeight((Activity) getContext());
        // A window height of zero falls back to the physical screen height.
        if (screenHeight == 0) {
            screenHeight = DeviceUtil.getScreenHeight(getContext());
        }
        int maxHeight = screenHeight - DensityUtils.dp2px(205f);
        int targetHeight = (int) (screenHeight * 0.75f);
        int finalHeight = targetHeight > maxHeight ? maxHeight : targetHeight;
        float baseHeight = DensityUtils.dp2px(560f);
        float scale = finalHeight / (baseHeight * 1.0f);

        Trace.i(TAG, "scale，maxHeight:" + maxHeight + "，targetHeight:" + targetHeight +
                "，finalHeight:" + finalHeight + "，scale:" + scale);

        // The pivot sits at the screen's right edge and 560dp down, so those coordinates stay
        // fixed while the figure shrinks.
        setPivotX(DeviceUtil.getScreenWidth(getContext()));
        setPivotY(baseHeight);

        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1, scale),
                PropertyValuesHolder.ofFloat("scaleY", 1, scale));
        // Counter-scaling and the cache load wait for the scale to finish, so the bubble's inverse
        // factor matches the final scale.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                //抵消缩放，保持泡泡原始大小
                ObjectAnimator.ofPropertyValuesHolder(mSuggestTv,
                        PropertyValuesHolder.ofFloat("scaleX", 1 / scale),
                        PropertyValuesHolder.ofFloat("scaleY", 1 / scale)).start();

                // The first dress load happens here, so the figure first appears only after the
                // scale animation ends.
                initAfterScale(KxPiggView.this);
            }
        });
        objectAnimator.start();
    }

    /**
     * Static entry point that only forwards to initFromCache on the given view.
     */
    public static void initAfterScale(KxPiggView kxPiggView) {
        kxPiggView.initFromCache();
    }

    /**
     * Makes the view visible only when applyCachedWeather produced a dress; on failure the
     * visibility is left as it is.
     */
    private void initFromCache() {
        if (applyCachedWeather()) {
            Trace.i(TAG, "init，use cache data update pigg");
            setVisibility(VISIBLE);
        } else {
            Trace.w(TAG, "init，update pigg failed");
        }
    }

    /**
     * Bubble progress for one area. suggestions holds the area's list, day marks the entry whose
     * dress is shown, and suggestText is the bubble text last shown. done turns true once
     * cycleSuggest has stepped past the last advice; after that the bubble stays hidden and
     * today's dress is shown.
     */
    public static class SuggestState {
        public List<KxPiggSuggest> suggestions;
        public String day;
        public String suggestText;
        public boolean done;
    }

    /**
     * Can be called repeatedly: the frame animators on head, eye and hair start on every call,
     * while the body set is built once and started again only when it is not running.
     */
    private void startIdleAnimation() {
        PiggAnimator.start(mHeadIv);
        PiggAnimator.start(mEyeIv);
        PiggAnimator.start(mHairIv);

        if (idleAnimatorSet == null) {
            // The head rotates around a fixed dp point, and that point differs on small screens.
            if (DeviceUtil.isSmallScreen(getContext())) {
                mHeadFl.setPivotX(DensityUtils.dp2px(56f));
                mHeadFl.setPivotY(DensityUtils.dp2px(105f));
            } else {
                mHeadFl.setPivotX(DensityUtils.dp2px(62f));
                mHeadFl.setPivotY(DensityUtils.dp2px(117f));
            }
            // The head sways between −1° and 1° over 4s per pass, reversing without end; the upper
            // body and the hand bob 1dp on a 2s cycle with the same ease-in-out curve.
            ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(mHeadFl, "rotation",
                    -1f, 1f, -1f);
            shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimator.setDuration(4000);
            shakeAnimator.setInterpolator(PathInterpolatorCompat.create(0.5f, 0f, 0.5f, 1f));

            ObjectAnimator upperBodyTranslationYAnimator = ObjectAnimator.ofFloat(mUpperBodyFl,
                    "translationY", 0, DensityUtils.dp2px(1f), 0);
            upperBodyTranslationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            upperBodyTranslationYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            upperBodyTranslationYAnimator.setDuration(2000);
            upperBodyTranslationYAnimator.setInterpolator(PathInterpolatorCompat.create(0.5f, 0f, 0.5f, 1f));

            ObjectAnimator handTranslationYAnimator = ObjectAnimator.ofFloat(mHandIv,
                    "translationY", 0, DensityUtils.dp2px(1f), 0);
            handTranslationYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            handTranslationYAnimator.setRepeatMode(ValueAnimator.REVERSE);
            handTranslationYAnimator.setDuration(2000);
            handTranslationYAnimator.setInterpolator(PathInterpolatorCompat.create(0.5f, 0f, 0.5f, 1f));

            idleAnimatorSet = new AnimatorSet();
            idleAnimatorSet.playTogether(shakeAnimator, upperBodyTranslationYAnimator, handTranslationYAnimator);
            idleAnimatorSet.start();
        } else if (!idleAnimatorSet.isRunning()) {
            idleAnimatorSet.start();
        }
    }

    /**
     * Stops everything that startIdleAnimation starts; the set object is kept for reuse.
     */
    private void stopIdleAnimation() {
        PiggAnimator.stop(mHeadIv);
        PiggAnimator.stop(mEyeIv);
        PiggAnimator.stop(mHairIv);

        if (idleAnimatorSet != null && idleAnimatorSet.isRunning()) {
            idleAnimatorSet.cancel();
        }
    }

    /**
     * Maps the level string to one of four dress sets: the three hot levels to hot, warmth and
     * cool to mild, veryCold and superCold to cold, and aLittleCold to light cold. Any other
     * string returns null, and every caller checks for that.
     */
    @Nullable
    private PiggDress getDressByLevel(String levelType) {
        PiggDress piggDress = null;
        switch (levelType) {
            case "superHot":
            case "aLittleHot":
            case "veryHot":
                piggDress = new HotDress();
                break;
            case "warmth":
            case "cool":
                piggDress = new MildDress();
                break;

            case "veryCold":
            case "superCold":
                piggDress = new ColdDress();
                break;
            case "aLittleCold":
                piggDress = new LightColdDress();
                break;
        }
        return piggDress;
    }

    /**
     * A missing weather object passes a null list, which clears the area's stored state and hides
     * the figure when that area is the base area.
     */
    @Override
    public void accept(WeatherEvents.AreaWeather data) {
        if (data == null) {
            return;
        }
        DTOWeather weather = data.weather;
        updateSuggests(weather == null ? null : weather.getKxPiggSuggests(), data.areaId);
    }

    /**
     * A tap on any part of the figure or on the bubble goes to cycleSuggest.
     */
    @OnClick({
            R.id.tv_suggest,
            R.id.iv_head,
            R.id.iv_eye,
            R.id.iv_hair,
            R.id.iv_hand,
            R.id.iv_coat,
            R.id.iv_pants,
            R.id.iv_shoes,
            R.id.iv_neck,
            R.id.iv_leg})
    public void onClick(View view) {
        cycleSuggest();
    }

    /**
     * Dresses the figure from the cached weather of the base area, using today's suggestion if
     * there is one and otherwise the first. Rain is ignored, and neither the bubble nor any
     * SuggestState is touched. Returns false when the area, weather, list, suggestion or dress
     * level can't be used.
     */
    private boolean applyCachedWeather() {
        DBMenuArea areaModel = AreaModel.getInstance().getBaseArea();
        if (areaModel == null || !areaModel.isValiate()) {
            return false;
        }
        DTOWeather weather = WeatherDataCache.getInstance()
                .getWeather(areaModel);
        if (weather == null || !CollectionUtils.isNotEmpty(weather.getKxPiggSuggests())) {
            return false;
        }
        KxPiggSuggest kxPiggSuggest = null;
        for (KxPiggSuggest kxPigg : weather.getKxPiggSuggests()) {
            if (kxPigg.isToday()) {
                kxPiggSuggest = kxPigg;
                break;
            }
        }
        if (kxPiggSuggest == null) {
            kxPiggSuggest = weather.getKxPiggSuggests().get(0);
        }
        if (kxPiggSuggest == null || !kxPiggSuggest.isAvailable()) {
            return false;
        }
        PiggDress piggDress = getDressByLevel(kxPiggSuggest.getDressInfo().getLevelType());
        if (piggDress == null) {
            return false;
        }
        applyDress(piggDress, false);
        return true;
    }

    /**
     * Only the hand and the shoes change with rain; head, eye and hair images are never set here.
     */
    private void applyDress(PiggDress piggDress, boolean isRainy) {
        mNeckIv.setImageResource(piggDress.getNeckRes());
        mCoatIv.setImageResource(piggDress.getCoatRes());
        mHandIv.setImageResource(piggDress.getHandRes(isRainy));
        mPantsIv.setImageResource(piggDress.getPantsRes());
        mLegIv.setImageResource(piggDress.getLegRes());
        mShoesIv.setImageResource(piggDress.getShoesRes(isRainy));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The page position is ignored; the base area from AreaModel decides what is shown. With
     * stored suggestions the bubble state is restored. Otherwise the cached dress is shown without
     * a bubble, or the whole view is hidden.
     */
    @Override
    public void onPageSelected(int position) {
        String areaId = getCurrentCityAreaId();
        if (TextUtils.isEmpty(areaId)) {
            Trace.w(TAG, "switch suspend，areaId is empty");
            return;
        }
        SuggestState suggestState = getValidState(areaId);
        if (suggestState == null) {
            if (applyCachedWeather()) {
                Trace.i(TAG, "switch success，areaId：" + areaId + "，suggestData is null，use cache data update pigg");
                mSuggestTv.setVisibility(GONE);
                setVisibility(VISIBLE);
            } else {
                Trace.w(TAG, "switch suspend，areaId：" + areaId + "，suggestData is null");
                setVisibility(GONE);
            }
        } else {
            showSuggestForArea(suggestState, areaId);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        startIdleAnimation();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        stopIdleAnimation();
    }

    /**
     * Works alongside the lifecycle callbacks; startIdleAnimation tolerates a start while the
     * animation is already running.
     */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startIdleAnimation();
        } else {
            stopIdleAnimation();
        }
    }

    /**
     * Stores a new suggestion list for an area and redraws only when that area is the base area. A
     * null or empty list removes the state. A list equal to the stored one, by
     * CollectionUtils.isEqual, is ignored, so the user's place in the cycle survives refreshes. A
     * changed list resets day and suggestText, but done carries over.
     */
    private void updateSuggests(List<KxPiggSuggest> suggests, String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            Trace.w(TAG, "setData suspend，areaId is empty");
            return;
        }

        // Computed before the empty check so that an empty list can also hide the figure on
        // screen.
        boolean isRefreshCurrentCity = TextUtils.equals(getCurrentCityAreaId(), areaId);

        if (suggests == null || suggests.isEmpty()) {
            Trace.w(TAG, "setData suspend，areaId:" + areaId + "，suggestList is empty");
            suggestStates.remove(areaId);
            if (isRefreshCurrentCity) {
                Trace.w(TAG, "setData suspend，areaId:" + areaId + "，hide current pigg");
                setVisibility(GONE);
            }
            return;
        }

        Trace.i(TAG, "setData，area:" + areaId);
        for (KxPiggSuggest suggest : suggests) {
            Trace.i(TAG, "setData:" + suggest);
        }

        SuggestState suggestState = suggestStates.get(areaId);
        if (suggestState == null) {
            suggestState = new SuggestState();
        } else if (CollectionUtils.isEqual(suggestState.suggestions, suggests)) {
            Trace.i(TAG, "setData suspend，areaId:" + areaId + "，suggestList has exists and equals");
            return;
        } else {
            suggestState.day = null;
            suggestState.suggestText = null;
        }
        suggestState.suggestions = suggests;
        suggestStates.put(areaId, suggestState);

        Trace.i(TAG, "setData success，areaId:" + areaId);

        if (isRefreshCurrentCity) {
            showSuggestForArea(suggestState, areaId);
        }
    }

    /**
     * Picks the entry to show. Once done is set, it takes today's entry; otherwise it takes the
     * first entry whose day equals the stored day, or the first entry when no day is stored.
     * Example: with no stored day and the list [today, tomorrow], today is picked. The dress is
     * then applied with that entry's rain flag, and the bubble shows the stored text, else the
     * cloth advice, else the cold advice.
     */
    private void showSuggestForArea(SuggestState suggestState, String areaId) {
        List<KxPiggSuggest> suggests = suggestState.suggestions;

        KxPiggSuggest validSuggest = null;
        for (KxPiggSuggest suggest : suggests) {
            if (suggestState.done) {
                if (suggest.isToday()) {
                    validSuggest = suggest;
                    break;
                }
            } else {
                if (TextUtils.isEmpty(suggestState.day) ||
                        TextUtils.equals(suggestState.day, suggest.getDay())) {
                    validSuggest = suggest;
                    break;
                }
            }
        }
        // No matching entry, or an unavailable one, hides the whole view.
        if (validSuggest == null || !validSuggest.isAvailable()) {
            Trace.w(TAG, "switch suspend，areaId:" + areaId + "，suggest is null or invalid");
            setVisibility(GONE);
            return;
        }

        PiggDress piggDress = getDressByLevel(validSuggest.getDressInfo()
                .getLevelType());
        if (piggDress == null) {
            Trace.w(TAG, "switch suspend，areaId:" + areaId + "，kxPiggCloth is null");
            setVisibility(GONE);
            return;
        }

        // State is committed only after a dress is found, so a failure leaves currentAreaId on the
        // previous area.
        currentAreaId = areaId;
        suggestState.day = validSuggest.getDay();
        applyDress(piggDress, validSuggest.getDressInfo().isHasRain());
        Trace.i(TAG, "switch pigg success，areaId:" + areaId);

        if (suggestState.done) {
            Trace.w(TAG, "switch suggest suspend，areaId:" + areaId +
                    "，has done");
            suggestState.suggestText = null;
            mSuggestTv.setText("");
            mSuggestTv.setVisibility(GONE);
        } else {
            // Reusing the stored text means a return to this area shows the advice the user last
            // cycled to, not the first one.
            String suggestText = suggestState.suggestText;
            if (TextUtils.isEmpty(suggestText)) {
                suggestText = validSuggest.getClothSuggest();
                if (TextUtils.isEmpty(suggestText)) {
                    suggestText = validSuggest.getColdSuggest();
                }
            }
            if (TextUtils.isEmpty(suggestText)) {
                Trace.w(TAG, "switch suggest suspend，areaId:" + areaId +
                        "，dress and cold suggest all empty");
                suggestState.suggestText = null;
                mSuggestTv.setText("");
                mSuggestTv.setVisibility(GONE);
            } else {
                Trace.i(TAG, "switch suggest success，areaId:" + areaId +
                        "，day:" + suggestState.day + "，suggest:" + suggestText);
                suggestState.suggestText = suggestText;
                mSuggestTv.setText(suggestText);
                mSuggestTv.setVisibility(VISIBLE);
                // Counted once per area, day and text through shownBubbleKeys.
                trackShowBubble(suggests, suggestText, areaId, validSuggest.getDay());
            }
        }
        suggestStates.put(currentAreaId, suggestState);
        setVisibility(VISIBLE);
    }

    /**
     * Moves the bubble one step per tap through the first two entries: cloth advice, then cold
     * advice, then the next day. Example with today T and tomorrow M, starting on T's cloth text:
     * taps show T's cold text, then M's cloth text with the dress switched to M, then M's cold
     * text; the next tap sets done, hides the bubble and restores today's dress. Empty advice is
     * skipped.
     */
    private void cycleSuggest() {
        SuggestState suggestState = getValidState(currentAreaId);
        if (suggestState == null) {
            Trace.w(TAG, "switch suggest suspend，areaId:" + currentAreaId + "，suggestData is null");
            trackClickNoBubble();
            return;
        }

        // A tap while the bubble is hidden only reports noBubble, so once done is set, further
        // taps change nothing.
        if (mSuggestTv.getVisibility() != GONE) {
            trackClickBubble(suggestState.suggestions, suggestState.suggestText);
        } else {
            Trace.w(TAG, "switch suggest suspend，areaId:" + currentAreaId + "，has gone");
            trackClickNoBubble();
            return;
        }

        Trace.i(TAG, "switch suggest start，areaId:" + currentAreaId);

        if (!suggestState.done) {
            KxPiggSuggest kxPiggSuggest = null;
            // Used to detect a day change, so the dress is redrawn only when the step lands on
            // another entry.
            String oldDay = suggestState.day;
            // 在前两条建议之间循环
            for (int i = 0; i < suggestState.suggestions.size(); i++, i %= 2) {
                // i wraps through i %= 2, so only indexes 0 and 1 are visited; a one-item list
                // runs the body once and then leaves the loop.
                kxPiggSuggest = suggestState.suggestions.get(i);
                // done can become true inside this loop when the last entry's advice runs out; the
                // next pass then looks for today's entry so its dress can be restored.
                if (suggestState.done) {
                    if (kxPiggSuggest.isToday()) {
                        suggestState.day = kxPiggSuggest.getDay();
                        break;
                    } else if (i == suggestState.suggestions.size() - 1) {
                        // Neither is today's: one pass over them ends the search.
                        break;
                    }
                } else if (TextUtils.isEmpty(suggestState.day)) {
                    // No day yet: take this entry's cloth advice, or its cold advice when the
                    // cloth advice is empty.
                    suggestState.day = kxPiggSuggest.getDay();
                    suggestState.suggestText = kxPiggSuggest.getClothSuggest();
                    if (TextUtils.isEmpty(suggestState.suggestText)) {
                        suggestState.suggestText = kxPiggSuggest.getColdSuggest();
                    }
                    break;
                } else if (TextUtils.equals(suggestState.day,
                        kxPiggSuggest.getDay())) {
                    // On the current day, cloth text moves on to cold text when there is one.
                    // Otherwise, and after the cold text, day is cleared so that the next entry is
                    // taken on the following pass.
                    if (TextUtils.equals(suggestState.suggestText,
                            kxPiggSuggest.getClothSuggest())) {
                        if (!TextUtils.isEmpty(kxPiggSuggest.getColdSuggest())) {
                            suggestState.suggestText = kxPiggSuggest.getColdSuggest();
                            break;
                        } else {
                            suggestState.day = null;
                        }
                    } else if (TextUtils.equals(suggestState.suggestText,
                            kxPiggSuggest.getColdSuggest())) {
                        suggestState.day = null;
                    }
                    if (suggestState.day == null) {
                        // Clearing the day on the last entry means both entries are used up.
                        if (i == suggestState.suggestions.size() - 1) {
                            suggestState.done = true;
                        }
                    }
                }
            }
            // kxPiggSuggest is the entry the loop stopped on; its dress is applied only when the
            // day has moved.
            if (!TextUtils.equals(oldDay, suggestState.day) &&
                    kxPiggSuggest != null && kxPiggSuggest.isAvailable()) {
                //穿搭信息不一致时
                PiggDress piggDress = getDressByLevel(kxPiggSuggest.getDressInfo()
                        .getLevelType());
                if (piggDress != null) {
                    Trace.i(TAG, "update pigg，areaId:" + currentAreaId);
                    applyDress(piggDress, kxPiggSuggest.getDressInfo().isHasRain());
                }
            }
        }

        // A finished cycle or an empty result hides the bubble and clears its text.
        if (suggestState.done || TextUtils.isEmpty(suggestState.suggestText)) {
            if (suggestState.done) {
                Trace.w(TAG, "switch suggest suspend，areaId:" + currentAreaId +
                        "，has done");
            } else {
                Trace.w(TAG, "switch suggest suspend，areaId:" + currentAreaId +
                        "，suggest is empty");
            }
            suggestState.suggestText = null;
            mSuggestTv.setText("");
            mSuggestTv.setVisibility(GONE);
        } else {
            Trace.i(TAG, "switch suggest success，areaId:" + currentAreaId +
                    "，day:" + suggestState.day + ",suggest:" + suggestState.suggestText);
            mSuggestTv.setText(suggestState.suggestText);
            mSuggestTv.setVisibility(VISIBLE);
            trackShowBubble(suggestState.suggestions, suggestState.suggestText,
                    currentAreaId, suggestState.day);
        }
        suggestStates.put(currentAreaId, suggestState);
    }

    /**
     * Reports a tap on a visible bubble, labelled by the kind of advice it showed.
     */
    private void trackClickBubble(List<KxPiggSuggest> suggests, String suggest) {
        StatisticsService.report(new StatisticsEvent()
                .setAction("click")
                .setModule("ipModule")
                .setPage("homePage")
                .setTag("bubble")
                .setSuggest(getSuggestTrackName(suggests, suggest)));
    }

    private void trackClickNoBubble() {
        StatisticsService.report(new StatisticsEvent()
                .setAction("click")
                .setModule("ipModule")
                .setPage("homePage")
                .setTag("noBubble"));
    }

    /**
     * Reports a bubble show once per areaId_day_text key for the lifetime of this view; if any
     * part is empty or the list is empty, nothing is reported. Example: area a, day d and text t
     * give key a_d_t, so a second show of the same text is skipped.
     */
    private void trackShowBubble(List<KxPiggSuggest> suggests, String suggest,
                                 String areaId, String day) {
        if (StringUtils.isAnyEmpty(areaId, day, suggest)) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(suggests)) {
            return;
        }
        String key = areaId + "_" + day + "_" + suggest;
        if (shownBubbleKeys.contains(key)) {
            return;
        }
        shownBubbleKeys.add(key);
        StatisticsService.report(new StatisticsEvent()
                .setAction("show")
                .setModule("ipModule")
                .setPage("homePage")
                .setTag("bubble")
                .setSuggest(getSuggestTrackName(suggests, suggest)));
    }

    /**
     * Finds the first entry whose cloth or cold advice equals the text and labels it by that kind
     * and by whether it is today; any entry that isn't today is labelled tomorrow. Returns null
     * when nothing matches, for example once the text has been cleared.
     */
    @Nullable
    private String getSuggestTrackName(List<KxPiggSuggest> suggests, String suggest) {
        if (CollectionUtils.isNotEmpty(suggests)) {
            for (KxPiggSuggest kxPigg : suggests) {
                if (TextUtils.equals(kxPigg.getClothSuggest(), suggest)) {
                    return kxPigg.isToday() ? "today_dress" : "tomorrow_dress";
                } else if (TextUtils.equals(kxPigg.getColdSuggest(), suggest)) {
                    return kxPigg.isToday() ? "today_cold" : "tomorrow_cold";
                }
            }
        }
        return null;
    }

    /**
     * The base area of AreaModel counts as the current city; a missing or invalid area gives null.
     */
    private String getCurrentCityAreaId() {
        DBMenuArea currentArea = AreaModel.getInstance().getBaseArea();
        if (currentArea == null || !currentArea.isValiate()) {
            return null;
        }
        return currentArea.getAreaId();
    }

    /**
     * Returns the area's state only when it holds a non-empty list, so callers can read
     * suggestions without further checks.
     */
    private SuggestState getValidState(String areaId) {
        if (TextUtils.isEmpty(areaId)) {
            return null;
        }
        if (suggestStates.get(areaId) == null) {
            return null;
        }
        List<KxPiggSuggest> suggestList = suggestStates.get(areaId).suggestions;
        if (suggestList == null || suggestList.isEmpty()) {
            return null;
        }
        return suggestStates.get(areaId);
    }
}
