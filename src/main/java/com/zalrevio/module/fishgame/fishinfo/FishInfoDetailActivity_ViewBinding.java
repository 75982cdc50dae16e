/*
 * Wires the fish detail activity to its layout with Butterknife. The constructor looks up each
 * view by id in source, stores it in the activity's fields, and gives five views a debounced click
 * listener that dispatches on the clicked view's id. unbind may run only once; it removes those
 * click listeners, and a second call throws.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrevio.R;

/**
 * Binds the fish detail page's views and its tab, back, name and "make more gold" clicks by id.
 */
public class FishInfoDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a repeated unbind is detected.
   */
  private FishInfoDetailActivity target;

  /**
   * The five clickable views, kept so unbind can detach their listeners.
   */
  private View[] clickViews;

  /**
   * Each findRequiredViewAsType throws IllegalStateException if the id is missing from source or
   * the view has a different class, naming the field in the message.
   */
  @UiThread
  public FishInfoDetailActivity_ViewBinding(final FishInfoDetailActivity target, View source) {
    this.target = target;

    // Both tabs are stored as fields and also placed in clickViews below, so they serve as views
    // and as click targets.
    target.mTabFish = Utils.findRequiredViewAsType(source, R.id.mTabFish, "field 'mTabFish'", RelativeLayout.class);
    target.mTabBg = Utils.findRequiredViewAsType(source, R.id.mTabBg, "field 'mTabBg'", RelativeLayout.class);
    target.mTvFishInfo = Utils.findRequiredViewAsType(source, R.id.tv_fish_info, "field 'mTvFishInfo'", TextView.class);
    target.mTvFishBg = Utils.findRequiredViewAsType(source, R.id.tv_fish_bg, "field 'mTvFishBg'", TextView.class);
    target.mFollowFishView = Utils.findRequiredViewAsType(source, R.id.follow_fish_view, "field 'mFollowFishView'", ConstraintLayout.class);
    target.mIvFollowFish1 = Utils.findRequiredViewAsType(source, R.id.iv_follow_fish_1, "field 'mIvFollowFish1'", ImageView.class);
    target.mIvFollowFish2 = Utils.findRequiredViewAsType(source, R.id.iv_follow_fish_2, "field 'mIvFollowFish2'", ImageView.class);
    target.mIvFollowFish3 = Utils.findRequiredViewAsType(source, R.id.iv_follow_fish_3, "field 'mIvFollowFish3'", ImageView.class);
    target.mChooseHomeBgColorRecyclerView = Utils.findRequiredViewAsType(source, R.id.mChooseHomeBgColorRecyclerView, "field 'mChooseHomeBgColorRecyclerView'", RecyclerView.class);
    target.mTvChangeFish = Utils.findRequiredViewAsType(source, R.id.tv_change_fish, "field 'mTvChangeFish'", TextView.class);
    target.mIvChangeFishImg = Utils.findRequiredViewAsType(source, R.id.iv_change_fish_img, "field 'mIvChangeFishImg'", ImageView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mRootLayout, "field 'mRootLayout'", ViewGroup.class);
    target.mFishContainer = Utils.findRequiredViewAsType(source, R.id.mFishContainer, "field 'mFishContainer'", NestedScrollView.class);
    target.mFishName = Utils.findRequiredViewAsType(source, R.id.mFishName, "field 'mFishName'", TextView.class);
    target.mFishPreviewImage = Utils.findRequiredViewAsType(source, R.id.mFishPreviewImage, "field 'mFishPreviewImage'", ImageView.class);
    target.mGrowUpRecyclerView = Utils.findRequiredViewAsType(source, R.id.mGrowUpRecyclerView, "field 'mGrowUpRecyclerView'", RecyclerView.class);
    target.mProgressFishLevel = Utils.findRequiredViewAsType(source, R.id.progress_fish_level, "field 'mProgressFishLevel'", ProgressBar.class);
    target.mTvFishLevel = Utils.findRequiredViewAsType(source, R.id.tv_fish_level, "field 'mTvFishLevel'", TextView.class);
    target.mTvFishAge = Utils.findRequiredViewAsType(source, R.id.tv_fish_age, "field 'mTvFishAge'", TextView.class);

    // The tabs, back (2131298690), name (2131298702) and "make more gold" (2131299827), each
    // debounced.
    clickViews = new View[] {target.mTabFish, target.mTabBg,
        Utils.findRequiredView(source, 2131298690, "method 'onBackButtonClicked'"),
        Utils.findRequiredView(source, 2131298702, "method 'onFishNameOrEditIconClicked'"),
        Utils.findRequiredView(source, 2131299827, "method 'makeMoreGold'")};
    // Each view gets its own listener instance, and the branch is picked by the id of the view
    // that was clicked, not by the loop variable.
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Any id that matches none of the three method views falls through to onTabClick, so a
          // view added to clickViews without its own branch would also land there.
          if (v.getId() == 2131298690) {
            target.onBackButtonClicked();
          } else if (v.getId() == 2131298702) {
            // The clicked view is passed on to the handler, unlike the back button's handler,
            // which takes no argument.
            target.onFishNameOrEditIconClicked(v);
          } else if (v.getId() == 2131299827) {
            target.makeMoreGold(v);
          } else {
            target.onTabClick(v);
          }
        }
      });
    }
  }

  /**
   * Clears target first so that a repeated call fails at once, then detaches every click listener
   * so the views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    // Dropped after detaching; the views themselves stay referenced by the activity's fields.
    clickViews = null;
  }
}
