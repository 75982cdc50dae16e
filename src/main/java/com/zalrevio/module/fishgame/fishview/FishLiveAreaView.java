/*
 * Builds in code a header view that draws the user's fish from three stacked images, with a speech
 * bubble above and a guide below. The fish is rebuilt from the cached fish info whenever the
 * fish-info live data changes. The bubble text arrives from the bubble service through the
 * listener callbacks. Tapping the fish hides the guide, moves the fish to its touched state, loads
 * the tap bubbles and opens the detail page. On detach the fish is released and its type
 * forgotten, so the next bind builds it again.
 */
package com.zalrevio.module.fishgame.fishview;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.repository.prefs.PrefsManager;
import com.android2345.core.utils.DensityUtils;
import com.zalrevio.module.fishgame.FishModuleHelper;
import com.zalrevio.module.fishgame.data.BubbleSelectedBean;
import com.zalrevio.module.fishgame.data.DTOFishInfo;
import com.zalrevio.module.fishgame.fishinfo.FishBubbleInfoService;
import com.zalrevio.module.fishgame.fishinfo.FishInfoService;
import com.zalrevio.module.fishgame.fishview.fishenum.FishTailEnum;

/**
 * 鱼缸: the user's fish in the home page's header, with its speech bubble and, for a new user, the
 * guide. A tap on the fish opens its detail page.
 */
public class FishLiveAreaView extends FrameLayout implements FishBubbleInfoService.IFishBubbleListener {

    /**
     * Preference flag read once at construction: when true, the guide is hidden and no guide
     * bubble is requested.
     */
    private static final String NEW_USER_GUIDE_KEY = "kaixin_version_show_new_user_guide_page_new";

    private final TextView bubbleView;
    private final ImageView tailView;
    private final ImageView bodyView;
    private final ImageView faceView;
    private final FishGuideView guideView;
    /**
     * The current fish and the type it was built for; bindFish compares against fishType to decide
     * whether to rebuild.
     */
    private Fish fish;
    private String fishType;

    public FishLiveAreaView(FragmentActivity activity) {
        super(activity);
        // All child sizes come from 96dp; for example, at density 3 that is 288px, giving a 144px
        // tail and face inside a 432x288 fish frame.
        int fishSize = DensityUtils.dip2px(activity, 96);
        bubbleView = new TextView(activity);
        bubbleView.setBackgroundColor(Color.WHITE);
        bubbleView.setTextColor(Color.parseColor("#333333"));
        bubbleView.setVisibility(GONE);
        addView(bubbleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        FrameLayout fishView = new FrameLayout(activity);
        tailView = new ImageView(activity);
        bodyView = new ImageView(activity);
        faceView = new ImageView(activity);
        // The tail sits at the start and the body at the end of the 1.5x-wide frame, so the tail
        // fills the half-size gap before the body, and the face overlaps the body's end half.
        fishView.addView(tailView, new LayoutParams(fishSize / 2, fishSize / 2, Gravity.START | Gravity.CENTER_VERTICAL));
        fishView.addView(bodyView, new LayoutParams(fishSize, fishSize, Gravity.END));
        fishView.addView(faceView, new LayoutParams(fishSize / 2, fishSize / 2, Gravity.END | Gravity.CENTER_VERTICAL));
        fishView.setOnClickListener(v -> onFishClick());
        addView(fishView, new LayoutParams(fishSize * 3 / 2, fishSize, Gravity.CENTER));
        guideView = new FishGuideView(activity);
        addView(guideView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));

        // Observing with the activity as owner ties updates to its lifecycle; each change rebinds
        // from the cache rather than from the emitted value.
        FishInfoService.getInstance().getFishGameInfoLiveData().observe(activity, gameInfo -> bindFish());
        FishBubbleInfoService bubbleService = FishBubbleInfoService.getInstance();
        // Makes bubble changes arrive at onBubbleItemChanged and onNewUserGuideComplete on this
        // view.
        bubbleService.setListener(this);
        bubbleService.fetchConfig();
        if (PrefsManager.getInstance().getBoolean(NEW_USER_GUIDE_KEY, false)) {
            guideView.setVisibility(GONE);
        } else {
            bubbleService.showGuideBubble(0);
        }
        if (bubbleService.shouldShowLaunchBubble()) {
            bubbleService.onAppLaunch();
        }
        // Binds once straight away so a cached fish shows before the request below for fresh fish
        // and game info.
        bindFish();
        FishModuleHelper.getCallback().fetchFishAndGameInfo(false);
    }

    /**
     * Shows the kept fish; a new fish type gets its theme, the same one only its tail's movement.
     */
    private void bindFish() {
        // Does nothing until the cache holds valid info, so before the first fetch the fish images
        // stay empty.
        DTOFishInfo info = FishInfoService.getInstance().getCachedFishInfo();
        if (!DTOBaseModel.isValidate(info)) {
            return;
        }
        // fishType starts null, so the first valid info always builds a fish; the previous fish is
        // released before a new one replaces it.
        if (!info.getFishType().equals(fishType)) {
            fishType = info.getFishType();
            if (fish != null) {
                fish.release();
            }
            fish = new Fish(getContext(), fishType);
            fish.setListener(new Fish.IFishListener() {
                @Override
                public void onFaceAnimChange(AnimationDrawable faceAnim) {
                    faceView.setImageDrawable(faceAnim);
                }

                @Override
                public void onTailAnimChange(AnimationDrawable tailAnim) {
                    tailView.setImageDrawable(tailAnim);
                }
            });
            bodyView.setImageDrawable(fish.getBodyDrawable());
            // A new fish starts in the service's current mood; the mood is reset only when the
            // type changes.
            fish.changeState(FishInfoService.getInstance().getFishState());
        }
        // Runs on every bind, so the tail follows the service's move flag even when the type is
        // unchanged.
        fish.changeTail(FishInfoService.getInstance().isNeedMove() ? FishTailEnum.RUN : FishTailEnum.QUIET);
    }

    /**
     * The guide is hidden on the first tap, whether or not a fish has been built yet.
     */
    private void onFishClick() {
        guideView.setVisibility(GONE);
        if (fish != null) {
            fish.changeState(FishInfoService.getInstance().getTouchFishState());
        }
        FishBubbleInfoService.getInstance().loadFishClickBubbles();
        FishModuleHelper.getCallback().openFishDetailPage();
    }

    @Override
    public void onBubbleItemChanged(BubbleSelectedBean currentBubble) {
        // A null bubble hides the view; a non-null one shows it with its text.
        bubbleView.setVisibility(currentBubble != null ? VISIBLE : GONE);
        if (currentBubble != null) {
            bubbleView.setText(currentBubble.getText());
        }
    }

    @Override
    public void onBubbleVoicePlayingStatusChange() {
    }

    @Override
    public void onNewUserGuideComplete() {
        guideView.setVisibility(GONE);
    }

    /**
     * Releases the fish's animations when the view leaves the window; the released object stays in
     * the fish field until bindFish replaces it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (fish != null) {
            fish.release();
        }
        // Shown again, the fish starts anew.
        fishType = null;
    }
}
