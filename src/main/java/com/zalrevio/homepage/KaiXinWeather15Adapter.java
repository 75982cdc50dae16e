/*
 * Turns one area's AreaWeatherInfo into an ordered list of home-page rows and builds each row's
 * view. setData clears the old rows, then calls the add methods in a fixed order. Each method
 * appends a content row (today/tomorrow, 24 hours, 15 days, 40-day trend, life index, video) when
 * its data allows, and an ad row when that placement's switch is open. The result is copied into
 * itemTypes, which getCount, getItemViewType and getView read. getView creates or reuses a view
 * per ItemType, keeps the chart views in fields and binds them from the shared weatherInfo, days15
 * and life-index state. The menu area, fallback container, 15-day container and ad listener come
 * only from their setters, so they must be set before the rows they feed are bound;
 * onLifeIndexVisible reports life index exposure once per item name per setData.
 */
package com.zalrevio.homepage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.framework.FragmentContainerActivity;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOCalendarInfo;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.LimitInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.data.remote.model.weather.compat.Video;
import com.zalrevio.homepage.view.TodayTomorrowView;
import com.zalrevio.homepage.view.TodayWeatherView;
import com.zalrevio.midware.advertise.news.AdPresenter;
import com.zalrevio.module.weather.fifteendays.TabFifteenDaysFragment;
import com.zalrevio.module.weather.fortydays.ui.FortyWeatherEntryView;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.video.mediaplayer.WeatherVideoActivity;
import com.zalrevio.view.FifteenDaysWeaView;
import com.zalrevio.view.GridLineView;
import com.zalrevio.view.WeatherDialog;
import com.umeng.analytics.MobclickAgent;
import com.weatherapm.android.AdSwitchConfig;
import com.weatherapm.android.VideoPlayRecorder;
import com.weatherapm.android.UrlOpener;
import com.weatherapm.android.HomeStatistics;
import com.weatherapm.android.BaseHomeAdapter;
import com.weatherapm.android.HostConfig;
import com.weatherapm.android.ActivityProvider;
import com.weatherapm.android.UrlParams;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.weatherapm.android.CollectionUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.AsyncExecutor;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.DensityUtils;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ViewUtils;
import com.weatherapm.android.StringUtils;
import com.weatherapm.android.FeatureConfig;
import com.weatherapm.android.CalendarRepository;
import com.weatherapm.android.FifteenDaysContainerTracker;
import com.weatherapm.android.FallbackContainerTracker;
import com.weatherapm.android.LifeIndexHelper;
import com.weatherapm.android.AdPresenterManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 首页15天adapter
 */

public class KaiXinWeather15Adapter extends BaseHomeAdapter {

    /**
     * Returned by getViewTypeCount; ListView needs every getItemViewType result below it, and the
     * ItemType values run from 0 to 10, so a new type must keep its typeValue under 50.
     */
    private static final int VIEW_TYPE_COUNT = 50;
    /**
     * The rows the adapter serves. getCount, getItem, getItemViewType and getView all index into
     * it, so it changes only in setData, just before notifyDataSetChanged.
     */
    private ArrayList<ItemType> itemTypes = new ArrayList<>();
    /**
     * Scratch list that the add methods append to during setData. Its contents are then copied
     * into itemTypes.
     */
    private List<ItemType> visibleItemTypes = new ArrayList<>();
    /**
     * Names of life index items already reported as exposed. setData clears it, so each name is
     * reported at most once per data set.
     */
    private HashMap<String, Boolean> exposedItemNames = new HashMap<>();
    private AreaWeatherInfo weatherInfo;
    /**
     * Current 15-day list and AQI map, passed to the 15-day chart both when the chart is created
     * in getView and when addFifteenDays refreshes it.
     */
    private List<OneDayWeather> days15;
    private Map<String, Integer> timeAqiMap;
    /** The chart's data before the current setData, to tell whether the chart needs the new. */
    private List<OneDayWeather> previousDays15;
    /**
     * Partner of previousDays15. It holds the AQI map from before the current setData and is
     * compared with weatherInfo's map in addFifteenDays.
     */
    private Map<String, Integer> previousTimeAqiMap;
    private Context context;
    /**
     * Goes into the attribution line under the video row, built in bindVideo.
     */
    private String weatherSource;
    /**
     * Found by name in addLifeIndex. A non-null item makes bindLifeIndexSection show the cloth row
     * even when hasClothIndex is false, and bindClothIndex then hides it again if the item does
     * not validate.
     */
    private DTOLifeIndexItem clothIndexItem;
    /**
     * The raw life index list from weatherInfo, which may hold nulls. Several checks use only its
     * null-ness, while the rows and exposure use validLifeIndexItems.
     */
    private List<DTOLifeIndexItem> lifeIndexItems;
    /**
     * True only when the cloth item exists and validates. bindLimitInfo reads it to decide whether
     * the index block stays visible when the calendar feature is on.
     */
    private boolean hasClothIndex;
    /**
     * A copy of lifeIndexItems with every null removed. Its indexes are the positions that
     * trackLifeIndexExposure and the grid use.
     */
    private List<DTOLifeIndexItem> validLifeIndexItems;
    /**
     * Cache for getLifeIndexPositions; setData resets it to null.
     */
    private List<Integer> lifeIndexPositions;
    public static final String SHARE_BITMAP_TAG = "is_for_share_bitmap";

    /**
     * getView stores each custom row view here when it creates it, so binding and the public chart
     * methods act on the most recently created instance. Each field stays null until its row has
     * been built once.
     */
    private FifteenDaysWeaView fifteenDaysView;
    private TodayWeatherView todayWeatherView;

    private FortyWeatherEntryView fortyWeatherEntryView;
    private TodayTomorrowView todayTomorrowView;

    private LinearLayout fifteenDaysAdContainer;//15日天气下方的容器

    /**
     * Told about fifteenDaysAdContainer each time attachFifteenDaysContainer moves it into the
     * 15-day row.
     */
    private FifteenDaysContainerTracker viewHelper = new FifteenDaysContainerTracker();

    /**
     * Supplied through setFallbackContainer. bindLimitInfo moves it into the life index row's
     * parent view when no limit info shows, and hides it when limit info does show.
     */
    private LinearLayout fallbackContainer;
    private boolean lifeIndexShown; // 生活指数视图是否显示
    private View lifeIndexGuideView; // 生活指数引导视图

    private List<View> lifeItemViews = new ArrayList<>();  // 存储所有生活指数的View的集合

    /**
     * Positions reported visible since the last invisible event. It is a CopyOnWriteArrayList
     * because onLifeIndexVisible reads it on the calling thread while the AsyncExecutor task adds
     * to it.
     */
    private CopyOnWriteArrayList<Integer> exposedLifeIndexPositions = new CopyOnWriteArrayList<>();

    private FallbackContainerTracker exposureTracker = new FallbackContainerTracker();

    /**
     * Collects the name of each ad placement whose switch was open. It is a set, so repeat calls
     * do not add duplicates, and setData never clears it, so names from earlier data sets stay.
     */
    private HashSet<String> adPlacementNames = new HashSet<>();

    /**
     * Set only through setMenuArea; the menuArea argument of setData is not stored here. Ad
     * presenters and the today and 24-hour views read it.
     */
    private DBMenuArea menuArea;

    /**
     * Notified from bindAdHolder, and only for the placement below today/tomorrow.
     */
    private ExpressAdListener adListener;

    /**
     * The context is used for inflating rows, starting activities, network checks and dialogs, so
     * it must be able to show dialogs if the video prompt is to work.
     */
    public KaiXinWeather15Adapter(Context context) {
        this.context = context;
    }


    private void addFortyTrendAd() {
        // The switch is checked on every setData, so the ad row can appear or vanish between data
        // sets. Its placement name is recorded for getAdPlacementNames.
        if (AdSwitchConfig.isAdOpen("expressAdWeatherBelowFortyWeatherTrend")) {
            visibleItemTypes.add(ItemType.AD_BELOW_40);
            adPlacementNames.add("expressAdWeatherBelowFortyWeatherTrend");
        }
    }


    private void addFortyTrend() {

        // Adds the 40-day row only when the trend data validates; otherwise the row and its ad
        // below still stand independent of each other.
        if (!DTOBaseModel.isValidate(weatherInfo.getFortyTrend())) {
            return;
        }
        visibleItemTypes.add(ItemType.FORTY_WEATHER_TREND);

    }


    private void addFifteenDays() {

        // The first entry's time is in seconds, so it is multiplied by 1000 for Calendar. Only
        // DAY_OF_YEAR is compared, not the year. For example, if today is day 100 and the first
        // entry falls on day 99, that entry is removed and the list starts today. An empty list or
        // a non-numeric time makes get(0) or parseLong throw.
        ArrayList<OneDayWeather> days15 = weatherInfo.getDays15();
        //如果第一天的数据天数是昨天，过滤
        OneDayWeather oneDayWeather = days15.get(0);
        Calendar todayCalendar = Calendar.getInstance();
        long todayTime = Long.parseLong(oneDayWeather.getTime()) * 1000l;
        todayCalendar.setTimeInMillis(todayTime);
        int todayValue = todayCalendar.get(Calendar.DAY_OF_YEAR);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (todayValue == yesterday.get(Calendar.DAY_OF_YEAR)) {
            days15.remove(0);
        }


        // The 15-day row is always added; only the chart refresh below depends on the data.
        visibleItemTypes.add(ItemType.FIFTEEN_DAYS);
        // The existing chart gets new data only when the list or AQI map it had before this
        // setData differs from the one in weatherInfo. A chart created later gets its data in
        // getView instead.
        if (!CollectionUtils.isListEqual(previousDays15, days15) || !CollectionUtils.isMapEqual(previousTimeAqiMap, weatherInfo.getTimeAqiMap())) {
            if (fifteenDaysView != null) {
                // The refresh uses the days15 and timeAqiMap fields that setData just assigned,
                // not the local list.
                fifteenDaysView.setData(weatherInfo.getYesterday(), this.days15, timeAqiMap);
            }
        }
    }


    private void addTodayTomorrow() {
        visibleItemTypes.add(ItemType.TODAY_TOMORROW);
    }


    private void addTwentyFourHours() {
        // The 24-hour row needs at least 6 hourly entries; with 5 or fewer it is left out together
        // with nothing else, since its ad row is decided separately.
        if (weatherInfo.getHomeHourSize() < 6) {
            return;
        }
        visibleItemTypes.add(ItemType.TWENTY_FOUR_HOURS);
    }

    private void addAdBelow15() {
        if (AdSwitchConfig.isAdOpen("expressAdWeatherBelow15Days")) {
            adPlacementNames.add("expressAdWeatherBelow15Days");
            visibleItemTypes.add(ItemType.AD_BELOW_15);
        }
    }

    private void addAdBelow24() {
        if (AdSwitchConfig.isAdOpen("expressAdWeatherBelow24Hours")) {
            adPlacementNames.add("expressAdWeatherBelow24Hours");
            visibleItemTypes.add(ItemType.AD_BELOW_24);
        }
    }

    private void addAdBelowLife() {
        if (AdSwitchConfig.isAdOpen("expressAdWeatherBelowLivingIndex")) {
            visibleItemTypes.add(ItemType.AD_BELOW_LIFE);
            adPlacementNames.add("expressAdWeatherBelowLivingIndex");
        }
    }

    private void addAdBelowTodayTomorrow() {
        if (AdSwitchConfig.isAdOpen("expressAdWeatherBelowTodayTomorrow")) {
            adPlacementNames.add("expressAdWeatherBelowTodayTomorrow");
            visibleItemTypes.add(ItemType.AD_BELOW_TODAY_TOMORROW);
        }
    }


    private void addLifeIndex() {
        // The row is skipped only when the calendar feature is off and there are no life indexes.
        // With the calendar on, the row is added even with an empty list, so the calendar can show
        // alone.
        if (!FeatureConfig.getInstance().isCalendarEnabled() && !CollectionUtils.isNotEmpty(weatherInfo.getLifeIndex())) {
            return;
        }
        // When lifeIndexItems is null, clothIndexItem, hasClothIndex and validLifeIndexItems keep
        // the values an earlier setData gave them.
        if (lifeIndexItems != null) {
            List<DTOLifeIndexItem> lifeIndexItems = new ArrayList<>();
            lifeIndexItems.addAll(this.lifeIndexItems);
            // removeAll with a singleton null removes every null entry, not just the first, so the
            // grid and exposure lookups never see a null item.
            lifeIndexItems.removeAll(Collections.singleton(null));

            clothIndexItem = LifeIndexHelper.findItemByName(lifeIndexItems, "穿衣指数");
            hasClothIndex = clothIndexItem != null && clothIndexItem.isValidate();
            validLifeIndexItems = lifeIndexItems; // 存储有效的生活指数
        }
        visibleItemTypes.add(ItemType.LIFE_INDEX);
    }


    private void addWeatherVideo() {
        // The video row needs both a video object and a non-empty URL, the same conditions
        // playVideoWithPrompt checks again before playing.
        if (weatherInfo.getVideo() == null) {
            return;
        }

        if (!StringUtils.isNotEmpty(weatherInfo.getVideo().getUrl())) {
            return;
        }

        visibleItemTypes.add(ItemType.WEATHER_VIDEO);

    }


    /**
     * 设置item数据
     */
    public void setData(AreaWeatherInfo weatherInfo, DBMenuArea menuArea, String weatherSource) {
        // A null weatherInfo or menuArea returns at once and leaves the previous rows and fields
        // untouched. Otherwise the steps run in order: reset the per-data state, save the old
        // chart data for comparison, take the new data, drop a first day that is yesterday,
        // rebuild the rows, then notify.
        if (weatherInfo == null || menuArea == null) {
            return;
        }
        if (visibleItemTypes != null && visibleItemTypes.size() > 0) {
            visibleItemTypes.clear();
        }
        if (exposedItemNames != null) {
            exposedItemNames.clear();
        }
        this.weatherInfo = weatherInfo;
        this.weatherSource = weatherSource;
        // Row positions change with the new rows.
        lifeIndexPositions = null;
        // The old list and map must be saved before the fields are replaced, because
        // addFifteenDays compares the two to decide whether to refresh the existing chart.
        previousDays15 = this.days15;
        previousTimeAqiMap = this.timeAqiMap;
        this.days15 = weatherInfo.getDays15();
        this.timeAqiMap = weatherInfo.getTimeAqiMap();
        this.lifeIndexItems = weatherInfo.getLifeIndex();

        //如果第一天的数据天数是昨天，过滤
        OneDayWeather oneDayWeather = days15.get(0);
        // Same yesterday filter as in addFifteenDays, applied here to the days15 field before any
        // row is built. It relies on the same preconditions: a non-empty list and a numeric
        // seconds value in the first entry's time.
        Calendar todayCalendar = Calendar.getInstance();
        long todayTime = Long.parseLong(oneDayWeather.getTime()) * 1000l;
        todayCalendar.setTimeInMillis(todayTime);
        int todayValue = todayCalendar.get(Calendar.DAY_OF_YEAR);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (todayValue == (yesterday.get(Calendar.DAY_OF_YEAR))) {
            days15.remove(0);
        }

        // The call order is the row order on screen. Each ad row follows its content row, but the
        // ad rows check only their own switches, so an ad row can appear even when the content row
        // above it was skipped.
        addTodayTomorrow();
        addAdBelowTodayTomorrow();
        addTwentyFourHours();
        addAdBelow24();
        addFifteenDays();
        addAdBelow15();
        addFortyTrend();
        addFortyTrendAd();
        addLifeIndex();
        addAdBelowLife();
        addWeatherVideo();

        if (itemTypes == null) {
            itemTypes = new ArrayList<>();
        }
        // itemTypes is replaced only after all the add methods finish, so getView never sees a
        // half-built list.
        if (itemTypes.size() > 0) {
            itemTypes.clear();
        }
        if (CollectionUtils.isNotEmpty(visibleItemTypes)) {
            itemTypes.addAll(visibleItemTypes);
        }

        // Makes the list call getView again for every row with the new itemTypes.
        notifyDataSetChanged();
    }


    /**
     * Holds one grid line of up to four items, cut from validLifeIndexItems in
     * bindLifeIndexSection.
     */
    public class LifeIndexGroup {

        public List<DTOLifeIndexItem> lifeIndexItems;
    }

    private void trackLifeIndexExposure(int index) {
        // Index is a position in validLifeIndexItems. Nothing is reported when either list is null
        // or empty, when the index is out of range, or when the item does not validate.
        if (lifeIndexItems == null || !CollectionUtils.isNotEmpty(validLifeIndexItems) || !CollectionUtils.isNotEmpty(lifeIndexItems)) {
            return;
        }

        if (CollectionUtils.isValidIndex(validLifeIndexItems, index)) {
            DTOLifeIndexItem lifeItem = validLifeIndexItems.get(index);
            if (!DTOBaseModel.isValidate(lifeItem)) {
                return;
            }
            if (exposedItemNames == null) {
                return;
            }

            // Deduplication is by name, so two items with the same name produce a single report
            // until setData clears the map.
            if (exposedItemNames.containsKey(lifeItem.getName())) {
                return;
            }

            exposedItemNames.put(lifeItem.getName(), true);
            // Items of type "2" report through their own onExposure; all other types go to
            // HomeStatistics with the item's name and stat code.
            if ("2".equals(lifeItem.getType())) {
                lifeItem.onExposure();
            } else {
                HomeStatistics.onLifeIndexExposure(lifeItem.getName(), lifeItem.getStatCode());
            }

        }

    }

    /**
     * Views of the life index row, found once when the row is inflated and stored as the view's
     * tag for reuse. A null itemView leaves every field null, and a missing id leaves that one
     * field null.
     */
    public class LifeIndexHolder {
        public ViewGroup parentLifeView;

        public View calendarItem;
        public LinearLayout festivalSolarTermsLayout;
        public TextView solarTermsText;
        public View solarFestivalDivider;
        public TextView festivalText;
        public TextView solarText;
        public TextView lunarText;
        public TextView suitText;
        public TextView avoidText;
        public View calendarDivider;

        public View clothItem;
        public TextView zhishuTitleText;
        public TextView zhishuDetailText;
        public TextView zhishuSuggestText;
        public View clotheDivider;

        public GridLineView gridLineView; //生活指数布局
        public TextView limitInfoText;
        public View liveZhishuLayout;
        public View guideView;

        public LifeIndexHolder(View itemView) {
            if (itemView != null) {
                limitInfoText = itemView.findViewById(R.id.limit_info_text);  // 限行信息的文本
                liveZhishuLayout = itemView.findViewById(R.id.live_zhishu_rl_layout);
                parentLifeView = itemView.findViewById(R.id.parent_textual_switch_view_home_life);
                calendarItem = itemView.findViewById(R.id.ll_calendar_item);
                festivalSolarTermsLayout = itemView.findViewById(R.id.ll_festival_solar_terms);
                solarTermsText = itemView.findViewById(R.id.tv_solar_terms);
                solarFestivalDivider = itemView.findViewById(R.id.solar_festival_divider);
                festivalText = itemView.findViewById(R.id.tv_festival);
                solarText = itemView.findViewById(R.id.calendar_solar);
                lunarText = itemView.findViewById(R.id.calendar_lunar);
                suitText = itemView.findViewById(R.id.calendar_suit);
                avoidText = itemView.findViewById(R.id.calendar_avoid);
                calendarDivider = itemView.findViewById(R.id.calendar_divider);

                clothItem = itemView.findViewById(R.id.ll_cloth_item);
                zhishuTitleText = itemView.findViewById(R.id.w15_live_zhishu_title0);
                zhishuDetailText = itemView.findViewById(R.id.w15_live_zhishu_detail);
                zhishuSuggestText = itemView.findViewById(R.id.w15_live_zhishu_suggest);
                clotheDivider = itemView.findViewById(R.id.clothe_divider);
                gridLineView = itemView.findViewById(R.id.grid_line_view);
                guideView = itemView.findViewById(R.id.guide_view);
            }
        }
    }


    /**
     * 视频
     */
    public class VideoHolder {
        /**
         * Views of the video row: the clickable intro area, the optional description, the icon and
         * the attribution line.
         */
        public View titleView;
        public View introLayout;
        public TextView introDetailText;
        public ImageView videoIcon;
        public TextView serviceText;

        public VideoHolder(View itemView) {
            if (itemView != null) {
                titleView = itemView.findViewById(R.id.tv_video_title);
                introLayout = itemView.findViewById(R.id.video_intro_layout);
                introDetailText = itemView.findViewById(R.id.video_intro_detail);
                videoIcon = (ImageView) itemView.findViewById(R.id.video_icon_iv);
                serviceText = itemView.findViewById(R.id.tv_china_weather_service);
            }
        }
    }

    /**
     * 广告
     */
    public class AdHolder {
        /**
         * containerLayout receives the ad's own view, and shadowLayout gets the card shadow once
         * the ad shows; both are hidden when the ad closes.
         */
        public ViewGroup containerLayout;
        public ViewGroup shadowLayout;

        public AdHolder(View itemView) {
            if (itemView != null) {
                shadowLayout = (ViewGroup) itemView.findViewById(R.id.fl_shadow);
                containerLayout = (ViewGroup) itemView.findViewById(R.id.fl_container);
            }
        }
    }


    @Override
    public int getCount() {
        // Counts itemTypes, which setData rebuilds, so the count is 0 until the first setData that
        // gets past its null checks.
        return itemTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return itemTypes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when setData changes the rows.
        return i;
    }

    /**
     * Each row kind with a fixed typeValue, which getItemViewType returns and ListView uses to
     * pick which recycled views to offer. The values must stay distinct and below VIEW_TYPE_COUNT;
     * desc is a readable label.
     */
    public enum ItemType {
        TODAY_TOMORROW(0, "今明天气"),
        AD_BELOW_TODAY_TOMORROW(1, " 模板广告-今明天气下方"),
        TWENTY_FOUR_HOURS(2, "24小时天气"),
        AD_BELOW_24(3, " 模板广告-24小时下方"),
        FIFTEEN_DAYS(4, "15日天气"),
        AD_BELOW_15(5, "模板广告-15日下方"),
        FORTY_WEATHER_TREND(6, "40日天气趋势"),
        AD_BELOW_40(7, "模板广告-40日下方"),
        LIFE_INDEX(8, "生活指数"),
        AD_BELOW_LIFE(9, "模板广告-生活指数下方"),
        WEATHER_VIDEO(10, "气象视频");


        public int typeValue;
        public String desc;

        ItemType(int v, String desc) {
            this.typeValue = v;
            this.desc = desc;
        }

        public int getTypeValue() {
            return typeValue;
        }
    }


    @Override
    public int getItemViewType(int i) {
        // Returning typeValue lets ListView hand getView only a convertView built for the same
        // kind, which is what makes the tag casts in getView hold.
        return itemTypes.get(i).getTypeValue();
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * 切换到40日页
     */
    private void openFortyDaysPage(View view) {
        // Opens the 40-day activity by its class name string and then logs the entry click.
        context.startActivity(new Intent().setClassName(context, "com.zalrevio.homepage.MoreDayWeaActivity"));
        HomeStatistics.onFortyDaysEntryClick();
    }

    /**
     * 播放视频，非WiFi网络下先弹出流量提示框
     */
    private void playVideoWithPrompt(AreaWeatherInfo areaWeatherInfo) {
        // The checks run in order. Without a context, info, video or URL nothing happens. Without
        // a network a toast is shown. On a non-WiFi connection a dialog asks first, and its
        // confirm button calls onPlayConfirmed. On WiFi the video opens straight away.
        if (context == null) {
            return;
        }
        if (areaWeatherInfo == null) return;
        if (areaWeatherInfo.getVideo() == null) return;
        if (TextUtils.isEmpty(areaWeatherInfo.getVideo().getUrl())) {
            return;
        }

        final String url = areaWeatherInfo.getVideo().getUrl();
        if (!NetStateUtils.isNetworkAvailable(context)) {
            ToastUtils.show("请连接网络");
            return;
        }
        if (!NetStateUtils.isWifi(context)) {
            WeatherDialog dialog = WeatherDialog.getNormalDialog(context, "提示信息", "数据网络下播放将消耗流量，是否继续？", "继续", "取消", dialog1 -> onPlayConfirmed(areaWeatherInfo, dialog1));
            dialog.setContentGravity(Gravity.CENTER);
            dialog.show();
            return;
        }
        openVideo(url, false);
    }

    /**
     * 播放视频
     */
    private void openVideo(String url, boolean isOldUrl) {
        // Both callers in this class pass false, so the browser branch is taken only below API 14.
        // That branch opens a fixed page under HostConfig's base URL in a browser, not the url
        // argument. Otherwise the in-app player starts and the play is recorded.
        if (isOldUrl || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String videoUrl = HostConfig.getBaseUrl() + "/html/tqbb/tqbb.htm?f=an";
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse(videoUrl));
            PackageManager pm = context.getPackageManager();
            // Collects the package names of every activity that can open the page, to match
            // against the preferred browser list.
            List<ResolveInfo> activities = pm.queryIntentActivities(it, 0);
            List<String> packages = new ArrayList<>();
            if (!activities.isEmpty()) {
                for (ResolveInfo info : activities) {
                    packages.add(info.activityInfo.packageName);
                }
            }
            String[] browsPackageList = UrlOpener.getBrowserPackages();
            String targetPackage = null;
            if (browsPackageList != null && browsPackageList.length > 0 && packages.size() > 0) {
                // The browser list's order sets the priority. For example, with the list [A, B]
                // and handlers {B, C} installed, B is chosen. With no match the intent stays
                // implicit and the system picks a handler.
                for (String browsItemPkg : browsPackageList) {
                    if (packages.contains(browsItemPkg)) {
                        targetPackage = browsItemPkg;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(targetPackage)) {
                it.setPackage(targetPackage);
            }
            try {
                // Starting the activity can throw when nothing handles the intent, so the failure
                // is caught and only printed.
                context.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            WeatherVideoActivity.startActivity(context, url);
            try {
                // Recording the play is wrapped so that a failure there does not undo the player
                // launch that already happened.
                VideoPlayRecorder.getInstance(context).recordPlay();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs in three steps: build a new view for the row's type or recover the holder from a
     * recycled one, then bind by type. A parent tagged with SHARE_BITMAP_TAG means the row is
     * drawn for a share image, so the 15-day container is not moved into it. The tag is cleared at
     * the end, so only the first getView after tagging sees it.
     */
    @Override
    public View getView(int i, View view, final ViewGroup parent) {
        //根据position获取item的类型
        final ItemType itemType = itemTypes.get(i);

        AdHolder todayTomorrowAdHolder = null;
        AdHolder twentyFourHourAdHolder = null;
        AdHolder fifteenDaysAdHolder = null;
        AdHolder fortyTrendAdHolder = null;
        LifeIndexHolder lifeIndexHolder = null;
        AdHolder lifeIndexAdHolder = null;
        VideoHolder videoHolder = null;


        Object parentTag = parent.getTag();
        boolean isForShareBitmap = SHARE_BITMAP_TAG.equals(parentTag instanceof String ? (String) parentTag : "");
        if (view == null) {
            switch (itemType) {
                case TODAY_TOMORROW:
                    // The today/tomorrow, 24-hour and 40-day views set no tag; binding goes
                    // through the field that holds the newest instance, so the reuse path has
                    // nothing to recover.
                    todayTomorrowView = new TodayTomorrowView(context);
                    view = todayTomorrowView;
                    break;

                case TWENTY_FOUR_HOURS:
                    todayWeatherView = new TodayWeatherView(context);
                    view = todayWeatherView;
                    break;
                case FORTY_WEATHER_TREND:
                    fortyWeatherEntryView = new FortyWeatherEntryView(context);
                    // The row's click opens the 40-day page through openFortyDaysPage.
                    fortyWeatherEntryView.setClickListener(this::openFortyDaysPage);
                    view = fortyWeatherEntryView;


                    break;

                case AD_BELOW_TODAY_TOMORROW:
                    view = LayoutInflater.from(context).inflate(R.layout.kx_item_expreass_ad, parent, false);
                    todayTomorrowAdHolder = new AdHolder(view);
                    view.setTag(todayTomorrowAdHolder);
                    break;

                case AD_BELOW_24:
                    view = LayoutInflater.from(context).inflate(R.layout.kx_item_expreass_ad, parent, false);
                    twentyFourHourAdHolder = new AdHolder(view);
                    view.setTag(twentyFourHourAdHolder);
                    break;

                case FIFTEEN_DAYS:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_wea_trend_item_main, parent, false);
                    // The new chart gets its data here, since addFifteenDays only refreshes a
                    // chart that already existed at setData time.
                    fifteenDaysView = view.findViewById(R.id.fifteen_days_wea_view);
                    if (weatherInfo != null) {
                        fifteenDaysView.setData(weatherInfo.getYesterday(), days15, timeAqiMap);
                    }
                    view.findViewById(R.id.tv_weather_look_more).setOnClickListener(v -> {
                        HomeStatistics.onFifteenDaysMoreClick();

                        // The 15-day page is opened on the current date from the clock, not on the
                        // first day of days15.
                        String date = DateUtils.formatDate(System.currentTimeMillis());

                        Bundle bundle = UrlParams.newBuilder().putString("page_select_date_key",
                                date).build();
                        FragmentContainerActivity.start(ActivityProvider.getContext(), TabFifteenDaysFragment.class, bundle);
                    });

                    break;

                case AD_BELOW_15:
                    view = LayoutInflater.from(context).inflate(R.layout.kx_item_expreass_ad, parent, false);
                    fifteenDaysAdHolder = new AdHolder(view);
                    view.setTag(fifteenDaysAdHolder);
                    break;

                case AD_BELOW_40:
                    view = LayoutInflater.from(context).inflate(R.layout.kx_item_expreass_ad, parent, false);
                    fortyTrendAdHolder = new AdHolder(view);
                    view.setTag(fortyTrendAdHolder);
                    break;

                case LIFE_INDEX:
                    view = LayoutInflater.from(context).inflate(R.layout.layout_life_index_title, parent, false);
                    lifeIndexHolder = new LifeIndexHolder(view);
                    view.setTag(lifeIndexHolder);
                    // Kept so getLifeIndexGuideView can return the guide view of the most recently
                    // inflated life index row.
                    lifeIndexGuideView = lifeIndexHolder.guideView; // 赋值给生活指数的引导视图

                    break;
                case AD_BELOW_LIFE:
                    view = LayoutInflater.from(context).inflate(R.layout.kx_item_expreass_ad, parent, false);
                    lifeIndexAdHolder = new AdHolder(view);
                    view.setTag(lifeIndexAdHolder);
                    break;
                case WEATHER_VIDEO: // 气象视频
                    view = LayoutInflater.from(context).inflate(R.layout.layout_video, parent, false);
                    videoHolder = new VideoHolder(view);
                    view.setTag(videoHolder);
                    break;
            }

        } else {
            // The casts rely on the view type matching, so a convertView always carries the holder
            // its type set when it was first built.
            switch (itemType) {
                case TODAY_TOMORROW:
                    break;
                case AD_BELOW_TODAY_TOMORROW:
                    todayTomorrowAdHolder = (AdHolder) view.getTag();
                    break;
                case TWENTY_FOUR_HOURS:
                    break;
                case AD_BELOW_24:
                    twentyFourHourAdHolder = (AdHolder) view.getTag();
                    break;
                case FIFTEEN_DAYS:
                    break;
                case AD_BELOW_15:
                    fifteenDaysAdHolder = (AdHolder) view.getTag();
                    break;
                case FORTY_WEATHER_TREND:
                    break;
                case AD_BELOW_40:
                    fortyTrendAdHolder = (AdHolder) view.getTag();
                    break;
                case LIFE_INDEX:
                    lifeIndexHolder = (LifeIndexHolder) view.getTag();
                    break;
                case AD_BELOW_LIFE:
                    lifeIndexAdHolder = (AdHolder) view.getTag();
                    break;
                case WEATHER_VIDEO:
                    videoHolder = (VideoHolder) view.getTag();
                    break;
            }

        }

        switch (itemType) {
            case TODAY_TOMORROW:
                if (todayTomorrowView != null && weatherInfo != null) {
                    todayTomorrowView.setData(weatherInfo, menuArea);
                }

                break;

            case TWENTY_FOUR_HOURS:
                if (todayWeatherView != null && weatherInfo != null) {

                    todayWeatherView.setWeatherData(weatherInfo, menuArea);
                }
                break;

            case FIFTEEN_DAYS:
                // The 15-day container is attached only when one was supplied and the row is not
                // drawn for sharing.
                if (fifteenDaysAdContainer != null && !isForShareBitmap) {
                    ViewGroup parentLayout = view.findViewById(R.id.parent_textual_switch_view_15_day);
                    attachFifteenDaysContainer(parentLayout);
                }


                break;

            case FORTY_WEATHER_TREND:
                if (fortyWeatherEntryView != null && weatherInfo != null) {
                    fortyWeatherEntryView.setData(weatherInfo.getFortyTrend());
                }
                break;

            case LIFE_INDEX:
                bindLifeIndexSection(lifeIndexHolder);
                break;

            case WEATHER_VIDEO:
                bindVideo(videoHolder, weatherInfo);
                break;
            case AD_BELOW_TODAY_TOMORROW:
                bindAdHolder(todayTomorrowAdHolder, "expressAdWeatherBelowTodayTomorrow");
                break;
            case AD_BELOW_15:
                bindAdHolder(fifteenDaysAdHolder, "expressAdWeatherBelow15Days");
                break;
            case AD_BELOW_24:
                bindAdHolder(twentyFourHourAdHolder, "expressAdWeatherBelow24Hours");
                break;
            case AD_BELOW_40:
                bindAdHolder(fortyTrendAdHolder, "expressAdWeatherBelowFortyWeatherTrend");
                break;
            case AD_BELOW_LIFE:
                bindAdHolder(lifeIndexAdHolder, "expressAdWeatherBelowLivingIndex");
                break;
        }
        // Clears the share flag so later rows in the normal list attach their containers again.
        parent.setTag(null);
        return view;

    }

    private void bindAdHolder(AdHolder adHolder, String adName) {
        // The presenter is looked up per menu area and placement name, so each placement reuses
        // one ad view. The view is added and loaded only when the container is empty, so rebinding
        // a recycled row does not add it twice or reload it.
        if (adHolder == null || adHolder.containerLayout == null) {
            return;
        }
        AdPresenter adPresenter = AdPresenterManager.getInstance().getAdPresenter(adHolder.containerLayout.getContext(), menuArea, adName);
        if (adPresenter == null) {
            return;
        }
        try {
            View adRealView = (View) adPresenter.getAdView();
            if (adRealView == null) {
                return;
            }
            if (adHolder.containerLayout.getChildCount() <= 0) {
                // A view can have only one parent in Android, so the ad view is detached from any
                // earlier container before it is added here.
                ViewUtils.removeFromParent(adRealView);
                adPresenter.setAdStateListener(new AdPresenter.AdStateListener() {
                    @Override
                    public void adLoadFail() {
                    }

                    @Override
                    public void adLoaded() {
                    }

                    @Override
                    public void adShow() {
                        //广告显示
                        if (adHolder.shadowLayout != null) {
                            // The shadow background is applied only once the ad actually shows, so
                            // an ad that never shows leaves the card without a shadow.
                            adHolder.shadowLayout.setBackgroundResource(R.drawable.kx_home_card_shadow);
                        }
                    }

                    @Override
                    public void adClose() {
                        if (adHolder.containerLayout != null) {
                            // On close both the container and its shadow are hidden, and the row
                            // stays in place with no visible content.
                            adHolder.containerLayout.setVisibility(View.GONE);
                        }

                        if (adHolder.shadowLayout != null) {
                            adHolder.shadowLayout.setVisibility(View.GONE);
                        }
                    }
                });
                adHolder.containerLayout.addView(adRealView);
                adPresenter.loadAd();
                adPresenter.showAd();
            }

            // The listener is told on every bind of this placement, including rebinds where the ad
            // view was already present.
            if (TextUtils.equals("expressAdWeatherBelowTodayTomorrow", adName) && adListener != null) {
                adListener.onContainerPrepare(adName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void onPlayConfirmed(AreaWeatherInfo areaWeatherInfo, WeatherDialog dialog1) {
        // Reads the URL from the info again when the user confirms, then opens the player the same
        // way the WiFi path does.
        openVideo(areaWeatherInfo.getVideo().getUrl(), false);
    }

    private void bindVideo(VideoHolder videoHolder, AreaWeatherInfo areaWeatherInfo) {
        if (videoHolder == null) {
            return;
        }
        // The icon is a local drawable loaded with 10dp rounded corners on every bind.
        ImageService.loadImage(videoHolder.videoIcon, R.drawable.video, new RoundedCorners(DensityUtils.dp2px(10.0F)));
        // The description starts hidden and is shown only when the video has non-empty text, so a
        // recycled row never keeps the previous video's description.
        videoHolder.introDetailText.setVisibility(View.GONE);
        if (areaWeatherInfo != null && areaWeatherInfo.getVideo() != null) {
            Video video = areaWeatherInfo.getVideo();
            if (!TextUtils.isEmpty(video.getDescribe())) {
                videoHolder.introDetailText.setVisibility(View.VISIBLE);
                videoHolder.introDetailText.setText(video.getDescribe());
            }
        }

        // The click re-runs all the network and URL checks in playVideoWithPrompt at tap time.
        videoHolder.introLayout.setOnClickListener(v -> {
            HomeStatistics.onVideoClick();
            playVideoWithPrompt(areaWeatherInfo);
        });
        // The attribution line is built from weatherSource and shows whatever source string
        // setData last received.
        String ss = "天气由中国气象局" + weatherSource + "权威发布";
        videoHolder.serviceText.setText(ss);
    }

    /**
     * The order matters: lifeIndexShown is set first, limit info (which may attach the fallback
     * container) comes next, then the calendar, the cloth item and the index grid, and finally the
     * guide view's height.
     */
    private void bindLifeIndexSection(LifeIndexHolder holder) {
        if (holder == null) {
            return;
        }

        // 生活指数是否显示, known before bindLimitInfo reads it
        lifeIndexShown = lifeIndexItems != null && CollectionUtils.isNotEmpty(validLifeIndexItems);
        bindLimitInfo(holder);

        if (FeatureConfig.getInstance().isCalendarEnabled()) {
            holder.calendarItem.setVisibility(View.VISIBLE);
            bindCalendar(holder);// 老黄历和节气信息的绑定
        } else {
            holder.calendarItem.setVisibility(View.GONE);
        }
        if (clothIndexItem != null) {
            holder.clothItem.setVisibility(View.VISIBLE);
            bindClothIndex(holder, clothIndexItem);
        } else {
            holder.clothItem.setVisibility(View.GONE);
        }

        // The grid is filled in lines of four. For example, 10 items give ceil(10/4) = 3 lines:
        // [0,4), [4,8) and [8,10). The last line gets only the remaining items.
        if (lifeIndexItems != null && CollectionUtils.isNotEmpty(validLifeIndexItems)) {
            int totalItems = validLifeIndexItems.size();

            // 生活指数是否显示
            lifeIndexShown = (totalItems != 0);

            int totalGroups = (int) Math.ceil(totalItems * 1.0f / 4);

            for (int i = 0; i < totalGroups; i ++) {
                int start = i * 4;
                int end = start + 4;
                if (end > totalItems) {
                    end = totalItems;
                }
                LifeIndexGroup group = new LifeIndexGroup();
                // subList is a view of validLifeIndexItems, so the grid line sees that list's
                // entries and not a copy.
                group.lifeIndexItems = validLifeIndexItems.subList(start, end);
                holder.gridLineView.setVisibility(View.VISIBLE);
                if (holder != null) {
                    holder.gridLineView.setData(i, group.lifeIndexItems);
                }
            }

            // The grid's item views are kept for getLifeItemViews, so callers see the views from
            // the last life index bind.
            lifeItemViews = holder.gridLineView.getLifeItemViews();

            // 计算生活指数高度
            ViewGroup.LayoutParams layoutParams = holder.guideView.getLayoutParams();
            layoutParams.height = computeLifeIndexHeight(holder.gridLineView);
            holder.guideView.setLayoutParams(layoutParams);

        }
    }

    /**
     * With the calendar feature on and neither cloth index nor life indexes shown, the index block
     * is hidden and the fallback container fills the parent view. bindLifeIndexSection sets
     * lifeIndexShown for this bind before calling it.
     */
    private void bindLimitInfo(LifeIndexHolder holder) {
        // Nothing is bound without a holder or weatherInfo. With the calendar feature off, the
        // index block always stays visible.
        if (holder == null || weatherInfo == null) {
            return;
        }
        if (FeatureConfig.getInstance().isCalendarEnabled()) {
            if (hasClothIndex || lifeIndexShown) {
                holder.liveZhishuLayout.setVisibility(View.VISIBLE);
            } else {
                holder.liveZhishuLayout.setVisibility(View.GONE);
                attachFallbackContainer(holder.parentLifeView);
                return;
            }
        } else {
            holder.liveZhishuLayout.setVisibility(View.VISIBLE);
        }

        LimitInfo limitInfo = weatherInfo.getLimitInfo();
        TextView tvLimitInfo = holder.limitInfoText;
        if (limitInfo != null) {
            // dateFlag picks which day's limit number to show: 0 picks today, -1 tomorrow and -2
            // the day after. Any other value falls back to today's number.
            int dateFlag = weatherInfo.getDateFlag();
            String limitStr;
            if (dateFlag == 0) {
                limitStr = limitInfo.getLimitNum();
            } else if (dateFlag == -1) {
                limitStr = limitInfo.getTomorrowNum();
            } else if (dateFlag == -2) {
                limitStr = limitInfo.getAfterTomorrowNum();
            } else {
                limitStr = limitInfo.getLimitNum();
            }
            if (!TextUtils.isEmpty(limitStr)) {
                tvLimitInfo.setVisibility(View.VISIBLE);
                tvLimitInfo.setText(LifeIndexHelper.formatLimitNumber(limitStr));
            } else {
                tvLimitInfo.setVisibility(View.GONE);
            }
        } else {
            tvLimitInfo.setVisibility(View.GONE);
        }
        // The fallback container and the limit text take turns. When the limit text is hidden, the
        // container is moved into the parent view; when it shows, the container is hidden.
        if (fallbackContainer != null) {
            if (tvLimitInfo.getVisibility() != View.VISIBLE) {
                attachFallbackContainer(holder.parentLifeView);
            } else {
                fallbackContainer.setVisibility(View.GONE);
            }
        }
    }

    private void bindClothIndex(LifeIndexHolder holder, final DTOLifeIndexItem lifeIndexItem) {
        if (holder == null) {
            return;
        }
        // An invalid item hides the cloth row here even though bindLifeIndexSection has just made
        // it visible.
        if (lifeIndexItem == null || !lifeIndexItem.isValidate()) {
            holder.clothItem.setVisibility(View.GONE);
            return;
        }
        holder.clothItem.setVisibility(View.VISIBLE);
        Drawable drawable = LifeIndexHelper.getIconDrawable(lifeIndexItem);
        holder.zhishuTitleText.setBackground(drawable);

        // The level tag from LifeIndexHelper is preferred, and the item's raw level is used only
        // when the tag is empty.
        String tag = LifeIndexHelper.getLevelTag(lifeIndexItem);
        if (!TextUtils.isEmpty(tag)) {
            holder.zhishuSuggestText.setText(tag);
        } else {
            holder.zhishuSuggestText.setText(lifeIndexItem.getLevel());
        }
        String tipText = lifeIndexItem.getClothIndexTempTip();
        if (!TextUtils.isEmpty(tipText)) {
            holder.zhishuDetailText.setVisibility(View.VISIBLE);
            holder.zhishuDetailText.setText(tipText);
        } else {
            holder.zhishuDetailText.setVisibility(View.GONE);
        }
        // The cloth divider is always hidden.
        holder.clotheDivider.setVisibility(View.GONE);
        // Tapping the cloth row opens its detail through LifeIndexHelper with the item captured at
        // bind time.
        holder.clothItem.setOnClickListener(v -> {
            LifeIndexHelper.openDetail(context, lifeIndexItem, true, null);
        });
    }

    private void bindCalendar(LifeIndexHolder holder) {
        if (context == null || holder == null) {
            return;
        }
        // With a network, the calendar date comes from the first day in days15 and falls back to
        // the current time when the list is empty. Without a network, the current time is used. In
        // both cases a lunar text that is empty or starts with "https" or "<html" is skipped, and
        // the views keep their previous text.
        holder.calendarDivider.setVisibility(View.GONE);
        if (NetStateUtils.isNetworkAvailable(context)) {
            long timeMills = System.currentTimeMillis();
            OneDayWeather days15Item = null;
            if (CollectionUtils.isNotEmpty(days15)) {
                days15Item = days15.get(0);
            }
            if (days15Item != null) {
                timeMills = days15Item.getTimeMill();
            }
            DTOCalendarInfo.DTOCalendar calendar = CalendarRepository.getCalendar(timeMills);
            if (calendar != null) {
                String nongli = calendar.nongli;
                if (!TextUtils.isEmpty(nongli) && !nongli.startsWith("https") && !nongli.startsWith("<html")) {
                    bindCalendarItem(calendar, holder);
                }
            }
        } else {
            DTOCalendarInfo.DTOCalendar calendar = CalendarRepository.getCalendar(System.currentTimeMillis());
            if (calendar != null) {
                String nongli = calendar.nongli;
                if (!TextUtils.isEmpty(nongli) && !nongli.startsWith("https") && !nongli.startsWith("<html")) {
                    bindCalendarItem(calendar, holder);
                }
            }
        }
        // The calendar click is bound even when no calendar data was bound.
        LifeIndexHelper.bindCalendarClick(context, holder.calendarItem);
    }

    private void attachFallbackContainer(ViewGroup container) {
        // The target is emptied before the container is moved in, so the fallback replaces
        // whatever the parent view held. The tracker is told on every move.
        if (container != null && fallbackContainer != null) {
            container.removeAllViews();
            ViewUtils.removeFromParent(fallbackContainer);
            container.addView(fallbackContainer);
            exposureTracker.track(fallbackContainer);
        }
    }


    private void bindCalendarItem(DTOCalendarInfo.DTOCalendar calendar, LifeIndexHolder holder) {
        if (calendar == null || holder == null) {
            return;
        }
        // Solar term and festival each show only when non-empty, and the divider between them
        // shows only when both do.
        if (StringUtils.isNotEmpty(calendar.jieqi)) {
            holder.solarTermsText.setText(calendar.jieqi);
            holder.solarTermsText.setVisibility(View.VISIBLE);
        } else {
            holder.solarTermsText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(calendar.jieri)) {
            holder.festivalText.setText(calendar.jieri);
            holder.festivalText.setVisibility(View.VISIBLE);
        } else {
            holder.festivalText.setVisibility(View.GONE);
        }
        if (StringUtils.isNotEmpty(calendar.jieqi) && StringUtils.isNotEmpty(calendar.jieri)) {
            holder.solarFestivalDivider.setVisibility(View.VISIBLE);
        } else {
            holder.solarFestivalDivider.setVisibility(View.GONE);
        }

        // The date is parsed as yyyy-MM-dd and shown as month and day; when parsing or formatting
        // gives an empty result, the date text is hidden.
        Calendar yangliCalendar = DateUtils.parseCalendar(calendar.yangli, "yyyy-MM-dd");
        String yangli = DateUtils.format(yangliCalendar, "M月d日");
        if (StringUtils.isNotEmpty(yangli)) {
            holder.solarText.setText(yangli);
            holder.solarText.setVisibility(View.VISIBLE);
        } else {
            holder.solarText.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(calendar.nongli)) {
            try {
                // The font is loaded from the asset file on every bind. If loading fails the
                // exception is caught and the lunar text keeps its current typeface.
                Typeface typeFace = Typeface.createFromAsset(holder.lunarText.getContext().getAssets(), "tq_songti.ttf");
                holder.lunarText.setTypeface(typeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.lunarText.setText(calendar.nongli);
            holder.lunarText.setVisibility(View.VISIBLE);
        } else {
            holder.lunarText.setVisibility(View.GONE);
        }
        if (holder.suitText != null) {
            // An empty suitable or avoid list shows the fixed placeholder "无" instead of an empty
            // line.
            if (TextUtils.isEmpty(calendar.yi)) {
                holder.suitText.setText("无");
            } else {
                holder.suitText.setText(calendar.yi);
            }
        }
        if (holder.avoidText != null) {
            if (TextUtils.isEmpty(calendar.ji)) {
                holder.avoidText.setText("无");
            } else {
                holder.avoidText.setText(calendar.ji);
            }
        }

    }

    public boolean hasClothIndexItem() {
        // Reflects the last setData that had a life index list; see addLifeIndex.
        return hasClothIndex;
    }

    private int indexOfType(ItemType type) {
        // Returns the first position holding the type. It returns 0 when the list is empty, when
        // the type is absent, or when a null entry stops the scan, so 0 also stands for "not
        // found".
        if (!CollectionUtils.isNotEmpty(itemTypes)) {
            return 0;
        }
        for (int i = 0; i < itemTypes.size(); ++i) {
            ItemType item = itemTypes.get(i);
            if (item == null) {
                break;
            }
            if (type == item) {
                return i;
            }
        }
        return 0;
    }

    public void resetFifteenDaysTrend() {
        // The chart methods act only on the chart built most recently by getView and do nothing
        // before the 15-day row has been created.
        if (fifteenDaysView != null) {
            fifteenDaysView.resetTrendPosition();
        }
    }


    public void setFifteenDaysAdContainer(LinearLayout fifteenDaysAdContainer) {
        // Must be set before the 15-day row binds, or getView skips attaching it.
        this.fifteenDaysAdContainer = fifteenDaysAdContainer;
    }


    public void showFifteenDaysScrollPop() {
        if (fifteenDaysView != null) {
            fifteenDaysView.showScrollPop();
        }
    }

    public void removeFifteenDaysPopViews() {
        if (fifteenDaysView != null) {
            fifteenDaysView.removePopViewAndCallbacks();
        }
    }

    private void attachFifteenDaysContainer(ViewGroup layout) {
        // The container is moved in only while it has no children. Once it holds content, later
        // binds leave it where it is.
        if (layout != null && fifteenDaysAdContainer != null && fifteenDaysAdContainer.getChildCount() <= 0) {
            layout.removeAllViews();
            ViewUtils.removeFromParent(fifteenDaysAdContainer);
            layout.addView(fifteenDaysAdContainer);
            viewHelper.track(fifteenDaysAdContainer);
        }
    }

    public List<View> getLifeItemViews() {
        // Filled from the grid in bindLifeIndexSection; it is empty until the life index row has
        // bound with items.
        return lifeItemViews;
    }

    public interface ExpressAdListener {

        /**
         * Receives the placement name when the ad below today/tomorrow is bound.
         */
        void onContainerPrepare(String placementName);
    }

    @Override
    public List<Integer> getLifeIndexPositions() {
        // The first non-empty result is cached in lifeIndexPositions until setData changes the
        // rows. With no rows it returns null and caches nothing.
        if (lifeIndexPositions != null) {

            return lifeIndexPositions;
        }

        if (!CollectionUtils.isNotEmpty(itemTypes)) {
            return null;
        }
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < itemTypes.size(); ++i) {
            ItemType item = itemTypes.get(i);
            if (ItemType.LIFE_INDEX == item) {
                positions.add(i);
            }
        }
        // An empty list is cached too, when itemTypes has rows but none of them is LIFE_INDEX.
        lifeIndexPositions = positions;
        return positions;
    }

    public View getLifeIndexGuideView() {
        return lifeIndexGuideView;
    }


    public int getLifeIndexPosition() {
        // Returns 0 when there is no life index row; see indexOfType.
        return indexOfType(ItemType.LIFE_INDEX);
    }

    /**
     * 生活指数可见性变化
     */
    public void onLifeIndexVisible(boolean visible, final int position) {
        // Nothing is tracked while the index grid is hidden. Going invisible clears the positions
        // so each becomes eligible again next time, but the per-name check in
        // trackLifeIndexExposure still blocks repeat reports until setData.
        if (!lifeIndexShown) {
            return;
        }
        if (!visible) {
            exposedLifeIndexPositions.clear();
            return;
        }
        if (exposedLifeIndexPositions.contains(position)) {
            return;
        }
        // Tracking runs as an AsyncExecutor task. exposedLifeIndexPositions is a
        // CopyOnWriteArrayList because it is written there and read by the caller.
        AsyncExecutor.execute(() -> {
            addLifeIndexPosition(position);
        });
    }


    /**
     * The position is recorded before tracking. Any exception is reported to analytics and the
     * trace log instead of reaching the executor.
     */
    private void addLifeIndexPosition(int position) {
        try {
            exposedLifeIndexPositions.add(position);
            trackLifeIndexExposure(position);
        } catch (Exception ex) {
            MobclickAgent.reportError(ActivityProvider.getContext(), " lifeIndex.add   error " + ex.getMessage());
            Trace.log(" lifeIndex.add   error ");
        }
    }

    public int getAdBelowTodayTomorrowPosition() {
        // The position getters share indexOfType, so each returns 0 when its row is absent.
        return indexOfType(ItemType.AD_BELOW_TODAY_TOMORROW);
    }

    public int getAdBelow15Position() {
        return indexOfType(ItemType.AD_BELOW_15);
    }

    public int getAdBelow24Position() {
        return indexOfType(ItemType.AD_BELOW_24);
    }

    public int getFifteenDaysPosition() {
        return indexOfType(ItemType.FIFTEEN_DAYS);
    }

    public int getTodayTomorrowPosition() {
        return indexOfType(ItemType.TODAY_TOMORROW);
    }

    public int computeLifeIndexHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (!CollectionUtils.isNotEmpty(validLifeIndexItems)) {
            return 0;
        }

        // Measuring with UNSPECIFIED gives the grid's full natural height. Lines are items / 4
        // rounded up. With two or more lines the height is scaled to two lines' worth: for
        // example, 10 items give 3 lines, and a measured 300 px becomes 300 * 2 / 3 = 200. One
        // line keeps the full height.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int firstLineHeight = view.getMeasuredHeight();
        int lineCount = validLifeIndexItems.size() / 4;
        if (validLifeIndexItems.size() % 4 > 0) {
            lineCount += 1;
        }

        if (lineCount >= 2) {
            firstLineHeight = (int)(firstLineHeight * 2.0f / (lineCount * 1.0f));
        }
        return firstLineHeight;
    }

    public HashSet<String> getAdPlacementNames() {
        // Returns the live set, so later setData calls keep adding to what the caller holds.
        return adPlacementNames;
    }

    public void setMenuArea(DBMenuArea menuArea) {
        // The only place menuArea is set, so it must be called before the ad rows and the
        // today/24-hour rows bind.
        this.menuArea = menuArea;
    }

    public void setAdListener(ExpressAdListener adListener) {
        this.adListener = adListener;
    }

    public void setFallbackContainer(LinearLayout linearLayout) {
        // Without this container, bindLimitInfo and attachFallbackContainer leave the parent view
        // as it is.
        this.fallbackContainer = linearLayout;
    }

    public void setFifteenDaysShowType() {
        // Does nothing before the 15-day chart exists.
        if (fifteenDaysView != null) {
            fifteenDaysView.setShowType();
        }
    }

    /**
     * 仅在观察者不为空时取消注册
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
