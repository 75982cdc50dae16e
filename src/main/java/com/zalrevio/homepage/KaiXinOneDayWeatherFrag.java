/*
 * Runs one city page of the home weather pager: a pull-to-refresh ListView whose inflated header
 * shows temperature, weather icon, warnings, a bulletin board, a voice guide and a rain-map entry,
 * with adapter rows below and an optional news footer. Weather comes from the repository on
 * create, resume or lazy load, or from a network AreaWeatherEvent, and each path that has data
 * ends in initAllWidgets, which binds the header and the adapter. Scroll callbacks fade the
 * header, animate the text-chain row, record one-time exposures and expose ads. onCreateView reads
 * index, and header offset and tab callbacks call mainFrag, so both are expected to be set before
 * the view is built.
 */
package com.zalrevio.homepage;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.framework.FragmentContainerActivity;
import com.android2345.core.platform.TQPlatform;
import com.android2345.core.utils.DeviceUtil;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.DTOHomeBgPicList;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.DTOWeatherMap;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.news.view.HomeNewsLayout;
import com.zalrevio.homepage.news.view.HomeReadStateChangeListener;
import com.zalrevio.homepage.voiceguide.WeatherVoiceGuideView;
import com.zalrevio.homepage.voiceguide.WeatherVoiceGuideViewModel;
import com.zalrevio.midware.advertise.bulletiboard.BulletBoardView;
import com.zalrevio.midware.advertise.bulletiboard.DTOBulletBoard;
import com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager;
import com.zalrevio.midware.advertise.news.AdPresenter;
import com.zalrevio.midware.advertise.news.IAdView;
import com.zalrevio.midware.voiceplay.WeatherVoicePlayViewModel;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;
import com.zalrevio.midware.voiceplay.view.WeatherVoicePlayView;
import com.zalrevio.module.fishgame.FishHeaderTouchMaskLayout;
import com.zalrevio.module.taskcenter.task.IDurationTask;
import com.zalrevio.component.sdkmanager.PermissionManager;
import com.zalrevio.module.taskcenter.ui.LivingIndexTipLayout;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItem;
import com.zalrevio.module.weather.live.LiveWeatherFragment;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.view.KaiXinPullToRefreshHeader;
import com.zalrevio.view.OneDayListView;
import com.zalrevio.view.guideview.GuideBuilder;
import com.zalrevio.view.pullrefresh.PtrDefaultHandler;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrHandler;
import com.zalrevio.view.pullrefresh.PtrPullDownListener;
import com.zalrevio.widget.WarningInfoLayout;
import com.android2345.core.framework.AppContext;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.ActivityUtils;
import com.android2345.core.utils.DensityUtils;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.TextHelper;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.ViewUtils;
import com.android2345.repository.api.user.UserAreaManager;
import com.weatherapm.android.AdPresenterManager;
import com.weatherapm.android.AppHelper;
import com.weatherapm.android.CollectionUtils;
import com.weatherapm.android.ExposureUtils;
import com.weatherapm.android.UrlParams;
import com.weatherapm.android.DefaultDurationTask;
import com.weatherapm.android.ErrorStat;
import com.weatherapm.android.GuideHelper;
import com.weatherapm.android.HomeEvents;
import com.weatherapm.android.HomeNewsSwitch;
import com.weatherapm.android.HomeRefreshNotifier;
import com.weatherapm.android.HomeStatistics;
import com.weatherapm.android.LivingIndexTipRecorder;
import com.weatherapm.android.NetErrorHelper;
import com.weatherapm.android.NewUserGuideTask;
import com.weatherapm.android.NoDataReporter;
import com.weatherapm.android.NumberFormatUtil;
import com.weatherapm.android.ResUtil;
import com.zalrevio.notification.ResidentNotificationHelper;
import com.weatherapm.android.SecondFloorAdChangedEvent;
import com.weatherapm.android.SecondFloorAdManager;
import com.weatherapm.android.SecondFloorLauncher;
import com.weatherapm.android.ShareBitmapHelper;
import com.weatherapm.android.SpanBuilder;
import com.weatherapm.android.TaskCenterConfig;
import com.weatherapm.android.TemperatureUtil;
import com.weatherapm.android.VoiceToast;
import com.weatherapm.android.VoiceViewController;
import com.weatherapm.android.WeatherDataCache;
import com.weatherapm.android.WeatherDescHelper;
import com.weatherapm.android.WeatherDurationTask;
import com.weatherapm.android.WeatherRequestHelper;
import com.weatherapm.android.WidgetAreaHelper;
import com.weatherapm.android.WidgetHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * One onClick serves every header view and the error view; it tells them apart by comparing the
 * clicked view with the stored fields.
 */
public class KaiXinOneDayWeatherFrag extends BaseWeatherPageFragment implements View.OnClickListener {

    /**
     * Base log tag; instanceLogTag adds the page index to it in setIndex, so log lines from
     * different city pages can be told apart.
     */
    private static final String baseLogTag = "weather/" + KaiXinOneDayWeatherFrag.class.getSimpleName();
    private static final int defaultOffset = 0;
    /**
     * Pixel offset below which the header counts as unscrolled; updateHeaderAlpha subtracts it
     * from both the scroll distance and the fade distance.
     */
    private static final int minOffsetPx = DensityUtils.dp2px(defaultOffset);

    /**
     * Lower bound for exposeAds. On the scroll path the caller passes an estimated list offset in
     * pixels, so ads wait until the list has moved this far. exposeAdForTag passes exactly this
     * value, so exposures that the adapter requests always pass this check.
     */
    private static final int adExposureMinIndex = 100;
    private BulletBoardView bulletBoardView   ;
    private LivingIndexTipLayout livingIndexTipLayout;
    private AreaWeatherInfo areaWeatherInfo;
    private View                 noDataView;
    private TextView             netRetryView;
    private KaiXinWeather15Adapter adapter;
    private OneDayListView listView;
    /**
     * Distance over which the header fades to full opacity. The 210dp start value is replaced by
     * the computed height as soon as applyHeaderLayoutHeight runs.
     */
    private int              headerHeight = DensityUtils.dp2px(210.0F);
    private View             headerView;
    private PtrFrameLayout   ptrLayout;
    private AudioStateReceiver audioReceiver;
    /**
     * Set by onPagePause and read and cleared by onPageResume, which then compares update times
     * instead of reloading local data.
     */
    private boolean hasPaused;
    private RelativeLayout   tempLayout;
    private TextView  tempText;
    private ImageView tempLimitIcon;
    private ImageView weatherIcon;
    private LottieAnimationView lottieIcon;
    private TextView                    weatherText;
    private WeatherVoiceGuideView       voiceGuideView;
    private LinearLayout                topPlaceholder;
    private LinearLayout                bottomPlaceholder;
    private ImageView                   voiceIcon;
    private MainFrag  mainFrag;
    private View       scrollTargetView;
    /**
     * Becomes true once lazyLoad has scheduled its work. From then on a later lazyLoad rebuilds
     * the widgets when the weather text is still blank.
     */
    private boolean    lazyLoaded;
    private HomeNewsLayout homeNewsLayout;
    /**
     * True while the news footer is the last visible row and news is not switched off; only then
     * do child-list events change the read state.
     */
    private boolean isHomeNewsVisible;
    private HomeReadStateChangeListener readStateListener;
    /**
     * Mirrors the read state last reported to readStateListener. While it is true, a rebind keeps
     * the list on its last row.
     */
    private boolean isReadingNews;
    private ViewGroup headerContainer;
    private List<DTOLifeIndexItem> lifeIndexItems;
    private ImageView              changeHomeIcon;
    /**
     * True from a fling until the next idle state. exposeAds ignores calls meanwhile, and the idle
     * branch then exposes once with the settled offset.
     */
    private boolean isAdShowing;
    private ArrayList<OneDayWeather> oneDayWeathers;
    /**
     * Set while scrollToHomeNews runs its scroll and the life-index guide is shown, and cleared
     * when the guide is dismissed. It suppresses ad exposure and duration-task checks during that
     * time.
     */
    private boolean isScrollingToTop;
    /**
     * Last displayed temperature string, or empty when none could be shown; exposed through
     * getCachedTemperature.
     */
    private String cachedTemperature;

    /**
     * Position of this page in areaModel's menu areas. It is compared with the current index to
     * decide whether this page is the visible one.
     */
    private int index;

    /**
     * These three flags make each exposure fire at most once for the life of this fragment
     * instance.
     */
    private boolean isVideoExposed;
    private boolean isAdExposed;
    private boolean isNewsExposed;

    /**
     * Records a scrollToHomeNews request that arrived while locating or refreshing;
     * onRefreshComplete replays it and then clears the flag.
     */
    private boolean hasPendingRefresh;


    private boolean isListExposed;//列表item是否曝光
    private boolean isTrendExposed;//趋势图是否曝光

    /**
     * List position at which the header alpha follows the header's own scroll. Any other first
     * visible item means the list has scrolled past the header, so the alpha is full.
     */
    private int tabOffset = 0;//tab滚动的比较距离
    /**
     * Counts global-layout callbacks for every listener that applyHeaderLayoutHeight adds. It is
     * never reset here, so once it passes 50 each new listener removes itself on its first
     * callback.
     */
    private int scrollCount;

    /**
     * Update-time string captured when the widgets were last bound; onPageResume compares the
     * stored value against it to detect new data.
     */
    private String lastUpdateTime;

    private String instanceLogTag = baseLogTag;

    /**
     * Vertical shift last applied to the text-chain row; the video-row branch uses it to tell
     * whether that row needs resetting.
     */
    private int scrollY;

    /**
     * offsetY and screenHeight are computed on the first scroll that shows the text-chain row.
     * Both start at zero, so they are computed once and then kept.
     */
    private int     offsetY;
    private int screenHeight;

    /**
     * Makes the voice guide appear at most once per fragment. It is also set when the guide is
     * disabled, so the check stops there.
     */
    private boolean isVoiceGuideShown;

    private View          shareTargetView;
    private WarningInfoLayout        warningLayout;

    /**
     * Set when the living-index tip is requested and cleared on pause; it is passed to the
     * duration-task checks on every scroll.
     */
    private boolean livingIndexShown;
    private NewUserGuideTask newUserGuideTask;
    private WeatherDurationTask weatherDurationTask;
    private View loadingView;
    /**
     * Area picked by index in onCreateView. It is kept apart from currentArea and is what the
     * voice, native-ad and weather-map lookups check.
     */
    private DBMenuArea menuArea;
    private WeatherVoicePlayViewModel voicePlayViewModel;
    private SplashAdViewModel splashAdViewModel;
    private WeatherVoicePlayView voicePlayView;
    private TextView precipitationDetailText;
    private LinearLayout precipitationLayout;
    private HomeBgPicListViewModel homeBgPicListViewModel;
    private WeatherVoiceGuideViewModel voiceGuideViewModel;
    /**
     * Formatted "HH:mm" of the last update, or empty. It is filled by formatLastUpdateTime and
     * handed to the adapter in bindAdapterData.
     */
    private String updateTimeText = "";
    private String areaId = "";

    @Override
    public void onPagePause() {
        super.onPagePause();
        // The pause is recorded before the duration task is cleared, so the next resume knows it
        // follows a pause.
        pauseSwitchAd(index);
        hasPaused = true;
        livingIndexShown = false;
        if(getDurationTask() != null){
            getDurationTask().clearTask();
        }
    }

    @Override
    @UiThread
    public void onPageResume() {
        super.onPageResume();
        Trace.i(instanceLogTag, "onResume()");
        if (listView != null) {
            listView.setForbiddenScroll(false);
        }
        // The runnable below runs later, so the pause flag is copied here before it is cleared on
        // the next line.
        final boolean wasPaused = hasPaused;
        hasPaused = false;
        resumeSwitchAd(index);
        // Removes the activity window background, so each resume starts with no window drawable
        // behind the page.
        clearWindowBackground();
        // A resume launched from a widget scrolls to the top once, after the message queue goes
        // idle. The flag is cleared so that later resumes do not scroll.
        if (PrefUtils.getBoolean("resume_come_from_widget", false)) {
            Looper.myQueue().addIdleHandler(() -> onResumeScrollTop());
            PrefUtils.putBoolean("resume_come_from_widget", false);
        }
        // Ends any pull-to-refresh left running, unless the layout reports status 1.
        resetRefreshStatus();
        // Only the visible city page refreshes its bulletin board, voice guide and data on resume;
        // neighbouring pages wait for their own lazyLoad.
        if (isCurrentArea()) {
            checkBulletBoard();
            showVoiceGuide();
            postToUi(new Runnable() {
                @Override
                @UiThread
                public void run() {
                    // While this area is being located, new data will arrive through the refresh
                    // path, so nothing is rebound here.
                    if (PageStateManager.getInstance().isLocating(areaId)) {
                        return;
                    }
                    if (wasPaused) {
                        String updateTime = PrefUtils.getString(areaId + "last_update_time_5.0.3");
                        AreaWeatherInfo weatherInfo = weatherRepository.getWeather(AppContext.get(), currentArea);
                        // Data counts as changed only when the repository returns weather and the
                        // stored update time differs from the one captured at the last bind.
                        boolean dataChanged = weatherInfo != null && !TextUtils.equals(updateTime, lastUpdateTime);
                        // When the header already shows text and nothing changed, only the
                        // update-time text is recomputed. A blank header or new data instead
                        // adopts the repository copy and rebuilds every widget.
                        if (!isWeatherTextBlank() && !dataChanged) {
                            Trace.i(instanceLogTag, "onResume 数据没变");
                            loadLastUpdateTime();
                        } else {
                            Trace.i(instanceLogTag, "onResume 数据有了没显示");
                            areaWeatherInfo = weatherInfo;
                            initAllWidgets();
                        }
                    } else {
                        Trace.i(instanceLogTag, "onResume loadLocalWeatherData");
                        // A first resume without a prior pause reloads from the local repository,
                        // which shows the error view if the device is offline and no data exists.
                        loadLocalWeatherData();
                    }
                }
            });
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        resetRefreshStatus();
    }

    @Override
    public void onInvisible() {
    }

    /**
     * Called when the page becomes visible in the pager. It reloads the area and the repository
     * weather on the UI thread.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        Trace.w(instanceLogTag, "lazyLoad");
        resumeSwitchAd(index);
        postToUi(new Runnable() {
            @Override
            public void run() {
                if (PageStateManager.getInstance().isLocating(areaId)) {
                    return;
                }
                loadMenuArea();
                areaWeatherInfo = weatherRepository.getWeather(AppContext.get(), currentArea);
                // A full rebind happens only on a repeat lazy load that finds the weather text
                // blank; otherwise only the update-time text is refreshed.
                if (lazyLoaded && isWeatherTextBlank()) {
                    Trace.i(instanceLogTag, "lazyLoad 数据已经有了");
                    initAllWidgets();
                    return;
                }
                Trace.i(instanceLogTag, "lazyLoad 数据没变");
                loadLastUpdateTime();
            }
        });
        // Set after the work is scheduled, so the runnable reads the value that is current when it
        // runs.
        lazyLoaded = true;
    }

    @Override
    public void setMenuArea(DBMenuArea menuArea) {
        // Sets currentArea only. areaId, index and the log tag keep the values from setIndex.
        this.currentArea = menuArea;
    }

    @Override
    public void scrollToContent() {
        // Without the adapter and list, the content position cannot be resolved, so the scroll is
        // skipped.
        if (adapter == null || listView == null) {
            return;
        }
        postToUi(new Runnable() {
            @Override
            public void run() {
                scrollToContentPosition();
            }
        });
    }

    @Override
    public String getCurrentAreaId() {
        DBMenuArea menuArea = getMenuArea();
        // "0" is returned when no menu area can be resolved, even after loadMenuArea.
        return menuArea != null ? menuArea.getAreaId() : "0";
    }

    @Override
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public int getHeaderScrollOffset() {
        // Header top is negative once scrolled, so a top of -120 reports an offset of 120.
        return headerView == null ? 0 : headerView.getTop() * -1;
    }

    @Override
    public String getCachedTemperature() {
        return cachedTemperature;
    }

    @Override
    public String getWeatherDescription() {
        return WeatherDescHelper.getDescription(areaWeatherInfo);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public AreaWeatherInfo getAreaWeatherInfo() {
        return areaWeatherInfo;
    }

    @Override
    public String getCurrentWeatherText() {
        // Needs the header to have been inflated, since weatherText is read without a null check;
        // an empty text gives "".
        return !TextUtils.isEmpty(weatherText.getText()) ?
                weatherText.getText().toString() : "";
    }

    @Override
    public boolean isReadingNews() {
        return isReadingNews;
    }

    @Override
    public boolean hasAdapterContent() {
        return adapter != null && adapter.hasContent();
    }

    @Override
    public boolean dismissVoicePlay() {
        // Returns true only when a visible player was dismissed, and reports a close statistic in
        // that case. Otherwise nothing changes and it returns false.
        if (voicePlayView != null && voicePlayView.getVisibility() == View.VISIBLE) {
            voicePlayView.dismiss();
            StatisticsService.report(new StatisticsEvent().setEventType("close")
                            .setEventName("voiceBroadcast")
                            .setPageName("homePage")
                            .setPosition("voiceBroadcast")
            );
            return true;
        }
        return false;
    }

    @Override
    public void loadMenuArea() {
        // An index outside the menu-area list leaves currentArea as it was.
        if (CollectionUtils.isValidIndex(areaModel.getMenuAreas(), index)) {
            currentArea = areaModel.getMenuAreas()
                    .get(index);
        }
    }

    @Override
    public void setReadStateListener(HomeReadStateChangeListener listener) {
        readStateListener = listener;
    }

    @Override
    public void scrollToHomeNews() {
        // Needs a built adapter with content, an area and a host activity; otherwise there is no
        // news position to scroll to.
        if (adapter == null || currentArea == null || hostActivity == null || !hasAdapterContent()) {
            return;
        }
        // Scrolling during locating or refreshing would be undone by the rebind, so the request is
        // parked until onRefreshComplete replays it.
        if (PageStateManager.getInstance().isLocating(areaId) || ptrLayout.isRefreshing()) {
            hasPendingRefresh = true;
            return;
        }
        // Adapter positions exclude header views, so the header count is added to get the ListView
        // position.
        int scrollPosition = adapter.getLifeIndexPosition() + listView.getHeaderViewsCount();
        listView.smoothScrollToPositionFromTop(scrollPosition, defaultOffset, 200);
        isScrollingToTop = true;
        // Scrolling is locked until showNewUserGuide unlocks it. isScrollingToTop meanwhile keeps
        // ad exposure and duration tasks from firing.
        listView.setForbiddenScroll(true);
        // After 400 ms the list is set exactly on the target, whatever the 200 ms smooth scroll
        // reached, and the life-index guide is shown.
        postToUiDelayed(() -> scrollToPosition(scrollPosition), 400L);
    }

    @Override
    public void showHomeNews() {
        if (listView == null || homeNewsLayout == null) {
            return;
        }
        // Passing headerHeight makes the header and page background fully opaque before the news
        // footer takes over the screen.
        updateHeaderAlpha(headerHeight);
        homeNewsLayout.setTargetWidthHeight(listView.getWidth(), listView.getHeight());
        changeReadState(true);
        // Selecting the last row puts the news footer, which is added after the adapter rows, in
        // view.
        listView.setSelection(listView.getCount() - 1);
    }

    @Override
    public void resetAdapterState() {
        if (adapter != null) {
            adapter.resetState();
        }
    }

    @Override
    public void setIndex(int index) {
        // The index must be valid for areaModel's menu areas, because List.get throws otherwise.
        // For example, index 2 gives the log tag "weather/KaiXinOneDayWeatherFrag_2".
        this.index = index;
        currentArea = areaModel.getMenuAreas()
                .get(index);
        areaId = currentArea.getAreaId();
        instanceLogTag = baseLogTag + "_" + index;
    }

    @Override
    public Bitmap createShareBitmap(Bitmap background, Bitmap screenShot) {
        // Returns null unless both bitmaps are given and the list holds at least its header rows
        // with an adapter.
        if (background != null && screenShot != null) {
            if (listView != null && listView.getCount() >= getHeaderCount() && adapter != null) {
                // Removes any pull-down translation, so the captured header sits at its resting
                // place.
                setHeaderOffset(headerContainer, 0.0F, 0.0F);

                // The native ad below the 24-hour forecast is hidden during capture and shown
                // again afterwards.
                IAdView adView = getNativeAdView();
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }

                // The share target and top placeholder are hidden, and their earlier visibilities
                // are saved so they can be restored after capture.
                View[] views = new View[]{shareTargetView, topPlaceholder};
                int[] originalVisibilities = ViewUtils.saveVisibilities(views);
                ViewUtils.setVisibility(views, View.GONE);
                if (headerView != null) {
                    headerView.setBackgroundColor(Color.TRANSPARENT);
                }

                // Capture runs from the first row to the adapter's bottom item, converted to a
                // list position by adding the header count.
                int scrollBottomPosition = adapter.getBottomPosition() + getHeaderCount();
                HashSet<Integer> scrollBottomHideAdPositions = new HashSet<>();
                int trendPosition = adapter.getTrendPosition();
                // A position of 0 is treated as absent; each present row is shifted by the header
                // count and passed to the helper in the hide set.
                if (trendPosition != 0) {
                    scrollBottomHideAdPositions.add(trendPosition + getHeaderCount());
                }
                int adviceItemPosition = adapter.getAdvicePosition();
                if (adviceItemPosition != 0) {
                    scrollBottomHideAdPositions.add(adviceItemPosition + getHeaderCount());
                }
                int adViewPosition = adapter.getAdPosition();
                if (adViewPosition != 0) {
                    scrollBottomHideAdPositions.add(adViewPosition + getHeaderCount());
                }

                // ShareBitmapHelper stitches the rows into one long bitmap together with the given
                // background and screenshot.
                Bitmap longBitmap = ShareBitmapHelper.createLongBitmap(listView, "is_for_share_bitmap", 0, scrollBottomPosition, background, screenShot, scrollBottomHideAdPositions);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                }
                // Restores the share target and placeholder to the visibilities saved before
                // capture.
                ViewUtils.restoreVisibilities(views, originalVisibilities);
                return longBitmap;
            }
        }
        return null;
    }

    @Override
    public void showLivingIndexTip() {
        livingIndexShown = true;
        // The tip is shown only while the recorder's count is 3 or less; livingIndexShown is set
        // in every case.
        if (LivingIndexTipRecorder.getShowCount() <= 3) {
            if (livingIndexTipLayout != null && livingIndexTipLayout.getVisibility() == View.GONE) {
                livingIndexTipLayout.setVisibility(View.VISIBLE);
            }
            // A missing tip layout is reported as an error statistic instead of being silently
            // ignored.
            if (livingIndexTipLayout == null) {
                ErrorStat.report("OneDayWeatherFrag.showLivingIndexTipLayout", "mLivingIndexTipLayout is null");
            }
        }
    }

    public int getHeaderCount() {
        // 0 before the list exists; later it is the number of header views, which are ahead of
        // adapter positions.
        return listView == null ? 0 : listView.getHeaderViewsCount();
    }

    public DBMenuArea getMenuArea() {
        // Falls back to resolving the area from index on first use.
        if (currentArea == null) {
            loadMenuArea();
        }
        return currentArea;
    }

    @Override
    public void setMainFrag(MainFrag frag) {
        mainFrag = frag;
    }

    /**
     * true scrolls smoothly and then snaps to row 0 after 200 ms; false jumps at once. Both leave
     * read state and reset the header animation, offset and alpha.
     */
    public void scrollTopOf(boolean b) {
        if (listView == null) {
            return;
        }
        changeReadState(false);
        // Stops touch events from passing to the news child list, so the outer list takes the
        // scroll.
        listView.setDispatchEventToChild(false);
        if (b) {
            listView.smoothScrollToPosition(0);
        } else {
            listView.setSelection(0);
        }
        if (scrollTargetView != null) {
            // Zero offset and shift return the text-chain row to full opacity and scale.
            animateHeaderView(scrollTargetView, 0, 0);
        }
        if (headerContainer != null) {
            setHeaderOffset(headerContainer, 0, 0);
        }
        updateHeaderAlpha(0);
        if (isCurrentArea() && mainFrag != null) {
            // Only the visible page tells mainFrag, so a hidden neighbour does not move the shared
            // title bar.
            mainFrag.onScrollToTop();
        }
        if (b) {
            postToUiDelayed(() -> scrollToTop(), 200L);
        }
    }

    /**
     * Called by the network event with a status code. On the UI thread it ends the refresh,
     * reloads repository data, sets the page state when visible, rebinds, and replays any parked
     * news scroll.
     */
    public void onRefreshComplete(final int status) {
        Trace.i(instanceLogTag, "frag refreshComplete");
        postToUi(new Runnable() {
            @Override
            public void run() {
                resetRefreshStatus();
                if (currentArea == null) {
                    return;
                }
                if (!TextUtils.isEmpty(areaId)) {
                    areaWeatherInfo = weatherRepository.getWeather(AppContext.get(), currentArea);
                }
                if (isCurrentArea()) {
                    // Page state is shared, so only the visible city page writes it.
                    PageStateManager.getInstance().setPageState(status);
                }
                initAllWidgets();
                if (hasPendingRefresh) {
                    // The parked request is replayed after the rebind, so the news position is
                    // computed from fresh adapter data.
                    scrollToHomeNews();
                    hasPendingRefresh = false;
                }
            }
        });
    }

    @UiThread
    private void initAllWidgets() {
        Trace.d(instanceLogTag, "initAllWidget");
        // Only pages within one step of the current index bind views. With current index 3, pages
        // 2 to 4 bind and page 5 returns here.
        if (Math.abs(areaModel.getCurrentIndex() - index) > 1) {
            Trace.d(instanceLogTag, "initAllWidget mIndex error return");
            return;
        }
        // A fragment not attached to its activity has no valid context for inflation or resources.
        if (!isAdded()) {
            Trace.d(instanceLogTag, "initAllWidget not added return");
            return;
        }
        if (areaWeatherInfo == null) {
            showErrorView();
        } else {
            showContentView();
            // Update time and warnings are bound even when the day list is empty.
            loadLastUpdateTime();
            updateWarning();
            if (areaWeatherInfo != null && areaWeatherInfo.getDays7() != null && areaWeatherInfo.getDays7()
                    .size() > 0) {
                // Captured here so onPageResume can tell whether the stored time moved on since
                // this bind.
                lastUpdateTime = PrefUtils.getString(areaId + "last_update_time_5.0.3");
                bindCurrentWeather(areaWeatherInfo.getRealTimeWeather(), areaWeatherInfo.getToday());
                bindWeatherMapEntry();
                bindAdapterData();
                initHomeNewsLayout();
            }
            if (mainFrag != null) {
                mainFrag.onWeatherPageShown();
            }
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            showVoiceGuide();
        }
    }

    /**
     * Header fills the window minus status bar, subtitle, tab bar, 92dp and a thin divider. For
     * example, with a 2000 px window, a 60 px status bar, 100 and 150 px bars, 276 px for 92dp and
     * a 3 px divider, it gives 1411 px.
     */
    private int computeHeaderHeight(final Context context) {
        int headerHeight = DeviceUtil.getWindowHeight(getActivity()) - (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                DeviceUtil.getStatusBarHeight(context) : 0) - (int) ResUtil.getDimension(context,
                R.dimen.main_sub_title_height) - (int) ResUtil.getDimension(context,
                R.dimen.main_tab_height) - DensityUtils.dip2px(AppContext.get(), 92f) -
                (int) ResUtil.getDimension(context, R.dimen.divider_thin_height);
        // A result of zero or less falls back to the fixed header-height dimension.
        if (headerHeight <= 0) {
            return (int) ResUtil.getDimension(context, R.dimen.main_weather_header_height);
        }
        return headerHeight;
    }

    /**
     * Returns the weather task when it is enabled, otherwise the new-user guide task when that is
     * enabled. Those two are created once and reused; the default task is new on every call.
     */
    private IDurationTask getDurationTask() {
        if (TaskCenterConfig.getInstance().isWeatherTaskEnabled()) {
            if(weatherDurationTask == null){
                weatherDurationTask = new WeatherDurationTask();
            }
            return weatherDurationTask;
        } else {
            if(TaskCenterConfig.getInstance().isNewUserGuideEnabled()){
                if(newUserGuideTask == null){
                    newUserGuideTask = new NewUserGuideTask();
                }
                return newUserGuideTask;
            }else{
                return new DefaultDurationTask();
            }
        }
    }

    private void checkBulletBoard() {
        // When no bulletin board exists, the view is hidden and the header height is recomputed
        // for the freed space.
        if (!GeneralContentManager.getInstance().hasBulletBoard()) {
            if(bulletBoardView != null){
                bulletBoardView.setVisibility(View.GONE);
                applyHeaderLayoutHeight();
            }
        }
    }

    /**
     * Finds the header container, sizes it, and creates the placeholders that the adapter is given
     * in initListView.
     */
    private void initHeaderContainer() {
        if (hostActivity == null) {
            return;
        }
        if (headerView != null) {
            headerContainer = headerView.findViewById(R.id.rl_header);
            // A touch-mask container forwards touches to mainFrag's delegate view, so mainFrag
            // must already be set here.
            if(headerContainer instanceof FishHeaderTouchMaskLayout){
                ((FishHeaderTouchMaskLayout)headerContainer).setTouchDelegateView(mainFrag.getTouchDelegateView());
            }
            applyHeaderLayoutHeight();
            topPlaceholder = new LinearLayout(hostActivity);
            bottomPlaceholder = new LinearLayout(hostActivity);
            // The idle handler returns false, so the message queue runs it once and then drops it.
            Looper.myQueue().addIdleHandler(() -> onIdleResumeAd());
        }

    }

    private void openAqiFragment() {
        startActivity(new Intent().setClassName(getActivity(), "com.zalrevio.aqi.AqiActivity"));
    }

    /**
     * Returns the ad view for the slot below the 24-hour forecast, or null when menuArea is unset
     * or no presenter exists.
     */
    private IAdView getNativeAdView() {
        AdPresenter adPresenter = null;
        if (menuArea != null) {
            adPresenter = AdPresenterManager.getInstance().getAdPresenter(
                    hostActivity, currentArea, "expressAdWeatherBelow24Hours");
        }
        return adPresenter != null ? adPresenter.getAdView() : null;
    }

    /**
     * Reports a click and asks the view model to play the broadcast for menuArea. Results come
     * back through onVoiceFileResult and showVoicePlayView.
     */
    private void openVoiceBroadcast() {
        if (hostActivity == null) {
            return;
        }
        StatisticsService.report(new StatisticsEvent().setEventType("click")
                .setEventName("voiceBroadcast")
                .setPageName("homePage")
                .setPosition("voiceBroadcast")
        );
        if (voicePlayViewModel != null && menuArea != null) {
            voicePlayViewModel.playVoice(menuArea, 1, true);
        }
    }

    private void openLiveWeather() {
        // The live-weather page receives only the area id, under "area_id".
        FragmentContainerActivity.start(getActivity(),
                LiveWeatherFragment.class,
                UrlParams.create().putString("area_id", areaId)
                        .build());
    }

    private void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Inflates the error stub on first use and reuses it afterwards. It hides the list, notifies
     * the request helper, shows a network error message and reports a no-data event.
     */
    private void showErrorView() {
        if (rootView == null) {
            return;
        }
        if (noDataView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.main_page_error);
            // A stub that was already inflated is no longer found by this id, and an absent one
            // ends the call.
            if (viewStub == null) {
                return;
            }
            viewStub.inflate();
            noDataView = rootView.findViewById(R.id.pager_no_data_suggest);
            // Both the panel and the retry text start a pull-to-refresh through onClick.
            noDataView.setOnClickListener(this);
            netRetryView = rootView.findViewById(R.id.have_no_net_retry);
            netRetryView.setOnClickListener(this);
        }
        noDataView.setVisibility(View.VISIBLE);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        WeatherRequestHelper.onRequestFailed(currentArea);
        TextView textView = noDataView.findViewById(R.id.have_no_net_msg);
        textView.setText(NetErrorHelper.getErrorMessage(AppContext.get()));
        NoDataReporter.getInstance()
               .report();
    }

    private int getNewsPosition() {
        if (adapter != null && listView != null) {
            return adapter.getLifeIndexPosition() + listView.getHeaderViewsCount();
        }
        return -1;
    }

    @UiThread
    private void initListView() {
        if (hostActivity == null) {
            return;
        }
        // A list that already has its header and adapter is not rebuilt, which keeps repeated
        // calls harmless.
        if (headerView != null && adapter != null) {
            return;
        }
        // The header must exist before its container is looked up, and the placeholders must exist
        // before the adapter receives them.
        initWeatherHeader();
        initHeaderContainer();
        adapter = new KaiXinWeather15Adapter(hostActivity);
        adapter.setMenuArea(currentArea);
        adapter.setAdExposeListener(position-> exposeAdForTag(position) );
        adapter.setTopPlaceholder(topPlaceholder);
        adapter.setBottomPlaceholder(bottomPlaceholder);
        // Before API 19 a ListView header had to be added before setAdapter, so this order keeps
        // older devices working.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Row children cannot take focus, which keeps focus changes from scrolling the list.
        listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        listView.setChildListListener(new OneDayListView.ChildListListener() {

            @Override
            public void eventConsumerChanged(boolean isChildListState) {
                // Read state follows the child list only while the news footer is on screen.
                if (isHomeNewsVisible) {
                    changeReadState(isChildListState);
                }
            }

            @Override
            public boolean isChildListReachTop() {
                // Reports whether the news list is at its top, which tells the outer list when it
                // may take the scroll back.
                return homeNewsLayout != null && homeNewsLayout.isReachTop();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 计算滚动距离
            public int computeOffset(View firstChild, int firstVisiblePosition) {
                if (firstChild == null) {
                    return 0;
                }
                // Estimates pixels scrolled by assuming every row matches the first child's
                // height. For example, position 2 with 300 px rows and a top of -50 gives 650.
                return -firstChild.getTop() + firstVisiblePosition * firstChild.getHeight();
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem,
                    final int visibleItemCount, final int totalItemCount) {
                final View    firstVisibleChild = view.getChildAt(0);
                View lastVisibleChild = view.getChildAt(
                        visibleItemCount - 1);

                //天气视频曝光
                if (!isVideoExposed && lastVisibleChild != null && lastVisibleChild.getId() == R.id.layout_video) {
                    Trace.d(instanceLogTag, "onScroll()" + " weather video exposure");
                    HomeStatistics.onVideoExposure();
                    isVideoExposed = true;
                }

                //原生广告曝光
                if (!isAdExposed && lastVisibleChild != null && lastVisibleChild.getId() == R.id.layout_adview) {
                    Trace.d(instanceLogTag, "onScroll()" + " native ad exposure");
                    isAdExposed = true;
                }

                // These flags fire once each, when the last visible row's id matches the video,
                // native ad, news or trend layout.
                if (!isNewsExposed && lastVisibleChild != null && lastVisibleChild.getId() == R.id.home_news_container) {
                    Trace.d(instanceLogTag, "onScroll()" + " home news exposure");
                    isNewsExposed = true;
                }

                //曲线曝光
                if (!isTrendExposed && lastVisibleChild != null && lastVisibleChild.getId() == R.id.layout_fifteen_wea_trend_item) {
                    // The same trend row counts as "趋势" or "列表" depending on the stored display
                    // preference, which defaults to the trend view.
                    if (PrefUtils.getBoolean("type_is_trend_key", true)) {
                        HomeStatistics.onFifteenDayExposure("趋势");
                        isTrendExposed = true;
                    }
                }
                //列表曝光
                if (!isListExposed && lastVisibleChild != null && lastVisibleChild.getId() == R.id.layout_fifteen_wea_trend_item) {
                    if (!PrefUtils.getBoolean("type_is_trend_key", true)) {
                        HomeStatistics.onFifteenDayExposure("列表");

                        isListExposed = true;
                    }
                }

                // Last visible adapter-inclusive position, used for the ad window and the
                // living-index tip.
                int lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
                exposeVisibleItems(firstVisibleItem, lastVisibleItem,
                        firstVisibleChild, lastVisibleChild);
                // While the header is the first child and the refresh layout reports status 1, the
                // header container is shifted by three quarters of the scroll.
                if (firstVisibleChild != null && firstVisibleChild == headerView
                        && ptrLayout != null && ptrLayout.getStatus() == 1) {
                    // For example, a header top of -200 gives a shift of 150.
                    float pickDy = headerView.getTop() * -1 * 3.0f / 4.0f;
                    setHeaderOffset(headerContainer, 0.0F, pickDy);
                }

                // Only the visible page updates the shared title-bar alpha.
                if (isCurrentArea()) {
                    // At the header row the alpha follows its scroll distance; past it the page is
                    // fully opaque.
                    if (firstVisibleItem == tabOffset) {
                        final int headerViewTop = headerView.getTop();
                        int       currY         = -1 * headerViewTop;
                        updateHeaderAlpha(currY);
                    } else {
                        updateHeaderAlpha(headerHeight);
                    }
                }

                // When the text-chain row leads, its inner view is shifted down at half the scroll
                // speed and faded through animateHeaderView.
                if (firstVisibleChild != null && firstVisibleChild.getId() == R.id.container_text_chain_main_item) {
                    ViewGroup wrapper = (ViewGroup) firstVisibleChild;
                    View      target  = wrapper.getChildAt(0);
                    scrollTargetView = target;
                    if (offsetY == 0 && screenHeight == 0) {
                        screenHeight = DeviceUtil.getScreenHeight(getContext());
                        // For example, an inner height of 900, a top bar of 150 and a screen of
                        // 1920 give 900 + 150 - 960 = 90; negative results clamp to 0.
                        offsetY = target.getHeight() + mainFrag.getTopBarHeight() - screenHeight / 2;
                        if (offsetY < 0) {
                            offsetY = 0;
                        }
                    }
                    int top = wrapper.getTop() * -1;
                    // With offsetY 90 and the row scrolled 290 px, the shift is (290 - 90) / 2 =
                    // 100; any negative result clamps to 0.
                    scrollY = (top - offsetY) / 2;
                    if (scrollY <= 0) {
                        scrollY = 0;
                    }
                    animateHeaderView(target, offsetY, scrollY);
                }

                // Once the video row leads, a shifted text-chain view is put back to its unshifted
                // state.
                if (firstVisibleChild != null && firstVisibleChild.getId() == R.id.layout_video) {
                    if (scrollY != 0) {
                        animateHeaderView(scrollTargetView, offsetY, 0);
                    }
                }

                //新闻页面的可见性判断
                if (lastVisibleChild != null && lastVisibleChild.getId() == R.id.home_news_container && !HomeNewsSwitch.isNewsClosed()) {
                    // The news layout is sized to the list and told to show only on the change
                    // from hidden to visible.
                    if (!isHomeNewsVisible && homeNewsLayout != null) {
                        homeNewsLayout.setTargetWidthHeight(listView.getWidth(), listView.getHeight());
                        homeNewsLayout.onShow();
                    }
                    isHomeNewsVisible = true;
                } else {
                    isHomeNewsVisible = false;
                }

                // Position of the life-index row in list coordinates; once the last visible row
                // reaches it, the tip is hidden.
                int newsPosition = 0;
                if (adapter != null && listView != null) {
                    newsPosition = adapter.getLifeIndexPosition() + listView.getHeaderViewsCount();
                }
                if (lastVisibleItem >= newsPosition && livingIndexTipLayout != null && livingIndexTipLayout.getVisibility() == View.VISIBLE) {
                    livingIndexTipLayout.setVisibility(View.GONE);
                }

                // Duration tasks are checked on every scroll except while the news scroll and
                // guide run.
                if (!isScrollingToTop) {
                    if( getDurationTask() != null && getDurationTask() instanceof NewUserGuideTask){
                        ((NewUserGuideTask)getDurationTask()).checkTask(hostActivity, listView, adapter, livingIndexShown);
                    }
                    if( getDurationTask() != null && getDurationTask() instanceof WeatherDurationTask){
                        ((WeatherDurationTask)getDurationTask()).checkTask(hostActivity, listView, adapter, livingIndexShown);
                    }
                }
                // Tagged ads are exposed using the estimated scroll offset, which must reach
                // adExposureMinIndex.
                HashSet<String> list = adapter == null ? null : adapter.getAdTags();
                exposeAds(computeOffset(firstVisibleChild, view.getFirstVisiblePosition()), list);
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With no host activity, focus cannot be cleared and scroll-state callbacks are
                // dropped.
                if (hostActivity == null) {
                    return;
                }

                int pos = view.getFirstVisiblePosition();
                View firstVisibleChild = view.getChildAt(0);

                if (mainFrag != null) {
                    mainFrag.onListScrollStateChanged(scrollState);
                }
                if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    // A touch scroll takes focus away from any focused view.
                    View currentFocus = hostActivity.getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                    Trace.i("float", "SCROLL_STATE_TOUCH_SCROLL");
                    if (mainFrag != null) {
                        mainFrag.onListScrollStart();
                    }
                } else if (SCROLL_STATE_FLING == scrollState) {
                    // Exposure is held back during the fling and done once the list goes idle.
                    isAdShowing = true;
                    Trace.i("float", "SCROLL_STATE_FLING");
                    if (mainFrag != null) {
                        mainFrag.onListScrollStart();
                    }
                } else if (SCROLL_STATE_IDLE == scrollState) {
                    // On idle, the bottom row is checked, then any held-back ad exposure runs with
                    // the settled offset.
                    checkBottomItemVisible();
                    if (isAdShowing) {
                        isAdShowing = false;
                        HashSet<String> list =
                                adapter == null ? null : adapter.getAdTags();
                        exposeAds(computeOffset(firstVisibleChild, pos), list);
                    }
                    Trace.i("float", "SCROLL_STATE_IDLE");
                    if (mainFrag != null) {
                        mainFrag.onListScrollIdle();
                    }
                }
                if (scrollState == SCROLL_STATE_FLING) {
                    // Lazy image loads tagged "tag_lazy_load" pause during a fling and resume in
                    // any other state.
                    ImageService.pauseRequests(AppContext.get(),
                            "tag_lazy_load");
                } else {
                    ImageService.resumeRequests(AppContext.get(),
                            "tag_lazy_load");
                }
            }
        });
    }

    /**
     * Returns false so the idle handler runs only once.
     */
    private boolean onIdleResumeAd() {
        resumeSwitchAd(index);
        return false;
    }

    private void initLivingIndexTip() {
        livingIndexTipLayout = rootView.findViewById(R.id.living_index_tip_layout);
    }

    @UiThread
    private void initPullRefresh() {
        if (hostActivity == null) {
            return;
        }
        ptrLayout = rootView.findViewById(R.id.ptr_one_day);
        // Horizontal drags are left to the pager rather than starting a pull.
        ptrLayout.disableWhenHorizontalMove(true);
        final KaiXinPullToRefreshHeader ptrHeader = new KaiXinPullToRefreshHeader(getContext());
        // The second-floor ad is read once here, so the hint text follows the ad present at setup;
        // onLoftEnableChanged later only toggles the enable flag.
        final DTOSecondFloorAd secondFloorAd = SecondFloorAdManager.getInstance().getSecondFloorAd();
        if (DTOBaseModel.isValidate(secondFloorAd)) {
            ptrHeader.setShowLoftHintText(secondFloorAd.getPullDownGuideTxt());
            ptrHeader.setShowLoftEnable(true);
        } else {
            ptrHeader.setShowLoftEnable(false);
        }
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT constants, so the header spans the width
        // at its own height.
        ptrHeader.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        ptrLayout.setHeaderView(ptrHeader);
        ptrLayout.addPtrUIHandler(ptrHeader);
        // Pull distance goes to mainFrag, and the 1, 50 and 170 thresholds report second-floor ad
        // views when that ad is valid.
        ptrLayout.setPullDownListener(new PtrPullDownListener() {

            @Override
            public void onPtrPullDown(int distance) {
                if (mainFrag != null) {
                    mainFrag.onPullDown(distance);
                }
            }

            @Override
            public void onPtrPullDown50Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">50px");
                }
            }

            @Override
            public void onPtrPullDown170Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">170px");
                }
            }

            @Override
            public void onPtrPullDown1Dp() {
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">1px");
                }
            }
        });
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                    View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            @SuppressLint("CheckResult")
            public void onRefreshBegin(PtrFrameLayout pullRefreshLayout) {
                Trace.i(instanceLogTag, "onRefreshBegin");
                final PageStateManager pageStateMachine = PageStateManager.getInstance();
                // The refresh is signalled through the page state; weather then arrives through
                // the AreaWeatherEvent subscription.
                pageStateMachine.updatePageState(getPageContext(), true, "WeatherFrag onRefreshBegin");
                // Offline, the user is told to connect and the refresh indicator is closed at
                // once.
                if (!NetStateUtils.isNetworkAvailable(AppContext.get())) {
                    showToast(R.string.please_connect_net);
                    resetRefreshStatus();
                }
            }

            @Override
            public void onRefreshPrepare(PtrFrameLayout frame) {
                Trace.i(instanceLogTag, "onRefreshPrepare");
            }

            @Override
            public void onRefreshUIReset(PtrFrameLayout pullRefreshLayout) {
                Trace.d(instanceLogTag,
                        "onRefreshUIReset " + AreaModel.getInstance().getMenuAreas());
                if (mainFrag != null) {
                    mainFrag.onPtrReset(true);
                }
            }

            // Pulling past the second-floor point ends the refresh, opens the ad when one is valid
            // and updates the page state.
            @Override
            public void onLaunchSecondFloor(PtrFrameLayout pullRefreshLayout) {
                resetRefreshStatus();
                DTOSecondFloorAd secondFloorAd = SecondFloorAdManager.getInstance().getSecondFloorAd();
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsClick();
                    SecondFloorLauncher.launch(hostActivity, secondFloorAd);
                }
                PageStateManager pageStateMachine = PageStateManager.getInstance();
                pageStateMachine.updatePageState(getPageContext(), true, "WeatherFrag onLaunchSecondFloor");
            }
        });

        // The list lives inside the refresh layout, so it can be found only after the layout is
        // set up.
        listView = ptrLayout.findViewById(R.id.lv_one_day);
        listView.setSelector(R.drawable.transparent_drawable);
    }

    /**
     * Adapter-triggered exposure for one tag; passing the threshold value itself skips the
     * scroll-distance rule.
     */
    private void exposeAdForTag(String tag) {
        exposeAds(adExposureMinIndex, Collections.singleton(tag));
    }

    private void observeViewModels() {
        // The splash and guide observers are tied to this fragment's lifecycle; they both re-run
        // showVoiceGuide.
        splashAdViewModel = SplashAdViewModel.obtainViewModel(hostActivity);
        if (splashAdViewModel != null) {
            splashAdViewModel.getSplashAdFlag()
                    .observe(this, b -> onSplashAdChanged(b));
        }
        voiceGuideViewModel = WeatherVoiceGuideViewModel.get(hostActivity);
        if (voiceGuideViewModel != null) {
            voiceGuideViewModel.getGuideEnable()
                    .observe(this, b -> onVoiceGuideChanged(b));
            // Guide data is loaded for currentArea and read later through getGuideMap.
            voiceGuideViewModel.loadGuideData(currentArea);
        }
        voicePlayViewModel = WeatherVoicePlayViewModel.get(this);
        if (voicePlayViewModel != null) {
            // These use observeForever, which LiveData delivers whatever this fragment's lifecycle
            // state is.
            voicePlayViewModel.getVoiceFileResult()
                    .observeForever(bean -> onVoiceFileResult(bean));
            voicePlayViewModel.getPlayContent()
                    .observeForever(pair -> showVoicePlayView(pair));
        }
    }

    private void onSplashAdChanged(Boolean hasAdShown) {
        showVoiceGuide();
    }

    private void onVoiceGuideChanged(Boolean isVoiceGuideEnable) {
        showVoiceGuide();
    }

    private void onVoiceFileResult(final VoiceFileResultBean result) {
        // Hidden pages and dead activities ignore results, so only the visible page shows voice
        // toasts.
        if (!isCurrentArea()) {
            return;
        }
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }
        // Type 1 shows loading, 2 dismisses, 3 and 4 show timeout or error failures, 5 shows the
        // bean's message; other types do nothing.
        switch (result.getType()) {
            case 1:
                VoiceToast.showLoading(getActivity());
                break;
            case 2:
                VoiceToast.dismiss();
                break;
            case 3:
                VoiceToast.showFailure(getActivity(), "Timeout");
                break;
            case 4:
                VoiceToast.showFailure(getActivity(), "Error");
                break;
            case 5:
                VoiceToast.showMessage(result.getMessage());
                break;
        }
    }

    private void showVoicePlayView(Pair contentPair) {
        if (!isCurrentArea()) {
            return;
        }
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }
        if (contentPair == null) {
            return;
        }
        // A new player view is made for each content pair; its callback clears the field when
        // playback ends.
        voicePlayView = new WeatherVoicePlayView(getActivity()
                .getLifecycle(), getContext());
        if (voicePlayView != null) {
            voicePlayView.setVoicePlayCallback(() -> clearVoicePlayView());
            // The pair's first item is expected to be a LinkedList and its second a String,
            // matching these casts.
            voicePlayView.show(voiceIcon, (LinkedList) contentPair.first, (String) contentPair.second,
                    voicePlayViewModel.getPlaySource());
            // Records when the broadcast was last opened from the home page.
            PrefUtils.putLong("home_voice_click_timestamp", System.currentTimeMillis());
        }
    }

    private void onHomeBgSelected(String background) {
        // Needs mainFrag, which receives the chosen background string from the selection dialog.
        mainFrag.changeHomeBackground(background);
    }

    private void clearVoicePlayView() {
        voicePlayView = null;
    }

    private void onWeatherMapClick() {
        // Without map data for menuArea, the click falls back to the live-weather page.
        DTOWeatherMap weatherMap = null;
        DTOWeather weather;
        if (menuArea != null && (weather = WeatherDataCache.getInstance()
                .getWeather(menuArea)) != null) {
            weatherMap = weather.getWeatherMap();
        }
        if (weatherMap == null) {
            openLiveWeather();
            return;
        }
        StatisticsService.report(new StatisticsEvent().setEventType("click")
                .setEventName("weatherMapEntrance")
                .setPageName("homePage")
                .setEffectType(weatherMap.getEffectTypeDesc())
                .setEffectDesc(weatherMap.getEffectDesc())
        );
        // The map's URL opens in a web page after a click statistic with its effect fields.
        UrlParams bundle = UrlParams.create()
                .putString("URL", weatherMap.getUrl());
        AppHelper.openWebPage(getContext(), bundle);
    }

    private void onVoiceGuideClick() {
        openVoiceBroadcast();
    }

    private boolean onResumeScrollTop() {
        scrollTop();
        return false;
    }

    private void onLoftEnableChanged(SecondFloorAdChangedEvent bean) throws Exception {
        // Follows changes to the second-floor ad by re-reading whether the loft is enabled.
        if (ptrLayout != null) {
            ptrLayout.setShowLoftEnable(SecondFloorAdManager.getInstance()
                    .isShowLoftEnable());
        }
    }

    private void onDefaultAreaChanged(HomeEvents.AutoVoicePlayEvent config) throws Exception {
        // Auto-play events start the broadcast only on the page whose menu area is the default
        // one.
        if (menuArea != null && menuArea.isDefault()) {
            openVoiceBroadcast();
        }
    }

    private void onNewsRefresh(HomeEvents.NewsRefreshEvent event) throws Exception {
        if (homeNewsLayout != null) {
            homeNewsLayout.refresh();
        }
    }

    private void scrollToTop() {
        // defaultOffset is 0 here, so this selects the first row.
        listView.setSelection(defaultOffset);
    }

    private void scrollToPosition(int position) {
        // The exact jump ends the news scroll; the guide is then posted so it can find the target
        // row after layout.
        listView.setSelection(position);
        postToUi(() -> showNewUserGuide());
    }

    private void loadLocalWeatherData() {
        // Repository data, when present, replaces the field and is cached under areaId.
        AreaWeatherInfo weatherInfo = weatherRepository.getWeather(AppContext.get(), currentArea);
        if (weatherInfo != null) {
            areaWeatherInfo = weatherInfo;
            weatherRepository.cacheWeather(areaId, weatherInfo);
        }
        if (areaWeatherInfo != null) {
            Trace.i(instanceLogTag, "refresh from local weather data");
            initAllWidgets();
        } else {
            // With no data at all, the error view is shown only when offline; online, the page
            // waits for the network event.
            if (!NetStateUtils.isNetworkAvailable(AppContext.get())) {
                showErrorView();
            }
            Trace.i(instanceLogTag, "do nothing");
        }
    }

    private void showVoiceIcon() {
        if (voiceIcon != null) {
            voiceIcon.setVisibility(View.VISIBLE);
        }
    }

    private void pauseSwitchAd(int index) {
        Trace.i(" KaiXinOneDayWeatherFrag ", " pauseSwitchAd() executed, index = "+index);
    }

    private void registerLoftEvent() {
        // The dispatcher subscription is removed in onDestroy together with the others.
        EventDispatcher.getInstance().subscribe(this, SecondFloorAdChangedEvent.class, bean -> onLoftEnableChanged(bean));
    }

    private void registerHomeBgPicList() {
        Trace.i(baseLogTag, "registerHomeBgPicList() ...   , mIndex = " + getIndex());
        if (hostActivity == null) {
            return;
        }
        homeBgPicListViewModel = HomeBgPicListViewModel.obtainViewModel(hostActivity);
        // Background lists arrive here after onClick asks the view model for them, and open the
        // selection dialog.
        if (homeBgPicListViewModel != null && homeBgPicListViewModel.getBgPicList() != null) {
            homeBgPicListViewModel.getBgPicList()
                    .observe(this, list -> showHomeBgPicList(list));
        }

    }

    private void showHomeBgPicList(DTOHomeBgPicList dtoHomeBgPicList) {
        // A built-in default entry is always offered first, ahead of the server entries.
        DTOHomeBgPicList defaultList = new DTOHomeBgPicList();
        DTOHomeBgPicList.DTOHomeBgBean defaultBean =
                defaultList.new DTOHomeBgBean(true, -1L, "", "");
        List<DTOHomeBgPicList.DTOHomeBgBean> list;
        if (dtoHomeBgPicList != null && dtoHomeBgPicList.isAvailable() && CollectionUtils.isNotEmpty(dtoHomeBgPicList.getList())) {
            // A copy, so the server's list does not gather default entries.
            list = new ArrayList<>(dtoHomeBgPicList.getList());
        } else {
            list = new ArrayList<>();
        }
        // For example, three server entries give a four-entry dialog with the default at index 0;
        // an unusable or empty list gives only the default.
        list.add(0, defaultBean);
        HomeBgSelectHelper.showSelectDialog(getPageContext(), list,
                url -> onHomeBgSelected(url));
    }

    private void registerDefaultAreaEvent() {
        EventDispatcher.getInstance()
                .subscribe(this, HomeEvents.AutoVoicePlayEvent.class, bean -> onDefaultAreaChanged(bean));
    }

    private void registerNewsEvent() {
        EventDispatcher.getInstance()
                .subscribe(this, HomeEvents.NewsRefreshEvent.class, bean -> onNewsRefresh(bean));
    }

    /**
     * Flags ads the adapter should treat as seen, but only on the visible page and only when the
     * adapter reports ad positions.
     */
    private void exposeVisibleItems(int firstVisibleItem, int lastVisibleItem, View firstVisibleChild, View lastVisibleChild) {
        if (!isCurrentArea()) {
            return;
        }
        if (adapter == null) {
            return;
        }
        List<Integer> loadedAdTabs = adapter.getAdPositions();
        if (!CollectionUtils.isNotEmpty(loadedAdTabs)) {
            return;
        }
        int headerCount = listView.getHeaderViewsCount();
        // Each ad position the adapter reports, shifted by the header count, is checked under its
        // own ad index.
        for (int adIndex = 0; adIndex < loadedAdTabs.size(); adIndex++) {
            // For example, ad position 5 with one header is list position 6, which is inside a
            // visible window of 4 to 9.
            int position = loadedAdTabs.get(adIndex) + headerCount;
            if (firstVisibleItem <= position && lastVisibleItem >= position) {
                List<View> adViews = adapter.getAdViews();
                // Each ad view that is really on screen is flagged under its own view index.
                for (int i = 0; i < adViews.size(); i++) {
                    if (ExposureUtils.isVisibleOnScreen(adViews.get(i))) {
                        adapter.setAdVisible(true, i);
                    }
                }
            } else {
                // A position outside the visible window clears that ad's flag.
                adapter.setAdVisible(false, adIndex);
            }
        }
    }

    /**
     * Tells the adapter once the bottom row lies after the first visible position and within the
     * last one.
     */
    private void checkBottomItemVisible() {
        if (listView != null && adapter != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            int bottomPosition = adapter.getBottomPosition() + listView.getHeaderViewsCount();
            // For example, with rows 3 to 9 visible, bottom 9 triggers it, while bottom 3, being
            // the first row, does not.
            if (bottomPosition > firstVisiblePosition && bottomPosition <= lastVisiblePosition) {
                adapter.onBottomItemVisible();
            }
        }
    }

    private void exposeAds(int minIndex, Set<String> tags) {
        // Exposure needs an attached and resumed fragment, a non-empty tag set and an area.
        if (hostActivity == null || !isResumed() || tags == null || tags.isEmpty() || currentArea == null) {
            return;
        }
        if (isAdShowing) {
            return;
        }
        if (isScrollingToTop) {
            return;
        }
        // Only the page the pager is showing exposes ads.
        if (index != areaModel.getCurrentIndex()) {
            return;
        }
        if (minIndex < adExposureMinIndex) {
            return;
        }
        // Each tag's presenter is exposed at most once; exposed or missing presenters are skipped.
        for (String tag : tags) {
            AdPresenter adPresenter = AdPresenterManager.getInstance().getAdPresenter(hostActivity, currentArea, tag);
            if (adPresenter == null || adPresenter.isExposed()) {
                continue;
            }
            adPresenter.exposure();
        }
    }

    private void resetRefreshStatus() {
        if (ptrLayout != null) {
            Trace.i(instanceLogTag,
                    "resetRefreshStatus state: " + (int) ptrLayout.getStatus());
        }
        // Status 1 is left alone; any other status completes the refresh.
        if (ptrLayout != null && ptrLayout.getStatus() != 1) {
            ptrLayout.refreshComplete();
        }
    }

    private void changeReadState(boolean isReadState) {
        Trace.i(instanceLogTag, "changeReadState() isReadNewsState:" + isReadState);
        // Nothing happens unless the state changes and the news layout and list exist; the
        // listener gets the new state with this page's index.
        if (isReadingNews != isReadState && homeNewsLayout != null && listView != null) {
            isReadingNews = isReadState;
            if (readStateListener != null) {
                readStateListener.onReadStateChange(isReadState, index);
            }
        }
    }

    private void initBulletBoard() {
        // Needs the header's board view. The observer is registered and the current board shown
        // when it is valid.
        if (bulletBoardView == null) {
            return;
        }
        GeneralContentManager.getInstance().registerObserver(bulletBoardObserver);
        DTOBulletBoard board = GeneralContentManager.getInstance().getBulletBoard();
        if (board != null && DTOBaseModel.isValidate(board)) {
            bulletBoardView.setLoopData(board.list);
            bulletBoardView.setVisibility(View.VISIBLE);
            applyHeaderLayoutHeight();
        }
    }

    public GeneralContentManager.BulletBoardObserver bulletBoardObserver = new GeneralContentManager.BulletBoardObserver() {

        @Override
        public void notifyBulletBoardClose() {
            // A closed board frees header space, so the height is recomputed.
            applyHeaderLayoutHeight();
            if (bulletBoardView != null) {
                bulletBoardView.setVisibility(View.GONE);
            }
        }

        @Override
        public void notifyBulletBoardDataChanged(DTOBulletBoard board) {
            if(bulletBoardView == null){
                return;
            }
            if (DTOBaseModel.isValidate(board)) {
                // The rotation time is given in seconds and converted to milliseconds for the
                // view.
                bulletBoardView.setDuration(TimeUnit.SECONDS.toMillis(board.rotationTime));
                bulletBoardView.setLoopData(board.list);
                bulletBoardView.setVisibility(View.VISIBLE);
            }else{
                // Invalid data clears the loop list and hides the board before the height is
                // recomputed.
                bulletBoardView.setLoopData(new ArrayList<>());
                bulletBoardView.setVisibility(View.GONE);
            }
            applyHeaderLayoutHeight();
        }
    };

    /**
     * Binds only when there is a 15-day list; the life-index items are kept and the adapter
     * receives the info, area and update-time text.
     */
    private void bindAdapterData() {
        if (adapter == null || areaWeatherInfo == null) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(areaWeatherInfo.getDays15())) {
            return;
        }
        if (!CollectionUtils.isNotEmpty(areaWeatherInfo.getDays15())) {
            return;
        }
        lifeIndexItems = areaWeatherInfo.getLifeIndex();
        adapter.setData(areaWeatherInfo, currentArea, updateTimeText);
        // While reading news, the list stays on its last row after the rebind.
        if (listView != null && isReadingNews) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

    private void bindCurrentWeather(DTORealTimeWeather realTimeWeather, OneDayWeather today) {
        // Needs both realtime and today data; a missing, "null" or "暂无" temperature leaves the
        // header as it was.
        if (realTimeWeather == null || today == null) {
            return;
        }
        String temperature = realTimeWeather.getTemp();
        if (TextUtils.isEmpty(temperature) || temperature.equalsIgnoreCase("null") || temperature.contains("暂无")) {
            return;
        }
        // The shown value comes from the realtime temperature together with today's day and night
        // temperatures.
        String limitTemperature =
                TemperatureUtil.getDisplayTemperature(temperature, today.getDayTemp(), today.getNightTemp());
        if (TextUtils.isEmpty(limitTemperature)) {
            tempText.setVisibility(View.GONE);
            tempLimitIcon.setVisibility(View.GONE);
            cachedTemperature = "";
        } else {
            tempText.setVisibility(View.VISIBLE);
            tempLimitIcon.setVisibility(View.VISIBLE);
            // Layout changes are wrapped in a catch; the cached temperature is still updated when
            // they fail.
            try {
                RelativeLayout.LayoutParams limitIconParam = (RelativeLayout.LayoutParams) tempLimitIcon.getLayoutParams();
                limitIconParam.topMargin = DensityUtils.dp2px(28f);
                RelativeLayout.LayoutParams temperTextParam = (RelativeLayout.LayoutParams) tempText.getLayoutParams();
                temperTextParam.topMargin = DensityUtils.dp2px(11f);

                // The temperature font is loaded from an asset on each bind.
                tempText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "doov2_temp.ttf"));
                // The size dimension is in pixels and is converted to sp for the span.
                int textSize = DensityUtils.px2sp(hostActivity,
                        (int) ResUtil.getDimension(hostActivity, R.dimen.new_current_header_temp_size));
                // Text of three or more characters, such as "-12", is drawn 11 sp smaller and
                // moved down another 6dp and 11dp.
                if (limitTemperature.length() >= 3) {
                    textSize = textSize - 11;
                    limitIconParam.topMargin = limitIconParam.topMargin + DensityUtils.dp2px(6F);
                    temperTextParam.topMargin = temperTextParam.topMargin + DensityUtils.dp2px(11F);
                }
                tempLimitIcon.setLayoutParams(limitIconParam);
                tempText.setLayoutParams(temperTextParam);
                SpanBuilder temperTextStyle = new SpanBuilder();
                temperTextStyle.append(limitTemperature, textSize, "");
                tempText.setText(temperTextStyle.build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedTemperature = limitTemperature;
        }

        // A Lottie asset name plays an endless looping animation; without one, a static icon is
        // chosen for day or night.
        String weatherKxLottieName = realTimeWeather.getKxWeatherLottieAssetName();
        if (TextUtils.isEmpty(weatherKxLottieName)) {
            lottieIcon.setVisibility(View.GONE);
            weatherIcon.setVisibility(View.VISIBLE);
            weatherIcon.setImageResource(realTimeWeather.getWeatherIconResId(today.isNight));
        } else {
            weatherIcon.setVisibility(View.GONE);
            lottieIcon.setVisibility(View.VISIBLE);
            lottieIcon.setAnimation(weatherKxLottieName);
            lottieIcon.setRepeatMode(LottieDrawable.RESTART);
            lottieIcon.setRepeatCount(ValueAnimator.INFINITE);
            lottieIcon.playAnimation();
        }

        String weatherDesc = realTimeWeather.getWeather();
        if (TextUtils.isEmpty(weatherDesc)) {
            weatherText.setVisibility(View.GONE);
        } else {
            weatherText.setVisibility(View.VISIBLE);
            weatherText.setText(weatherDesc);
        }
    }

    private void showContentView() {
        if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
            noDataView.setVisibility(View.GONE);
        }
        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves the header in Y and reports the header top plus the shift to mainFrag; both mainFrag
     * and headerView must exist.
     */
    private void setHeaderOffset(View header, float x, float y) {
        header.getHeight();
        header.setY(y);
        Trace.w(baseLogTag, "setScrollAniWhole() offsetY is: " + y);
        mainFrag.onHeaderOffsetChanged(headerView.getTop() + y);
    }

    private float clampNonNegative(float value) {
        return value < 0 ? 0 : value;
    }

    @Override
    public void onClick(View v) {
        // Either error view starts a refresh through the refresh layout.
        if (v == noDataView || v == netRetryView) {
            ptrLayout.autoRefresh();
        } else if (v == voiceIcon) {
            // Fast repeat clicks on the voice icon are ignored.
            if (!ClickUtils.isFastClick()) {
                openVoiceBroadcast();
            }
        } else if (v == voiceGuideView) {
            if (voiceGuideView.getVisibility() == View.VISIBLE && voiceIcon != null) {
                voiceGuideView.dismiss();
                // The broadcast opens 100 ms after the guide is dismissed.
                handler.postDelayed(() -> onVoiceGuideClick(), 100L);
            }
        } else if (v == tempText || v == weatherText || v == weatherIcon || v == lottieIcon) {
            HomeStatistics.onCurrentWeatherClick();
            openLiveWeather();
        } else if (v == changeHomeIcon) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (mainFrag == null) {
                return;
            }
            // The background list comes back through the observer in registerHomeBgPicList, which
            // opens the selection dialog.
            if( getActivity() != null  && HomeBgPicListViewModel.obtainViewModel(getActivity()) != null){
                HomeBgPicListViewModel.obtainViewModel(getActivity()).requestBgPicList();
            }
            StatisticsService.report(new StatisticsEvent().setEventType("click")
                            .setEventName("customBackground")
                            .setPageName("homePage")
            );
        } else if (v == precipitationLayout) {
            // The rain-map entry opens the map page, or live weather when no map exists.
            onWeatherMapClick();
        }

    }

    @UiThread
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace.i(instanceLogTag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        audioReceiver = new AudioStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio_error");
        intentFilter.addAction("audio_finish");
        intentFilter.addAction("audio_start");
        AppHelper.registerReceiver(audioReceiver, intentFilter);
        registerLifeIndexEvent();
        registerNewsEvent();
        registerDefaultAreaEvent();
    }

    @UiThread
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Trace.i(instanceLogTag, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");
        List<DBMenuArea> menuAreas = areaModel.getMenuAreas();
        if (menuAreas != null && menuAreas.size() > 0) {
            if (index < menuAreas.size()) {
                menuArea = menuAreas.get(index);
                areaId = menuArea.getAreaId();
                // Weather is looked up for currentArea, while menuArea and areaId are taken from
                // index.
                areaWeatherInfo = weatherRepository.getWeather(AppContext.get(), currentArea);
            }
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.one_day_fragment, container,
                    false);
            // Order matters: the refresh setup finds the list, the list setup builds the header
            // and adapter, and the bulletin board needs the header container.
            initLivingIndexTip();
            initPullRefresh();
            registerLoftEvent();
            initListView();
            // Without data up front, the local repository is tried before binding.
            if (areaWeatherInfo == null) {
                loadLocalWeatherData();
            } else {
                initAllWidgets();
            }
            initBulletBoard();
            observeViewModels();
            // Observed once with the fragment as owner; a recreated view keeps that observer.
            registerHomeBgPicList();
        } else {
            // A kept root may still belong to the old container and must be detached before it is
            // returned.
            ViewUtils.removeFromParent(rootView);
            if (homeNewsLayout != null) {
                // The news layout gets the new child fragment manager, since the view is being
                // recreated.
                homeNewsLayout.setFragmentManager(getChildFragmentManager());
            }
            checkBulletBoard();
        }
        return rootView;
    }

    /**
     * Inflates the current-weather header, finds its views and wires their clicks to onClick.
     */
    private void initWeatherHeader() {
        if (hostActivity == null) {
            return;
        }
        // Inflated without a parent because the ListView adds it as a header view.
        headerView = LayoutInflater.from(hostActivity)
                .inflate(R.layout.weather_header_current_doov2, null);
        tempLayout = headerView.findViewById(R.id.rl_temp_layout);
        tempText = headerView.findViewById(R.id.tv_current_weather_temp);
        weatherText = headerView.findViewById(R.id.tv_current_weather_text);
        weatherIcon = headerView.findViewById(R.id.iv_weather_icon);
        lottieIcon = headerView.findViewById(R.id.lv_weather_icon);
        tempLimitIcon = headerView.findViewById(R.id.iv_current_weather_temp_limit);
        precipitationDetailText = headerView.findViewById(R.id.tv_precipitation_detail);
        precipitationLayout = headerView.findViewById(R.id.ll_precipitation_detail);
        warningLayout = headerView.findViewById(R.id.warning_info_layout);

        changeHomeIcon = headerView.findViewById(R.id.iv_change_home);
        bulletBoardView = headerView.findViewById(R.id.bullet_board);
        voiceGuideView = headerView.findViewById(R.id.cv_voice_guide);
        voiceIcon = headerView.findViewById(R.id.iv_voice);
        shareTargetView = headerView.findViewById(R.id.target_view_for_share);
        tempText.setOnClickListener(this);
        weatherText.setOnClickListener(this);
        weatherIcon.setOnClickListener(this);
        lottieIcon.setOnClickListener(this);
        voiceGuideView.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        changeHomeIcon.setOnClickListener(this);
        precipitationLayout.setOnClickListener(this);
        // When the screen ratio exceeds 0.5, the temperature block is raised by 7dp.
        if (DeviceUtil.getScreenRatio(hostActivity) > 0.5) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tempLayout.getLayoutParams();
            params.topMargin = -DensityUtils.dp2px(7F);
            tempLayout.setLayoutParams(params);
        }
    }

    /**
     * Sizes the header container to the computed height and watches layout to resize once more if
     * the height changes. It needs headerContainer from initHeaderContainer.
     */
    private void applyHeaderLayoutHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
        layoutParams.height = computeHeaderHeight(getActivity());
        headerContainer.setLayoutParams(layoutParams);
        headerHeight = layoutParams.height;

        headerContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int newHeight = computeHeaderHeight(getActivity());
                        // A changed height that is not the fallback dimension is applied once,
                        // stored under "header_height_36", and the listener is removed.
                        if (headerHeight != newHeight && newHeight != ResUtil.getDimension(
                                AppContext.get(), R.dimen.main_weather_header_height)) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerContainer.getLayoutParams();
                            params.height = newHeight;
                            headerContainer.setLayoutParams(params);
                            headerHeight = params.height;
                            headerContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            PrefUtils.putInt("header_height_36", params.height);
                        }
                        // Listeners that never see a valid change are removed once the shared
                        // counter passes 50.
                        if (scrollCount > 50) {
                            headerContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        scrollCount++;
                    }
                });
    }

    private void updateHeaderAlpha(int currY) {
        // Fraction of the fade, clamped to 0 to 1. For example, if minOffsetPx were 0 with a 600
        // px header, a 150 px scroll gives 0.25 and alpha 63.
        float percent = 1.0f * (currY - minOffsetPx) / (headerHeight - minOffsetPx);
        if (percent < defaultOffset) {
            percent = defaultOffset;
        }
        if (percent > 1) {
            percent = 1;
        }
        int    headerBgColor;
        int    pageBgColor;
        // The same alpha tints the title bar white and the list with the page grey.
        int    alpha        = (int) (percent * 255);
        headerBgColor = Color.argb(alpha, 255, 255, 255);
        pageBgColor = Color.argb(alpha, 242, 243, 245);
        listView.setBackgroundColor(pageBgColor);
        if (isCurrentArea() && mainFrag != null) {
            mainFrag.updateTitleBarAlpha(percent, headerBgColor);
        }

        updateTabLayoutStatus(currY);
    }

    private boolean isWeatherTextBlank() {
        // A missing header view also counts as blank.
        return weatherText == null || !TextHelper.isNotEmpty(weatherText.getText());
    }

    private boolean isCurrentArea() {
        // Reads the singleton's index directly rather than the areaModel field.
        return index == AreaModel.getInstance()
                .getCurrentIndex();
    }

    private void loadLastUpdateTime() {
        // The key is formed from the weather's city id plus a fixed suffix; a missing stored time
        // leaves updateTimeText unchanged.
        if (areaWeatherInfo == null) {
            return;
        }
        String updateTime = PrefUtils.getString(areaWeatherInfo.getCityId() + "last_update_time_5.0.3");
        if (!TextUtils.isEmpty(updateTime)) {
            formatLastUpdateTime(updateTime);
        }
    }

    private void bindWeatherMapEntry() {
        DTOWeather weather;
        DTOWeatherMap weatherMap = null;
        if (menuArea != null && (weather = WeatherDataCache.getInstance()
                .getWeather(menuArea)) != null) {
            weatherMap = weather.getWeatherMap();
        }
        // Only available map data shows the entry and records a show statistic.
        if (weatherMap != null && weatherMap.isAvailable()) {
            precipitationLayout.setVisibility(View.VISIBLE);
            precipitationLayout.setClickable(true);
            precipitationLayout.setOnClickListener(this);
            precipitationDetailText.setText(weatherMap.getDesc());
            HomeStatistics.onWeatherMapShow();
        } else {
            // INVISIBLE keeps the entry's space, so the header layout does not shift.
            precipitationLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 天气语音广播监听
     */
    public class AudioStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            final String action = intent.getAction();
            switch (action) {
                case "audio_start":
                    break;
                // Finished or failed audio closes the voice controller; a start needs no action.
                case "audio_finish":
                case "audio_error":
                    VoiceViewController voiceViewController = VoiceViewController.getInstance(hostActivity);
                    if (voiceViewController != null) {
                        voiceViewController.dismiss();
                    }
                    onInvisible();
                    break;
            }
        }

    }

    /**
     * Gives "HH:mm" of the update time when it is not in the future and falls on today's day of
     * year; otherwise it gives "".
     */
    private void formatLastUpdateTime(String lastUpdateTime) {
        Calendar calendar = Calendar.getInstance();
        final long updateTimeMillisecond = DateUtils.parseTime(lastUpdateTime);
        final long currentTimeMillisecond = System.currentTimeMillis();
        calendar.setTimeInMillis(updateTimeMillisecond);
        final int lastUpdateDay = calendar.get(Calendar.DAY_OF_YEAR);
        final int lastUpdateHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int lastUpdateMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(currentTimeMillisecond);
        final int currentDay = calendar.get(Calendar.DAY_OF_YEAR);

        final long lastUpdateDiff = currentTimeMillisecond - updateTimeMillisecond;
        // An update time after now gives an empty text.
        if (lastUpdateDiff < 0) {
            updateTimeText = "";
        } else if (lastUpdateDiff < 60 * 1000L) {
            updateTimeText = NumberFormatUtil.twoDigits(lastUpdateHour) + ":" + NumberFormatUtil.twoDigits(lastUpdateMinute);
        } else if (lastUpdateDiff < 60 * 1000L * 60) {
            updateTimeText = NumberFormatUtil.twoDigits(lastUpdateHour) + ":" + NumberFormatUtil.twoDigits(lastUpdateMinute);
        } else if (currentDay - lastUpdateDay == 0) {
            updateTimeText = NumberFormatUtil.twoDigits(lastUpdateHour) + ":" + NumberFormatUtil.twoDigits(lastUpdateMinute);
        } else {
            updateTimeText = "";
        }
    }

    private void showNewUserGuide() {
        // Scrolling, locked in scrollToHomeNews, is unlocked as the guide appears.
        listView.setForbiddenScroll(false);
        GuideHelper.showLifeIndexGuide(hostActivity, adapter.getGuideTargetView(), 0,
                new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the guide re-enables exposures and runs the duration task
                        // with the guide marked done.
                        isScrollingToTop = false;
                        if(getDurationTask() != null){
                            getDurationTask().setNewUserGuide(true).doTask(hostActivity);
                        }

                    }

                    @Override
                    public void onShown() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        Trace.i(instanceLogTag, "onDestroy() called");
        // Receiver and observer removal sit in a try, so a failure does not skip the bus
        // unsubscription.
        try {
            AppHelper.unregisterReceiver(audioReceiver);

            GeneralContentManager.getInstance().unregisterObserver(bulletBoardObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bus subscriptions made in onCreate live as long as the fragment.
        EventDispatcher.getInstance().unsubscribe(this);
        super.onDestroy();
        // The adapter is released after the base class has finished destroying.
        releaseAdapter();
    }

    @Override
    public void onDestroyView() {
        Trace.i(instanceLogTag, "onDestroyView() called");
        super.onDestroyView();
    }

    // Animation
    private void animateHeaderView(final View target, final float offsetY, final float scrollY) {
        // Shifts, fades and shrinks the view. For example, height 800 and offset 200 give a half
        // height of 300, so a shift of 150 yields alpha 0.45 and scale 0.95.
        if (target == null) {
            return;
        }
        float halfHeight = (target.getHeight() - offsetY) / 2.0F;
        target.setY(scrollY);
        target.setAlpha(1 - 1.1f * scrollY / halfHeight);
        float scale = 1 - scrollY * 0.1f / halfHeight;
        target.setScaleX(scale);
        target.setScaleY(scale);
    }

    @Override
    public void scrollTop() {
        // An instant jump with no smooth scroll.
        scrollTopOf(false);
    }

    private void showVoiceGuide() {
        // Only the visible page shows the guide, once, and not while a splash ad is up.
        if (!isCurrentArea()) {
            return;
        }
        if (isVoiceGuideShown) {
            return;
        }
        if (splashAdViewModel != null) {
            Boolean hasAdShown = splashAdViewModel.getSplashAdFlag().getValue();
            if (hasAdShown != null && hasAdShown) {
                return;
            }
        }
        if (voiceGuideViewModel == null) {
            return;
        }
        // A disabled guide marks the page as handled, so this check is not repeated.
        if (!voiceGuideViewModel.isGuideEnabled()) {
            isVoiceGuideShown = true;
            return;
        }
        HashMap<String, String> map = voiceGuideViewModel.getGuideMap();
        if (map == null || map.isEmpty()) {
            return;
        }
        if (voiceGuideView != null && voiceIcon != null) {
            if (voiceGuideView.getVisibility() == View.VISIBLE) {
                return;
            }
            // Guide text is looked up per area id; an area without text shows nothing and can try
            // again later.
            String guideData = map.get(areaId);
            if (TextUtils.isEmpty(guideData)) {
                return;
            }
            isVoiceGuideShown = true;
            voiceGuideViewModel.onGuideShown();
            // The voice icon is hidden while the guide shows and comes back when it is dismissed.
            voiceIcon.setVisibility(View.GONE);
            voiceGuideView.setVoiceGuideData(guideData);
            voiceGuideView.show();
            voiceGuideView.setOnDismissListener(() -> showVoiceIcon());
        }
    }

    private void updateTabLayoutStatus(int currY) {
        // Tabs switch only when the platform has a tab layout and the main activity is showing the
        // main fragment.
        if(!TQPlatform.isTabLayoutEnabled()){
            return;
        }
        if (null == mainFrag || null == mainFrag.getActivity() ||
                !(mainFrag.getActivity() instanceof NewMainActivity) || !((NewMainActivity) mainFrag.getActivity()).isShowingMainFrag()) {
            return;
        }
        Trace.w(baseLogTag, "changeTabLayoutStatus() scrollDis == " + currY);
        // A scroll of up to 10dp counts as unscrolled.
        if (currY <= DensityUtils.dp2px(10.0F)) {
            if (null != mainFrag) {
                mainFrag.setTabScrolled(false);
            }
        } else {
            if (null != mainFrag) {
                mainFrag.setTabScrolled(true);
            }
        }
    }

    /**
     * Handles network weather for this area: on failure it toasts and picks status 3 for network
     * errors or 4 otherwise; on success it caches, then tells widgets and the notification, and
     * finally calls onRefreshComplete.
     */
    private void registerLifeIndexEvent() {
        EventDispatcher.getInstance().subscribe(this,
                EventHub.AreaWeatherEvent.class, new Consumer<EventHub.AreaWeatherEvent>() {
                    @Override
                    public void accept(EventHub.AreaWeatherEvent event) throws Exception {
                        if (event == null) {
                            return;
                        }
                        // Only network results are handled here; local loads go through the other
                        // paths.
                        if (!event.fromNet) {
                            return;
                        }
                        // Every page gets every event, so one for another area is dropped.
                        if (!TextUtils.equals(areaId, event.area.getAreaId())) {
                            return;
                        }

                        int statusType;
                        if (event.weatherInfo == null) {//天气数据为null
                            ToastUtils.show("网络不稳定，请重新下拉刷新天气");
                            if( WeatherRequestHelper.isNetworkError(event.errorCode) ){
                                statusType = 3;
                            }else{
                                statusType = 4;
                            }
                        } else {
                            areaWeatherInfo = event.weatherInfo;
                            statusType = 2;
                            lifeIndexItems = areaWeatherInfo.getLifeIndex();
                            weatherRepository.cacheWeather(areaId, areaWeatherInfo);
                            // The per-area refresh flag is stored as true after each successful
                            // network load.
                            PrefUtils.putBoolean(areaId + "oneDayFragment_refresh", true);
                            if (!TextUtils.isEmpty(areaWeatherInfo.getCityId())) {
                                // A home-screen widget showing the same city is told to refresh.
                                if (WidgetHelper.hasWidget()) {
                                    DBMenuArea dbMenuArea = WidgetAreaHelper.getWidgetArea();
                                    if (dbMenuArea != null && TextUtils.equals(areaWeatherInfo.getCityId(), dbMenuArea.getAreaId())) {
                                        HomeRefreshNotifier.getInstance().notifyEvent("homeRefresh", true);
                                    }
                                }
                                // The resident notification refreshes only when this city is the
                                // default one.
                                if (ResidentNotificationHelper.isEnabled()) {
                                    String defaultCityId = UserAreaManager.getInstance().getDefaultCityId();
                                    if (TextUtils.equals(areaWeatherInfo.getCityId(), defaultCityId)) {
                                        Intent intent = new Intent("action_resident_notification_refresh_local");
                                        hostActivity.sendBroadcast(intent);
                                    }
                                }
                            }
                        }
                        if (lifeIndexItems == null) {
                            if (isReadingNews) {
                                if (listView != null && listView.findViewById(R.id.home_news_container) != null) {
                                    Trace.w(instanceLogTag, "registerFetchLifeIndexEvent() home news mounting error before fix");
                                }
                            }
                        }
                        onRefreshComplete(statusType);
                        Trace.log("hasLocationPermission = false");
                        PermissionManager.permissionEnabled = false;
                        // The news footer is added or removed to match the news switch after each
                        // network load.
                        if (HomeNewsSwitch.isNewsClosed()) {
                            if (listView != null && homeNewsLayout != null && listView.getFooterViewsCount() > 0) {
                                listView.removeFooterView(homeNewsLayout);
                            }
                        } else {
                            if (listView != null && homeNewsLayout != null && listView.getFooterViewsCount() == 0) {
                                listView.addFooterView(homeNewsLayout);
                            }
                        }
                    }
                });
    }

    /**
     * Inflates the news footer once, adds it unless news is switched off, and gives it this page's
     * index and child fragment manager.
     */
    private void initHomeNewsLayout(){
        if(hostActivity == null || listView == null){
            return;
        }

        if( homeNewsLayout == null ){
            homeNewsLayout = (HomeNewsLayout) LayoutInflater.from(hostActivity).inflate(R.layout.view_home_news, listView, false);
            if(!HomeNewsSwitch.isNewsClosed()){
                listView.addFooterView(homeNewsLayout);
            }
            homeNewsLayout.setIndex(index);
            homeNewsLayout.setFragmentManager(getChildFragmentManager());
        }
    }

    private void resumeSwitchAd(int index){

        Trace.i(" KaiXinOneDayWeatherFrag ", " resumeSwitchAd() executed, index = "+index);

    }

    private void scrollToContentPosition() {
        // With the list hidden (error view), the tabs are switched to their scrolled state instead
        // of scrolling.
        if (listView.getVisibility() == View.GONE && mainFrag != null) {
            mainFrag.setTabScrolled(true);
            return;
        }
        // Smooth-scrolls the adapter's content row, shifted by the header count, to the top in 200
        // ms.
        listView.smoothScrollToPositionFromTop(adapter.getContentPosition() + getHeaderCount(), 0, 200);
    }

    private void clearWindowBackground() {
        final Activity activity = getActivity();
        if (activity != null) {
            final Window window = activity.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(null);
            }
        }
    }

    private void updateWarning() {
        if(warningLayout == null){
            return;
        }
        // The warning layout reads the current weather and area to set its own content.
        warningLayout.setWarning(areaWeatherInfo,currentArea);
    }
}
