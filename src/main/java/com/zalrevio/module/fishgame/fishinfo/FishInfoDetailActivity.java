/*
 * Shows the player's current fish and its follower fish on a two-tab screen, and saves the
 * follower selection when the user leaves. On init it sets the preview image, subscribes to the
 * fish service's name and game-info data, applies the starting tab, binds the cached fish details
 * and the follower grid, then requests the fish config, whose arrival fills the growth-stage list.
 * Any game-info change rebinds everything and requests the config again. State shared across
 * methods is the selected tab, the expanded follower entries in followFishList, and the loaded
 * config, which is also handed to the editor and gold screens.
 */
package com.zalrevio.module.fishgame.fishinfo;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.BaseActivity;
import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.module.fishgame.data.DTOFishConfig;
import com.zalrevio.module.fishgame.data.DTOFishGameInfo;
import com.zalrevio.module.fishgame.data.DTOFishInfo;
import com.zalrevio.module.fishgame.data.DTOFishType;
import com.zalrevio.module.fishgame.data.DTOFollowFishBean;
import com.zalrevio.module.fishgame.fishview.fishenum.FishEnum;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.FishResources;
import com.weatherapm.android.FishGameNavigator;
import com.weatherapm.android.FishGameStatistics;
import com.zalrevio.utils.StatusBarUtils;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.ViewClickTracker;

import java.util.ArrayList;
import java.util.List;

public class FishInfoDetailActivity extends BaseActivity {

    /**
     * Tab ids are read only by the switch in updateTabState; selectedTab starts at TAB_FISH_INFO,
     * so the first call shows the fish-info tab.
     */
    private static final int TAB_FISH_INFO = 1;
    private static final int TAB_BACKGROUND = 2;

    @Override
    public int provideContentView() {
        return R.layout.activity_fishgame_info;
    }

    @Override
    public void onConfigWindowFeatureAndStatusBar() {
        // Works together with the status bar margin applied to the root layout in
        // onViewInitialized.
        StatusBarUtils.setTransparentStatusBar(this);
    }

    /**
     * Left empty because all data is pulled from FishInfoService in onViewInitialized instead.
     */
    @Override
    public void performDataRequest() {
    }

    @Override
    public void onViewInitialized() {
        StatusBarUtils.setStatusBarMargin(mRootLayout);
        // The preview is set here before bindFishInfo, so it is shown even when the cached fish
        // info is not valid and that method skips its own image update.
        FishEnum fishEnum = FishResources.getInstance().getCurrentFishEnum();
        mFishPreviewImage.setImageResource(fishEnum.getDrawableId());
        // Observers are registered before the first bind; from then on every game-info emission
        // runs refreshAll.
        observeFishData();
        updateTabState();
        bindFishInfo();
        loadFishConfig();
        // Checked after bindFishInfo because that call sets the change-fish label's visibility
        // from the remaining change count.
        if (mTvChangeFish.getVisibility() == View.VISIBLE) {
            FishGameStatistics.trackFishInfoShow();
        }
    }

    @OnClick({R.id.mTabFish, R.id.mTabBg})
    public void onTabClick(View view) {
        // Each case sets selectedTab before updateTabState, since that method reads the field to
        // decide which views to show.
        switch (view.getId()) {
            case R.id.mTabFish:
                selectedTab = TAB_FISH_INFO;
                updateTabState();
                break;
            case R.id.mTabBg:
                selectedTab = TAB_BACKGROUND;
                updateTabState();
                break;

        }
    }

    /**
     * The back button goes through onBackPressed, so the follower selection is reported on both
     * the button and the system back path.
     */
    @OnClick(2131298690)
    public void onBackButtonClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Reporting runs before super.onBackPressed so the save request is issued while the
        // adapter and list still hold the user's selection.
        reportFollowFish();
        super.onBackPressed();
    }

    @OnClick(2131298702)
    public void onFishNameOrEditIconClicked(View view) {
        ViewClickTracker.onViewClicked(view);
        FishGameStatistics.trackFishNameEdit();
        // fishConfig is null until the first onConfigLoaded callback, so an early tap passes null
        // to the editor.
        openFishEditor(fishConfig);
    }

    @OnClick(2131299827)
    public void makeMoreGold(View view) {
        ViewClickTracker.onViewClicked(view);
        FishGameStatistics.trackMakeMoreGold();
        FishGameNavigator.openMakeMoreGold(this, fishConfig);
    }

    private void loadFishConfig() {
        // Every call replaces fishConfig when the callback arrives and rebuilds the growth-stage
        // list from it.
        FishInfoService.getInstance().requestFishConfig(this::onConfigLoaded);
    }

    private void observeFishData() {
        FishInfoService.getInstance().getFishNameLiveData().observe(this, this::setFishName);
        FishInfoService.getInstance().getFishGameInfoLiveData().observe(this, this::onFishGameInfoChanged);
    }

    private void bindFishInfo() {
        DTOFishInfo dtoFishInfo = FishInfoService.getInstance().getCachedFishInfo();

        if (DTOBaseModel.isValidate(dtoFishInfo)) {
            FishEnum fishEnum = FishResources.getInstance().getCurrentFishEnum();
            mFishPreviewImage.setImageResource(fishEnum.getDrawableId());
            mFishName.setText(dtoFishInfo.getFishName());
            // Concatenating with "" turns the int into text, so the CharSequence overload of
            // setText is used rather than the one that takes a resource id.
            mTvFishLevel.setText(dtoFishInfo.getLevel() + "");
            if (StringUtils.isNotEmpty(dtoFishInfo.getAge())) {
                mTvFishAge.setText("陪伴主人：" + dtoFishInfo.getAge());
            }

            // The change-fish label and icon appear only while at least one fish change remains;
            // zero or negative hides both.
            if (dtoFishInfo.getRemainingFishChangeNum() > 0) {
                mTvChangeFish.setVisibility(View.VISIBLE);
                mIvChangeFishImg.setVisibility(View.VISIBLE);
            } else {
                mTvChangeFish.setVisibility(View.GONE);
                mIvChangeFishImg.setVisibility(View.GONE);
            }

            int upgradeRate = FishInfoService.getInstance().getUpgradeRate();
            mProgressFishLevel.setProgress(upgradeRate);
        }

        //bind follow fish
        DTOFishGameInfo gameInfo = FishInfoService.getInstance().getFishGameInfo();
        if (DTOBaseModel.isValidate(gameInfo)) {
            List<DTOFollowFishBean> allFollowerFish = gameInfo.getAllFollowerFish();
            List<DTOFollowFishBean> followerFishInUse = gameInfo.getFollowerFishInUse();
            // With no owned follower fish the method returns early, leaving followFishList, the
            // preview images and the grid adapter as they were.
            if (!CollectionUtils.isNotEmpty(allFollowerFish)) {
                return;
            }
            // Cleared because refreshAll calls this method again on every game-info change;
            // without it the expanded entries would pile up.
            followFishList.clear();
            showFollowFishImages(followerFishInUse);

            // one entry per owned fish, expanded by its count
            for (int i = 0; i < allFollowerFish.size(); i++) {
                DTOFollowFishBean bean = allFollowerFish.get(i);
                // A bean with number 3 yields three separate copies and a bean with number 0
                // yields none; separate copies let markFollowingFish flag each copy on its own.
                for (int j = 0; j < bean.getNumber(); j++) {
                    DTOFollowFishBean temp = new DTOFollowFishBean();
                    temp.setFollower(bean.isFollower());
                    temp.setExp(bean.getExp());
                    temp.setImage(bean.getImage());
                    temp.setName(bean.getName());
                    temp.setSubType(bean.getSubType());
                    followFishList.add(temp);
                }
            }
            // Marking runs on the fresh copies, so the follower flags come from the in-use list
            // rather than only from the source beans.
            markFollowingFish(followFishList, followerFishInUse);

            // Three columns; a new adapter is created on each bind, so selection state held by the
            // adapter starts over from the follower flags.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            mChooseHomeBgColorRecyclerView.setLayoutManager(gridLayoutManager);
            followFishAdapter = new FollowFishPickerAdapter(followFishList);
            followFishAdapter.setOnFishItemClickListener(followFishClickListener);
            mChooseHomeBgColorRecyclerView.setAdapter(followFishAdapter);
        }
    }

    private void bindGrowUpList() {
        // Needs both the config and the cached fish info; on any missing piece it returns and
        // keeps whatever list was bound before.
        if (fishConfig == null) {
            return;
        }
        DTOFishInfo dtoFishInfo = FishInfoService.getInstance().getCachedFishInfo();

        if (!DTOBaseModel.isValidate(dtoFishInfo)) {
            return;
        }

        // Falls back to the first configured type when the fish's type has no match, so a stage
        // list can still show.
        DTOFishType dtoFishType = findFishType(dtoFishInfo.getFishType());
        if (dtoFishType == null) {
            return;
        }

        if (!CollectionUtils.isNotEmpty(dtoFishType.getDTOFishStageList())) {
            return;
        }

        mGrowUpRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        growUpAdapter = new FishGrowUpAdapter(this, dtoFishType.getDTOFishStageList());
        mGrowUpRecyclerView.setAdapter(growUpAdapter);
    }

    private void setFishName(String fishName) {
        // Empty names are ignored so the label keeps the name last shown.
        if (StringUtils.isNotEmpty(fishName)) {
            mFishName.setText(fishName);
        }
    }

    private void onFishGameInfoChanged(DTOFishGameInfo gameInfo) {
        // The emitted value is not read; refreshAll pulls fresh data from the service itself.
        refreshAll();
    }

    private void onConfigLoaded(DTOFishConfig dtoFishConfig) {
        this.fishConfig = dtoFishConfig;
        bindGrowUpList();
    }

    private void refreshAll() {
        bindFishInfo();
        loadFishConfig();
    }

    /**
     * Returns null when the config, the key or the type list is missing. Example: key "b" with
     * types [a, b] returns b; key "z" with [a, b] returns a, the first entry.
     */
    private DTOFishType findFishType(String saveKey) {
        DTOFishType result = null;
        if (fishConfig != null && StringUtils.isNotEmpty(saveKey) && CollectionUtils.isNotEmpty(fishConfig.getDTOFishTypeList())) {
            for (DTOFishType it : fishConfig.getDTOFishTypeList()) {
                if (it == null) {
                    continue;
                }
                if (saveKey.equals(it.getFishType())) {
                    return it;
                }
            }
            // no match: fall back to the first configured type
            if (CollectionUtils.isNotEmpty(fishConfig.getDTOFishTypeList())) {
                result = fishConfig.getDTOFishTypeList().get(0);
            }
        }

        return result;
    }

    private void updateTabState() {
        switch (selectedTab) {
            case TAB_FISH_INFO:
                // The active tab label gets the blue colour and the other turns white.
                mTvFishInfo.setTextColor(Color.parseColor("#4ba5ff"));
                mTvFishBg.setTextColor(Color.WHITE);

                mTabFish.setBackgroundResource(R.drawable.fish_tab_bg_selected);
                mTabBg.setBackgroundResource(R.drawable.fish_tab_bg_unselect);
                mFishContainer.setVisibility(View.VISIBLE);
                mChooseHomeBgColorRecyclerView.setVisibility(View.GONE);
                mFollowFishView.setVisibility(View.GONE);
                // Exposure is tracked on every call, including the first one from
                // onViewInitialized.
                FishGameStatistics.trackTabFishExposure();
                break;
            case TAB_BACKGROUND:
                FishGameStatistics.trackTabBgExposure();

                mTvFishInfo.setTextColor(Color.WHITE);
                mTvFishBg.setTextColor(Color.parseColor("#4ba5ff"));

                mTabFish.setBackgroundResource(R.drawable.fish_tab_bg_unselect);
                mTabBg.setBackgroundResource(R.drawable.fish_tab_bg_selected);
                mFishContainer.setVisibility(View.GONE);
                // The follower area is chosen by data rather than fixed: the grid when follower
                // fish exist, otherwise the empty follower view.
                updateFollowFishVisibility();


                FishGameStatistics.trackTabBgClick();
                break;

        }

    }


    /**
     * Flags one unflagged copy per in-use fish. Example: three copies of sub type 5 and two in-use
     * entries of sub type 5 leave the first two copies flagged and the third not.
     */
    private void markFollowingFish(List<DTOFollowFishBean> allFish, List<DTOFollowFishBean> followingFish) {
        if (CollectionUtils.isNotEmpty(allFish) && CollectionUtils.isNotEmpty(followingFish)) {

            for (int i = 0; i < followingFish.size(); i++) {
                DTOFollowFishBean bean = followingFish.get(i);
                for (int j = 0; j < allFish.size(); j++) {
                    DTOFollowFishBean tempBean = allFish.get(j);
                    // Skipping already flagged copies keeps duplicates in the in-use list from
                    // landing on the same copy.
                    if (bean.getSubType() == tempBean.getSubType() && !tempBean.isFollower()) {
                        tempBean.setFollower(true);
                        break;
                    }
                }
            }
        }
    }

    private FollowFishPickerAdapter.OnFishItemClickListener followFishClickListener = new FollowFishPickerAdapter.OnFishItemClickListener() {
        @Override
        public void onSelected(DTOFollowFishBean followFishBean, int position) {
            // The preview images follow the adapter's current selection after every tap, not just
            // the tapped item.
            List<DTOFollowFishBean> selectedFish = followFishAdapter.getSelectedFish();
            showFollowFishImages(selectedFish);
        }
    };

    /**
     * Shared by bindFishInfo, which fills it, the grid adapter, which receives it, and
     * reportFollowFish, which checks it is non-empty.
     */
    public List<DTOFollowFishBean> followFishList = new ArrayList<>();
    private FishGrowUpAdapter growUpAdapter;
    private FollowFishPickerAdapter followFishAdapter;
    private DTOFishConfig fishConfig;

    private void updateFollowFishVisibility() {
        DTOFishGameInfo gameInfo = FishInfoService.getInstance().getFishGameInfo();
        // Both the game info and a non-empty owned-follower list are needed to show the grid.
        if (DTOBaseModel.isValidate(gameInfo) && CollectionUtils.isNotEmpty(gameInfo.getAllFollowerFish())) {
            mFollowFishView.setVisibility(View.GONE);
            mChooseHomeBgColorRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mChooseHomeBgColorRecyclerView.setVisibility(View.GONE);
            mFollowFishView.setVisibility(View.VISIBLE);
        }
    }

    private void reportFollowFish() {
        // Nothing is saved when the grid was never built or holds no entries.
        if (followFishAdapter != null && CollectionUtils.isNotEmpty(followFishList)) {
            try {
                List<DTOFollowFishBean> selectedFish = followFishAdapter.getSelectedFish();
                if (selectedFish == null) {
                    return;
                }
                // comma-separated sub types of the selected fish
                StringBuilder builder = new StringBuilder();
                // Sub types 2, 5 and 5 give "2,5,5"; an empty selection gives "", which is still
                // sent.
                for (int i = 0; i < selectedFish.size(); i++) {
                    if (i == 0) {
                        builder.append(selectedFish.get(i).getSubType() + "");
                    } else {
                        builder.append("," + selectedFish.get(i).getSubType());
                    }
                }

                // The response callback does nothing, so the screen does not react to the save
                // result.
                FishInfoService.getInstance().saveFollowFish(builder.toString(), dtoBaseModel -> {

                });

            } catch (Exception ignored) {
                // Any exception while building or sending the report is printed and swallowed, so
                // leaving the screen is never blocked.
                ignored.printStackTrace();
            }
        }
    }

    private void openFishEditor(DTOFishConfig dtoFishConfig) {
        FishGameNavigator.openFishEditor(this, dtoFishConfig);
    }

    /**
     * Maps selection size to three preview slots: 0 hides all, 1 and 2 show that many, and 3 or
     * more shows all three.
     */
    private void showFollowFishImages(List<DTOFollowFishBean> selectedFish) {
        if (selectedFish == null) {
            mIvFollowFish1.setVisibility(View.GONE);
            mIvFollowFish2.setVisibility(View.GONE);
            mIvFollowFish3.setVisibility(View.GONE);
            return;
        } else if (selectedFish.size() == 0) {
            mIvFollowFish1.setVisibility(View.GONE);
            mIvFollowFish2.setVisibility(View.GONE);
            mIvFollowFish3.setVisibility(View.GONE);
        } else if (selectedFish.size() == 1) {
            mIvFollowFish1.setVisibility(View.VISIBLE);
            mIvFollowFish2.setVisibility(View.GONE);
            mIvFollowFish3.setVisibility(View.GONE);
        } else if (selectedFish.size() == 2) {
            mIvFollowFish1.setVisibility(View.VISIBLE);
            mIvFollowFish2.setVisibility(View.VISIBLE);
            mIvFollowFish3.setVisibility(View.GONE);
        } else {
            mIvFollowFish1.setVisibility(View.VISIBLE);
            mIvFollowFish2.setVisibility(View.VISIBLE);
            mIvFollowFish3.setVisibility(View.VISIBLE);
        }

        // Only indexes 0 to 2 load an image, so with four selected fish the fourth is not shown;
        // null beans leave their slot's previous image.
        for (int i = 0; i < selectedFish.size(); i++) {
            if (i == 0) {
                DTOFollowFishBean bean = selectedFish.get(0);
                if (bean != null) {
                    ImageService.loadImage(mIvFollowFish1, bean.getImage());
                }
            }
            if (i == 1) {
                DTOFollowFishBean bean = selectedFish.get(1);
                if (bean != null) {
                    ImageService.loadImage(mIvFollowFish2, bean.getImage());
                }
            }
            if (i == 2) {
                DTOFollowFishBean bean = selectedFish.get(2);
                if (bean != null) {
                    ImageService.loadImage(mIvFollowFish3, bean.getImage());
                }
            }
        }

    }

    @BindView(R.id.mTabFish)
    public RelativeLayout mTabFish;
    @BindView(R.id.mTabBg)
    public RelativeLayout mTabBg;
    @BindView(R.id.tv_fish_info)
    public TextView mTvFishInfo;
    @BindView(R.id.tv_fish_bg)
    public TextView mTvFishBg;
    @BindView(R.id.follow_fish_view)
    public ConstraintLayout mFollowFishView;
    @BindView(R.id.iv_follow_fish_1)
    public ImageView mIvFollowFish1;
    @BindView(R.id.iv_follow_fish_2)
    public ImageView mIvFollowFish2;
    @BindView(R.id.iv_follow_fish_3)
    public ImageView mIvFollowFish3;
    @BindView(R.id.mChooseHomeBgColorRecyclerView)
    public RecyclerView mChooseHomeBgColorRecyclerView;
    @BindView(R.id.tv_change_fish)
    public TextView mTvChangeFish;
    @BindView(R.id.iv_change_fish_img)
    public ImageView mIvChangeFishImg;


    @BindView(R.id.mRootLayout)
    public ViewGroup mRootLayout;

    @BindView(R.id.mFishContainer)
    public NestedScrollView mFishContainer;

    /**
     * Read by updateTabState and changed only by onTabClick.
     */
    private int selectedTab = TAB_FISH_INFO;

    @BindView(R.id.mFishName)
    public TextView mFishName;

    @BindView(R.id.mFishPreviewImage)
    public ImageView mFishPreviewImage;

    @BindView(R.id.mGrowUpRecyclerView)
    public RecyclerView mGrowUpRecyclerView;

    @BindView(R.id.progress_fish_level)
    public ProgressBar mProgressFishLevel;

    @BindView(R.id.tv_fish_level)
    public TextView mTvFishLevel;
    @BindView(R.id.tv_fish_age)
    public TextView mTvFishAge;
}
