/*
 * Renders one day's calendar block, clothing-index block and life-index grid from a DTODailyInfo,
 * and sends a show statistic once per item name as those parts come on screen. setData must run
 * first: it caches the clothing item, the validated grid items and sourceId, shows a limit number
 * or loads an ad, then calls setView to toggle sections and dividers. The host calls checkExposure
 * as the view moves. It compares what is on screen with per-section flags and hands each newly
 * exposed grid row to a background task for reporting. resetExposure clears the on-screen flags
 * but not the record of names already reported.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android2345.core.framework.BaseFrameLayout;
import com.android2345.core.framework.DTOBaseModel;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyInfo;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyWeatherDetail;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.view.CustomGridView;
import com.weatherapm.android.ExposureUtils;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.CollectionUtils;
import com.zalrevio.utils.AsyncExecutor;
import com.android2345.core.utils.Trace;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.weatherapm.android.LifeIndexHelper;
import com.android2345.core.utils.DensityUtils;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.ConfigHelper;
import com.weatherapm.android.AdHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyLifeIndexItemView extends BaseFrameLayout {
    private static final String EXPOSURE_TAG = "DailyLifeIndexItemExposure";
    /**
     * Shared by checkGridExposure and reportGridExposure, so changing it changes both the row
     * count and the index range each row reports.
     */
    private static final int ITEMS_PER_PAGE = 4;

    @BindView(R.id.calendar_divider)
    public View mCalendarDivider;

    @BindView(R.id.calendar_layout)
    public View mCalendarLayout;

    @BindView(R.id.w15_live_zhishu_detail)
    public TextView mClothDetail;

    @BindView(R.id.clothe_divider)
    public View mClothDivider;

    @BindView(R.id.w15_live_zhishu_suggest)
    public TextView mClothSuggest;

    @BindView(R.id.w15_live_zhishu_title0)
    public TextView mClothTitle;

    @BindView(R.id.life_index)
    public CustomGridView mGridView;

    @BindView(R.id.mLifeIndexAdContainer)
    public FrameLayout mLifeIndexAdContainer;

    @BindView(R.id.live_zhishu_rl_layout)
    public View mLifeTitle;

    @BindView(R.id.clothing_layout)
    public View mLiveClothLayout;

    @BindView(R.id.ll_festival_solar_terms)
    public LinearLayout mLlFestivalSolarTerms;

    @BindView(R.id.life_index_layout)
    public View mRoot;

    @BindView(R.id.solar_festival_divider)
    public View mSolarFestivalDivider;

    @BindView(R.id.calendar_avoid)
    public TextView mTvCalendarAvoid;

    @BindView(R.id.calendar_lunar)
    public TextView mTvCalendarLunar;

    @BindView(R.id.calendar_solar)
    public TextView mTvCalendarSolar;

    @BindView(R.id.calendar_suit)
    public TextView mTvCalendarSuit;

    @BindView(R.id.tv_festival)
    public TextView mTvFestival;

    @BindView(R.id.limit_info_text)
    public TextView mTvLimitInfo;

    @BindView(R.id.tv_solar_terms)
    public TextView mTvSolarTerms;
    /**
     * Created on first bind and reused; each bind passes it the current item list and sourceId.
     */
    private LifeIndexHelper.GridAdapter adapter;
    /**
     * Found by name in the unfiltered list during setData; null when the day has no such item.
     */
    private DTOLifeIndexItem clothIndexItem;
    private String sourceId;
    /**
     * Valid grid items from the latest setData, in their original order; the background report
     * task also reads this list.
     */
    private List<DTOLifeIndexItem> lifeIndexItems = new ArrayList<>();
    /**
     * Set when the clothing block reaches that exposure level; cleared only when the block is
     * visible but below that level.
     */
    private boolean clothFullExposed = false;
    private boolean clothValidExposed = false;
    /**
     * Keyed by grid row; true means the row's exposure was already posted while it stayed on
     * screen.
     */
    private SparseBooleanArray totalExposedSlots = new SparseBooleanArray();
    private SparseBooleanArray validExposedSlots = new SparseBooleanArray();
    private AdHelper adHelper = new AdHelper();
    /**
     * Names whose show statistic was already sent, shared by the clothing block and the grid;
     * nothing in this class removes entries.
     */
    private HashMap<String, Boolean> exposedNames = new HashMap<>();

    public DailyLifeIndexItemView(Context context) {
        super(context);
    }

    public DailyLifeIndexItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DailyLifeIndexItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Appends only items that pass DTOBaseModel.isValidate, keeping their order; a null or empty
     * list adds nothing. It never clears lifeIndexItems, so setData clears it first.
     */
    private void addValidItems(List<DTOLifeIndexItem> list) {
        if (!CollectionUtils.isNotEmpty(list)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DTOLifeIndexItem item = list.get(i);
            if (DTOBaseModel.isValidate(item)) {
                this.lifeIndexItems.add(item);
            }
        }
    }

    /**
     * Fills the clothing block from clothIndexItem; with no item the views keep whatever they
     * showed before. The title shows the level with the item's icon drawn above it.
     */
    private void bindClothView() {
        if (this.clothIndexItem == null) {
            return;
        }
        String level = this.clothIndexItem.getLevel();
        this.mClothTitle.setCompoundDrawablesWithIntrinsicBounds(null, LifeIndexHelper.getIconDrawable(this.clothIndexItem), null, null);
        this.mClothTitle.setText(level);
        // The 30dp left margin is applied only when the title's parent uses LinearLayout params;
        // other params are left untouched.
        if (ConfigHelper.isCompactMode() && (this.mClothTitle.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.mClothTitle.getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dp2px(30.0f);
            this.mClothTitle.setLayoutParams(layoutParams);
        }
        String suggest = LifeIndexHelper.getSuggest(this.clothIndexItem);
        // When the helper returns no suggestion, the level text is shown again in the suggestion
        // line.
        if (!TextUtils.isEmpty(suggest)) {
            this.mClothSuggest.setText(suggest);
        } else {
            this.mClothSuggest.setText(this.clothIndexItem.getLevel());
        }
        String clothIndexTempTip = this.clothIndexItem.getClothIndexTempTip();
        if (!TextUtils.isEmpty(clothIndexTempTip)) {
            this.mClothDetail.setVisibility(View.VISIBLE);
            this.mClothDetail.setText(clothIndexTempTip);
        } else {
            this.mClothDetail.setVisibility(View.GONE);
        }
    }

    /**
     * While the block is hidden both flags keep their value, so hiding and showing it again
     * without a partial view does not log a new exposure. The show statistic does not wait for
     * valid exposure: it is sent the first time the block is not hidden, once per name.
     */
    private void checkClothExposure() {
        boolean fullyExposed = ExposureUtils.isFullyExposed(this.mLiveClothLayout);
        boolean validExposed = ExposureUtils.isValidExposed(this.mLiveClothLayout);
        boolean hidden = ExposureUtils.isHidden(this.mLiveClothLayout);
        if (fullyExposed) {
            if (!this.clothFullExposed) {
                Trace.d(EXPOSURE_TAG, "穿衣指数完全曝光了");
                this.clothFullExposed = true;
            }
        } else if (!hidden) {
            this.clothFullExposed = false;
        }
        if (validExposed) {
            if (!this.clothValidExposed) {
                Trace.d(EXPOSURE_TAG, "穿衣指数有效曝光了");
                this.clothValidExposed = true;
            }
        } else if (!hidden) {
            this.clothValidExposed = false;
        }
        // A name already reported by the grid blocks this report too, because exposedNames is
        // shared.
        if (hidden || this.clothIndexItem == null || this.exposedNames.containsKey(this.clothIndexItem.getName())) {
            return;
        }
        this.exposedNames.put(this.clothIndexItem.getName(), true);
        reportClickStat(this.clothIndexItem.getName(), this.clothIndexItem.getStatCode());
    }

    // Exposure is tracked per grid row of four items.
    private void checkGridExposure() {
        int size = this.lifeIndexItems.size();
        int row = 0;
        // Row count is the item count divided by the row size, rounded up; 10 items give 3 rows.
        // reportGridExposure reads rows of the same size.
        int rowCount = (size / ITEMS_PER_PAGE) + (size % ITEMS_PER_PAGE > 0 ? 1 : 0);
        // With 10 items there are 3 rows and the step is (int)(33.3) = 33; with no items rowCount
        // is 0 and the loop below never runs.
        int percentStep = (int) ((1.0f / rowCount) * 100.0f);
        while (row < rowCount) {
            int nextRow = row + 1;
            // For 10 items the thresholds are, per row: full 33/66/99, valid 6/39/72, start
            // 0/33/66. The valid threshold is the row start plus one fifth of a step, rounded down
            // by integer division.
            boolean fullExposed = ExposureUtils.isExposedAt(this.mGridView, percentStep * nextRow);
            boolean validExposed = ExposureUtils.isExposedAt(this.mGridView, ((row * 5 + 1) * percentStep) / 5);
            boolean startExposed = ExposureUtils.isExposedAt(this.mGridView, percentStep * row);
            if (fullExposed) {
                // SparseBooleanArray.get returns false for a row never stored, so a row's first
                // full exposure is always posted.
                if (!this.totalExposedSlots.get(row)) {
                    postGridExposure(row, "TOTAL_EXPOSURE");
                    this.totalExposedSlots.put(row, true);
                }
            } else if (!startExposed) {
                this.totalExposedSlots.put(row, false);
            }
            if (validExposed) {
                if (!this.validExposedSlots.get(row)) {
                    postGridExposure(row, "VALID_EXPOSURE");
                    this.validExposedSlots.put(row, true);
                }
            } else if (!startExposed) {
                this.validExposedSlots.put(row, false);
            }
            row = nextRow;
        }
    }

    /**
     * The sourceId's hashCode serves as the helper's numeric id; with a null sourceId the helper
     * keeps any id it already had.
     */
    private void loadAdContainer() {
        if (this.sourceId != null) {
            this.adHelper.setSourceId(this.sourceId.hashCode());
        }
        this.adHelper.loadInto(this.mLifeIndexAdContainer);
    }

    private void postGridExposure(int row, String exposureType) {
        // The report runs through AsyncExecutor rather than inside the exposure check.
        AsyncExecutor.execute(() -> reportGridExposure(row, exposureType));
    }

    /**
     * Sends a "show" event for the daily weather page; callers guard it with exposedNames so each
     * name is sent once.
     */
    private void reportClickStat(String itemName, String statCode) {
        StatisticsEvent eventStat = new StatisticsEvent();
        eventStat.setAction("show").setModule("shzs").setPage("dailyweatherpage").setItemName(itemName).setStatCode(statCode);
        StatisticsService.report(eventStat);
    }

    /**
     * Covers indexes row*4 up to row*4+3, bounds-checked so a short last row stops at the list
     * end; row 2 of 10 items covers indexes 8 and 9. Both exposure kinds are logged, but only
     * VALID_EXPOSURE reports, and only for names not yet in exposedNames.
     */
    private void reportGridExposure(int row, String exposureType) {
        if (!CollectionUtils.isNotEmpty(this.lifeIndexItems)) {
            return;
        }
        int end = (row + 1) * ITEMS_PER_PAGE;
        for (int index = row * ITEMS_PER_PAGE; index < end; index++) {
            if (index >= 0 && index < this.lifeIndexItems.size()) {
                DTOLifeIndexItem item = this.lifeIndexItems.get(index);
                if (item != null) {
                    item.setFromType("type_daily");
                    // Items of type "2" report through their own onExposure; all other items send
                    // the show event.
                    if ("2".equals(item.getType())) {
                        Trace.d(EXPOSURE_TAG, item.getName() + exposureType);
                        if (TextUtils.equals(exposureType, "VALID_EXPOSURE") && !this.exposedNames.containsKey(item.getName())) {
                            this.exposedNames.put(item.getName(), true);
                            item.onExposure();
                        }
                    } else {
                        Trace.d(EXPOSURE_TAG, item.getName() + exposureType);
                        if (TextUtils.equals(exposureType, "VALID_EXPOSURE") && !this.exposedNames.containsKey(item.getName())) {
                            this.exposedNames.put(item.getName(), true);
                            reportClickStat(item.getName(), item.getStatCode());
                        }
                    }
                }
            }
        }
    }

    /**
     * A null calendar leaves every calendar view as it was.
     */
    private void setCalendarData(DTODailyCalendar calendar) {
        if (calendar == null) {
            return;
        }
        if (StringUtils.isNotEmpty(calendar.getSolarTerm())) {
            this.mTvSolarTerms.setText(calendar.getSolarTerm());
            this.mTvSolarTerms.setVisibility(View.VISIBLE);
        } else {
            this.mTvSolarTerms.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(calendar.getFestival())) {
            this.mTvFestival.setText(calendar.getFestival());
            this.mTvFestival.setVisibility(View.VISIBLE);
        } else {
            this.mTvFestival.setVisibility(View.GONE);
        }
        // The divider between solar term and festival is shown only when both texts exist.
        if (StringUtils.isNotEmpty(calendar.getSolarTerm()) && StringUtils.isNotEmpty(calendar.getFestival())) {
            this.mSolarFestivalDivider.setVisibility(View.VISIBLE);
        } else {
            this.mSolarFestivalDivider.setVisibility(View.GONE);
        }
        String solar = calendar.getSolar();
        if (StringUtils.isNotEmpty(solar)) {
            this.mTvCalendarSolar.setText(solar);
            this.mTvCalendarSolar.setVisibility(View.VISIBLE);
        } else {
            this.mTvCalendarSolar.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(calendar.getLunar())) {
            this.mTvCalendarLunar.setText(calendar.getLunar());
            this.mTvCalendarLunar.setVisibility(View.VISIBLE);
        } else {
            this.mTvCalendarLunar.setVisibility(View.GONE);
        }
        // An empty suit or avoid value shows "无", so those rows are never blank.
        if (TextUtils.isEmpty(calendar.getSuit())) {
            this.mTvCalendarSuit.setText("无");
        } else {
            this.mTvCalendarSuit.setText(calendar.getSuit());
        }
        if (TextUtils.isEmpty(calendar.getAvoid())) {
            this.mTvCalendarAvoid.setText("无");
        } else {
            this.mTvCalendarAvoid.setText(calendar.getAvoid());
        }
        // Runs after the checks above, so in simple mode the divider stays hidden even when both
        // texts exist. A failed font load is caught and printed, and the lunar text keeps its
        // current typeface.
        if (ConfigHelper.isSimpleMode()) {
            this.mSolarFestivalDivider.setVisibility(View.GONE);
            try {
                this.mTvCalendarLunar.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "15gilroy_regular.otf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When dailyInfo or its weather detail is null this returns before the ad step, so no ad loads
     * for that day.
     */
    private void setLimitInfoOrTextualAd(DTODailyInfo dailyInfo) {
        if (dailyInfo == null) {
            return;
        }
        DTODailyWeatherDetail weatherDetail = dailyInfo.getWeatherDetail();
        if (weatherDetail == null) {
            return;
        }
        String limitNum = weatherDetail.getLimitNum();
        if (StringUtils.isNotEmpty(limitNum)) {
            this.mTvLimitInfo.setVisibility(View.VISIBLE);
            this.mTvLimitInfo.setText(LifeIndexHelper.formatLimitNumber(limitNum));
        } else {
            this.mTvLimitInfo.setVisibility(View.GONE);
        }
        // The ad loads only on a day without a limit number, while the text is GONE.
        if (this.mTvLimitInfo.getVisibility() == View.GONE) {
            loadAdContainer();
        }
    }

    @Override
    public int getInflatedLayout() {
        return R.layout.layout_daily_life_index;
    }

    @Override
    public void onInitializeCompleted(View view) {
    }

    @OnClick({R.id.calendar_layout})
    public void onCalendarClick() {
        LifeIndexHelper.openCalendar(ActivityProvider.getTopActivity());
    }

    @OnClick({R.id.clothing_layout})
    public void onClothClick() {
        LifeIndexHelper.openDetail(getContext(), this.clothIndexItem, false, this.sourceId);
    }

    /**
     * Clears on-screen flags so the next checkExposure logs and posts exposures again.
     * exposedNames is kept, so no statistic is sent a second time for a name.
     */
    public void resetExposure() {
        this.clothFullExposed = false;
        this.clothValidExposed = false;
        for (int i = 0; i < this.totalExposedSlots.size(); i++) {
            this.totalExposedSlots.put(i, false);
        }
        for (int i = 0; i < this.validExposedSlots.size(); i++) {
            this.validExposedSlots.put(i, false);
        }
    }

    /**
     * Skips all checks, leaving every flag unchanged, while the view is not visible on screen.
     */
    public void checkExposure() {
        if (!ExposureUtils.isVisibleOnScreen(this)) {
            return;
        }
        checkClothExposure();
        checkGridExposure();
    }

    public void setData(DTODailyInfo dailyInfo, String sourceId) {
        if (dailyInfo == null) {
            return;
        }
        this.sourceId = sourceId;
        List<DTOLifeIndexItem> lifeIndex = dailyInfo.getLifeIndex();
        // Copying into a new list turns a null life-index list into an empty one for the helper
        // calls below.
        List<DTOLifeIndexItem> items = new ArrayList<>();
        if (lifeIndex != null) {
            items.addAll(lifeIndex);
        }
        // Searched before validation, so the clothing item can be found even if isValidate would
        // reject it; when valid it also stays in the grid list.
        this.clothIndexItem = LifeIndexHelper.findItemByName(items, "穿衣指数");
        this.lifeIndexItems.clear();
        addValidItems(items);
        // Runs after the lists are rebuilt, because setView reads clothIndexItem and
        // lifeIndexItems rather than dailyInfo's list.
        setLimitInfoOrTextualAd(dailyInfo);
        setView(dailyInfo);
    }

    /**
     * Uses the items cached by setData; only the calendar is read from the dailyInfo passed here.
     * When no section has content the whole root is hidden.
     */
    public void setView(DTODailyInfo dailyInfo) {
        if (dailyInfo == null) {
            return;
        }
        // The calendar needs both the config's ad flag and a calendar that passes isValidate.
        boolean hasCalendar = ConfigHelper.getInstance().isAdEnabled() && DTOBaseModel.isValidate(dailyInfo.getCalendar());
        // The clothing block counts only when its level is non-empty and not "暂无".
        boolean hasCloth = !(this.clothIndexItem == null || TextUtils.isEmpty(this.clothIndexItem.getLevel()) || TextUtils.equals(this.clothIndexItem.getLevel(), "暂无"));
        boolean hasGridItems = CollectionUtils.isNotEmpty(this.lifeIndexItems);
        if (hasCalendar || hasCloth || hasGridItems) {
            this.mRoot.setVisibility(View.VISIBLE);
            if (hasCalendar) {
                this.mCalendarLayout.setVisibility(View.VISIBLE);
                setCalendarData(dailyInfo.getCalendar());
                // Each divider is shown only when some section sits below it; the clothing divider
                // depends on the grid alone.
                if (hasCloth || hasGridItems) {
                    this.mCalendarDivider.setVisibility(View.VISIBLE);
                } else {
                    this.mCalendarDivider.setVisibility(View.GONE);
                }
            } else {
                this.mCalendarLayout.setVisibility(View.GONE);
                this.mCalendarDivider.setVisibility(View.GONE);
            }
            if (hasCloth) {
                bindClothView();
                this.mLiveClothLayout.setVisibility(View.VISIBLE);
                if (hasGridItems) {
                    this.mClothDivider.setVisibility(View.VISIBLE);
                } else {
                    this.mClothDivider.setVisibility(View.GONE);
                }
            } else {
                this.mLiveClothLayout.setVisibility(View.GONE);
                this.mClothDivider.setVisibility(View.GONE);
            }
            if (hasGridItems) {
                bindGridAdapter(this.mGridView);
                this.mGridView.setVisibility(View.VISIBLE);
            } else {
                this.mGridView.setVisibility(View.GONE);
            }
            // Simple mode hides both dividers after the choices above.
            if (ConfigHelper.isSimpleMode()) {
                this.mCalendarDivider.setVisibility(View.GONE);
                this.mClothDivider.setVisibility(View.GONE);
            }
            return;
        }
        this.mRoot.setVisibility(View.GONE);
    }

    /**
     * Rebinds on every call, setting the adapter again so the grid shows the current items and
     * sourceId.
     */
    private void bindGridAdapter(CustomGridView customGridView) {
        if (customGridView == null) {
            return;
        }
        if (this.adapter == null) {
            this.adapter = new LifeIndexHelper.GridAdapter(getContext());
        }
        this.adapter.setData(this.lifeIndexItems, this.sourceId);
        customGridView.setAdapter(this.adapter);
    }
}
