/*
 * Shows one city's weather page inside a swipeable home screen. A pull-to-refresh frame wraps a
 * list whose header is a voice-report player, whose rows come from HomeWeatherAdapter and whose
 * footer may hold a news layout. Weather reaches the page from the repository on view creation,
 * lazy load and resume, and from EventDispatcher events after a fetch. Each path stores it in
 * weatherInfo and ends in updateAllWidgets, which redraws the header, temperature summary,
 * forecast rows and news footer. The page's index is compared with AreaModel's current index to
 * decide whether this page may drive shared state such as the page state, title bar tint and voice
 * playback.
 */
package com.zalrevio.homepage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android2345.core.cache.ImageService;
import com.android2345.core.framework.AppContext;
import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.framework.EventDispatcher;
import com.zalrevio.utils.PrefUtils;
import com.android2345.core.utils.ActivityUtils;
import com.weatherapm.android.CollectionUtils;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ResourceUtils;
import com.android2345.core.utils.ToastUtils;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.ViewUtils;
import com.android2345.repository.api.user.UserAreaManager;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.area.status.AreaStatusHelper;
import com.zalrevio.bganim.home.HomeBgAnimHelper;
import com.zalrevio.data.remote.model.DTOSecondFloorAd;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.weatherapm.android.HomeEvents;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.adapter.HomeWeatherAdapter;
import com.zalrevio.homepage.guide.HomeGuideHelper;
import com.zalrevio.homepage.model.AreaModel;
import com.weatherapm.android.NetErrorHelper;
import com.zalrevio.homepage.model.WeatherTextHelper;
import com.zalrevio.homepage.news.view.HomeNewsLayout;
import com.zalrevio.homepage.news.view.HomeReadStateChangeListener;
import com.zalrevio.midware.advertise.AdJumpHelper;
import com.weatherapm.android.SecondFloorAdManager;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;
import com.zalrevio.midware.voiceplay.share.ShareVideoViewModel;
import com.weatherapm.android.VoiceToast;
import com.zalrevio.module.account.AccountManager;
import com.zalrevio.module.user.listener.IUserStateListener;
import com.zalrevio.module.user.listener.SimpleUserStateListener;
import com.zalrevio.notification.ResidentNotificationHelper;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.weatherapm.android.HomeNewsSwitch;
import com.zalrevio.smartvoice.SmartVoicePlayViewModel;
import com.zalrevio.smartvoice.VoiceGuideHelper;
import com.zalrevio.midware.voiceplay.bean.DTOVoicePlayModel;
import com.zalrevio.smartvoice.view.SmartVoicePlayView;
import com.weatherapm.android.ShareBitmapHelper;
import com.zalrevio.view.OneDayListView;
import com.zalrevio.view.KaiXinPullToRefreshHeader;
import com.zalrevio.view.pullrefresh.PtrDefaultHandler;
import com.zalrevio.view.pullrefresh.PtrFrameLayout;
import com.zalrevio.view.pullrefresh.PtrHandler;
import com.zalrevio.view.pullrefresh.PtrPullDownListener;
import com.weatherapm.android.WidgetAreaHelper;
import com.weatherapm.android.WidgetHelper;
import com.weatherapm.android.HomeRefreshNotifier;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Fragment for a single city page, holding its views, the last weather data and the flags that
 * gate refreshes and news reading. onCreateView reads index and currentArea, so it relies on
 * setIndex or setPageArea having run first. Event subscriptions and the user-state listener are
 * added in onCreate and removed in onDestroy.
 */
public class ZdbOneDayWeatherFrag extends BaseWeatherPageFragment implements View.OnClickListener {
    private static final String CLASS_TAG = ZdbOneDayWeatherFrag.class.getSimpleName();

    /**
     * Offset in pixels, as measured by calcScrollOffset, beyond which the adapter's hourly
     * animation is started.
     */
    private static final int SCROLL_THRESHOLD = 100;

    private View noDataView;
    private OneDayListView listView;
    private TextView retryNetText;

    private DBMenuArea menuArea;
    private AreaWeatherInfo weatherInfo;
    /**
     * Starts empty and is filled by onCreateView or setIndex; applyRefreshResult only re-reads
     * weather once it is non-empty.
     */
    private String areaId = "";
    /**
     * Copied from weatherInfo in updateVoiceUpdateTime and passed to the voice view by
     * bindVoicePlayInfo; updateAllWidgets calls the former first, so the bound version matches the
     * data being drawn.
     */
    private long dataVersion;
    private HomeWeatherAdapter adapter;
    private SmartVoicePlayView voicePlayView;
    private SmartVoicePlayViewModel voicePlayViewModel;

    /**
     * Measured height of the voice header after its first layout; stays 0 until then and is the
     * divisor in updateBackgroundAlpha.
     */
    private int voicePlayHeight;
    private Disposable countdownDisposable;
    private IUserStateListener userStateListener;

    /**
     * Position of this page in AreaModel's menu area list; compared with the current index
     * throughout.
     */
    private int index;
    private boolean lazyLoaded;
    /**
     * Set by refreshOnce; once true, later refreshOnce calls do nothing and checkCanDoRefresh also
     * demands that the list's first item be visible.
     */
    private boolean pendingRefresh;
    /**
     * Snapshot of the ad setting taken in the constructor; the user-state listener compares
     * against it to ignore notifications that do not change it.
     */
    private boolean adEnabled;
    /**
     * Set by onPagePause and cleared by onPageResume; the voice view asks it through
     * isPageVisible, and onPageResume reads it first to choose the onResumeLoad path.
     */
    private boolean isPaused;

    private PtrFrameLayout refreshLayout;
    /**
     * Receives the area name as a suffix in onCreateView so log lines from several city pages can
     * be told apart.
     */
    private String logTag = ZdbOneDayWeatherFrag.CLASS_TAG;

    private ShareVideoViewModel shareVideoViewModel;

    /**
     * Raised when a fling starts and consumed when scrolling goes idle, so the hourly-animation
     * check on idle only follows a fling.
     */
    private boolean isFlinging;

    /**
     * True after the news footer has been sized and refreshed while on screen; onScroll clears it
     * when the footer leaves view, so each return of the footer loads news again.
     */
    private boolean newsFooterAdded;
    /**
     * True while the news footer owns the scrolling; changes are forwarded to readStateListener
     * together with index.
     */
    private boolean isNewsRead;
    private HomeNewsLayout newsLayout;
    /**
     * Summary text served by getTempSummary; left as it was when the input data is missing.
     */
    private String skTempText;
    private HomeReadStateChangeListener readStateListener;

    /**
     * Host fragment used for the title, pull offset, no-data and title-bar callbacks; every use
     * checks it for null.
     */
    private MainFrag mainFrag;

    public ZdbOneDayWeatherFrag() {
        // Read once at construction; later changes come through the user-state listener.
        adEnabled = AccountManager.getInstance().isAdEnabled();
    }

    /**
     * Runs on the UI thread through refreshComplete. It first ends the pull animation, then
     * re-reads weather from the repository rather than using the event's copy; only the current
     * page pushes pageState to PageStateManager, and the redraw passes on whether the user forced
     * the refresh.
     */
    private void applyRefreshResult(int pageState, boolean isUserForceRefresh) {
        resetRefreshStatus();
        if (currentArea == null) {
            return;
        }
        if (!TextUtils.isEmpty(areaId)) {
            weatherInfo = weatherRepository.getAreaWeather(currentArea);
        }
        if (isCurrentCityIndex()) {
            PageStateManager.getInstance().setPageState(pageState);
        }
        updateAllWidgets(isUserForceRefresh);
    }

    /**
     * Redraws the page from weatherInfo. Pages more than one away from the current index are
     * skipped, e.g. with current index 3 pages 2, 3 and 4 redraw while page 5 returns. A detached
     * fragment returns too, and missing weather swaps in the error view. The title is refreshed
     * whenever the body path is reached.
     */
    private void updateAllWidgets(boolean isUserForceRefresh) {
        Trace.d(logTag, "initAllWidget");
        if (Math.abs(areaModel.getCurrentIndex() - index) > 1) {
            Trace.d(logTag, "initAllWidget mIndex error return");
            return;
        }
        if (!isAdded()) {
            Trace.d(logTag, "initAllWidget not added return");
            return;
        }
        if (weatherInfo == null) {
            showNoNetView();
            return;
        }
        // Undo any earlier error state before drawing, so a successful result after a failure
        // shows the list again.
        toggleNoDataView();
        updateVoiceUpdateTime();
        // The body parts are drawn only when the seven-day list has entries; otherwise the list
        // stays visible with its previous rows.
        if (weatherInfo!= null && weatherInfo.getDays7() != null && weatherInfo.getDays7().size() > 0) {
            updateTempSummary(weatherInfo);
            bindVoicePlayInfo(isUserForceRefresh);
            updateForecastList();
            initNewsLayout();
        }

        if (mainFrag != null) {
            mainFrag.setTitle();
        }
    }

    /**
     * Inverse of showNoNetView: hides the error view and shows the list, touching each only when
     * its visibility differs.
     */
    private void toggleNoDataView() {
        if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
            noDataView.setVisibility(View.GONE);
        }
        if (listView != null && listView.getVisibility() != View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds skTempText from the current temperature and today's day and night temperatures.
     * Missing current or today data, an empty value, the literal "null" or a placeholder text all
     * return early and keep the previous summary; an empty helper result becomes "".
     */
    private void updateTempSummary(AreaWeatherInfo weatherInfo) {
        if (null == weatherInfo) {
            return;
        }
        if (null == weatherInfo.getSk() || null == weatherInfo.getToday()) {
            return;
        }
        String skTempStr = weatherInfo.getSk().getSk_temp();
        if (TextUtils.isEmpty(skTempStr) || skTempStr.equalsIgnoreCase("null") || skTempStr.contains("暂无"))
            return;
        String value = WeatherTextHelper.getTempSummary(skTempStr, weatherInfo.getToday().getDayTemp(), weatherInfo.getToday().getNightTemp());
        if (TextUtils.isEmpty(value)) {
            skTempText = "";
        } else {
            skTempText = value;
        }
    }

    /**
     * 注册用户状态监听
     */
    private void registerUserStateListener() {
        // Reacts only to a real change in the ad setting: scrolls to the top, then 200 ms later
        // rebuilds the rows and, when ads were turned off, re-checks the news footer.
        userStateListener = new SimpleUserStateListener() {
            @Override
            public void onAdEnableChange(boolean isEnable) {
                super.onAdEnableChange(isEnable);
                if (adEnabled == isEnable) {
                    return;
                }

                adEnabled = isEnable;
                scrollTop();
                postToUiDelayed(() -> refreshAfterAdToggle(isEnable), 200L);
            }

            private void refreshAfterAdToggle(boolean isEnable) {
                updateForecastList();
                if (!isEnable) {
                    updateNewsFooter();
                }
            }
        };
        AccountManager.getInstance().addUserStateListener(userStateListener);
    }

    /**
     * Inflates the news layout once per page. It is attached as a footer only when news is
     * switched on; onAreaWeatherEvent and updateNewsFooter add or remove it later as the switch
     * changes.
     */
    private void initNewsLayout() {
        if (hostActivity == null || listView == null) {
            return;
        }
        if (newsLayout == null) {
            newsLayout = (HomeNewsLayout) LayoutInflater.from(hostActivity).inflate(R.layout.view_home_news, listView, false);
            if (!HomeNewsSwitch.isNewsClosed()) {
                listView.addFooterView(newsLayout);
            }
            newsLayout.setIndex(index);
            newsLayout.setFragmentManager(getChildFragmentManager());
        }
    }

    /**
     * Ignores calls that would not change the state or that come before the news layout and list
     * exist; otherwise stores the new state and tells the listener which page changed.
     */
    private void changeReadState(boolean readState) {
        Trace.i(logTag, "changeReadState() isReadNewsState:" + readState);
        if (isNewsRead == readState || newsLayout == null || listView == null) {
            return;
        }

        isNewsRead = readState;
        if (readStateListener != null) {
            readStateListener.onReadStateChange(isNewsRead, index);
        }
    }

    /**
     * Creates the voice header and wires its callback to this page: it asks whether the page is
     * the current city, scrolled to the top and visible, and its play and pause events start or
     * cancel the guide countdown. The view is also registered as an observer of the host
     * activity's lifecycle, which onDestroy undoes.
     */
    private void initVoicePlayView() {
        if (hostActivity == null) {
            return;
        }
        voicePlayView = new SmartVoicePlayView(getContext());
        // 布局完成后记录播报视图高度
        voicePlayView.post(() -> recordVoiceHeight());
        voicePlayView.setOperateCallBack(new SmartVoicePlayView.OperateCallBack() {
            @Override
            public boolean isCurrentCity() {
                // areaModel is null-checked here because the view may call back at any time during
                // its life.
                return areaModel != null && index == areaModel.getCurrentIndex();
            }

            @Override
            public boolean isOnTop() {
                return listView!= null && listView.getFirstVisiblePosition() == 0;
            }

            @Override
            public void onStartPlayVideo() {
                Trace.i(CLASS_TAG, "onStartPlayVideo() ... ");
                startCountdown();
            }

            @Override
            public void onPauseVideo() {
                Trace.i(CLASS_TAG, "onPauseVideo() ... ");
                cancelCountdown();
            }

            @Override
            public void onCompleteVideo() {
                Trace.i(CLASS_TAG, "onCompleteVideo() ... ");
                VoiceGuideHelper.onVideoComplete();
            }

            @Override
            public void onClickStart() {
                startVoicePlay();
            }

            @Override
            public boolean isPageVisible() {
                return !isPaused;
            }

            @Override
            public void onClickUpdateTime() {
                // Tapping the update time forces a weather fetch through PageStateManager, tagged
                // with its source.
                PageStateManager.getInstance().fetchWeather(getActivity(), true, "HomeVoicePlayClick");
            }
        });
        // Lifecycle registration only happens when the context is a FragmentActivity; a failure is
        // printed and otherwise ignored.
        if (getContext() instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) getContext();
            try {
                activity.getLifecycle().addObserver(voicePlayView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == noDataView || v == retryNetText) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Trace.i(logTag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        registerEvents();
        registerNewsEvent();
        registerUserStateListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Trace.i(logTag, "onCreateView() called with: savedInstanceState = [" + savedInstanceState + "]");
        // menuArea is picked by index only when index is within the list, so an out-of-range page
        // keeps its previous menuArea and areaId.
        List<DBMenuArea> menuAreas = areaModel.getMenuAreas();
        if (menuAreas != null && menuAreas.size() > 0) {
            if (index < menuAreas.size()) {
                menuArea = menuAreas.get(index);
                areaId = menuArea.getAreaId();
                weatherInfo = weatherRepository.getAreaWeather(currentArea);
                if (menuArea != null) {
                    logTag = CLASS_TAG + "_" + menuArea.getAreaName();
                }
            }
        }

        // rootView outlives view destruction. The first build runs in order: refresh layout (which
        // also finds listView), the loft subscription that needs refreshLayout, the voice
        // subscription, then the list. Later calls reuse the kept hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.one_day_fragment, container, false);
            initRefreshLayout();
            registerLoftEvent();  // 需要在初始化refreshLayout后调用
            registerVoiceEvent();
            initListView();
            // Without weather in hand, loadLocalWeatherData tries the repository and shows the
            // error view only when offline.
            if (weatherInfo == null) {
                loadLocalWeatherData();
            } else {
                updateAllWidgets(false);
            }
        } else {
            // A reused rootView may still be attached to the previous container and must be
            // detached before it is returned.
            ViewUtils.removeFromParent(rootView);
            if (newsLayout != null) {
                // The news layout hosts child fragments, so it is handed the fragment manager
                // again for the new view.
                newsLayout.setFragmentManager(getChildFragmentManager());
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Trace.i(logTag, "onDestroy() called");
        if (adapter != null) {
            adapter.destroy();
        }
        releaseAdapter();
        if (voicePlayViewModel != null) {
            voicePlayViewModel.getShareVideoData().removeObservers(this);
            if (shareVideoViewModel != null) {
                shareVideoViewModel.getVideoData().removeObservers(this);
            }
            voicePlayViewModel.getVoiceResult().removeObservers(this);
            voicePlayViewModel = null;
        }
        // The subscriptions and listener made in onCreate, and the voice view's observer, live as
        // long as the page.
        EventDispatcher.getInstance().unsubscribe(this);
        AccountManager.getInstance().removeUserStateListener(userStateListener);
        if (voicePlayView != null && getActivity() != null) {
            getActivity().getLifecycle().removeObserver(voicePlayView);
        }
    }

    @Override
    public void onDestroyView() {
        Trace.i(logTag, "onDestroyView() called");
        super.onDestroyView();
    }

    private void registerLoftEvent() {
        EventDispatcher.getInstance().subscribe(this, EventHub.SecondFloorEvent.class, this::onLoftEnableEvent);
    }

    /**
     * Loft pulling is only re-enabled after privacy consent and only while refreshLayout exists;
     * the flag is read fresh from SecondFloorAdManager on each event.
     */
    private void onLoftEnableEvent(EventHub.SecondFloorEvent event) throws Exception {
        if (PrivacyStateManager.isAgreed() && refreshLayout != null) {
            refreshLayout.setShowLoftEnable(SecondFloorAdManager.getInstance().isShowLoftEnable());
        }
    }

    private void registerVoiceEvent() {
        EventDispatcher.getInstance().subscribe(this, EventHub.VoicePlayEvent.class, this::onVoicePlayEvent);
    }

    // 首页播报按钮的开启与关闭
    private void onVoicePlayEvent(EventHub.VoicePlayEvent event) throws Exception {
        // Only the current city page reacts. Starting goes through startVoicePlay with its tourist
        // check and model loading, while stopping goes straight to the view.
        if (!isCurrentCityIndex() || event == null) {
            return;
        }
        if (event.isStart()) {
            startVoicePlay();
        } else {
            voicePlayView.stopPlay();
        }
    }

    /**
     * Sets up the pull-to-refresh frame. The header shows the loft hint only with privacy consent
     * and a valid ad; the pull listener forwards offsets to mainFrag and reports ad impressions at
     * three pull depths; the PtrHandler starts refreshes, launches the loft and decides whether
     * pulling is allowed.
     */
    private void initRefreshLayout() {
        if (hostActivity == null) {
            return;
        }
        refreshLayout = (PtrFrameLayout) rootView.findViewById(R.id.ptr_one_day);
        refreshLayout.disableWhenHorizontalMove(true); // 解决ViewPager水平滑动与listview上下滑动冲突
        KaiXinPullToRefreshHeader header = new KaiXinPullToRefreshHeader(getContext());
        DTOSecondFloorAd secondFloorAd = SecondFloorAdManager.getInstance().getSecondFloorAd();
        if (PrivacyStateManager.isAgreed() && DTOBaseModel.isValidate(secondFloorAd)) {
            header.setShowLoftHintText(secondFloorAd.getPullDownGuideTxt());
            header.setShowLoftEnable(true);
        } else {
            header.setShowLoftEnable(false);
        }
        // Width matches the parent and height wraps the header's content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        refreshLayout.setPullDownListener(new PtrPullDownListener() {
            @Override
            public void onPtrPullDown(int offset) {
                if (mainFrag !=null ) mainFrag.onPullDown(offset);
            }

            @Override
            public void onPtrPullDown1Dp() {
                // Uses the ad captured when the header was built, not one re-read from the
                // manager.
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsShow(">1px");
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
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            @SuppressLint("CheckResult")
            public void onRefreshBegin(PtrFrameLayout frame) {
                Trace.i(logTag, "onRefreshBegin");
                // Marks the page as updating in PageStateManager. Offline, a toast appears and the
                // animation ends at once; otherwise it ends when a result reaches
                // applyRefreshResult.
                PageStateManager.getInstance().updatePageState(getPageContext(), true, "WeatherFrag onRefreshBegin");
                if (voicePlayView != null) {
                    voicePlayView.onRefreshBegin();
                }
                if (!NetStateUtils.isNetworkAvailable(AppContext.get())) {
                    showToast(R.string.please_connect_net);
                    resetRefreshStatus();
                }
            }

            @Override
            public void onRefreshPrepare(PtrFrameLayout frame) {
                Trace.i(logTag, "onRefreshPrepare");
            }

            @Override
            public void onLaunchSecondFloor(PtrFrameLayout frame) {
                // Collapse the header before leaving for the ad target so the page is not left
                // mid-pull.
                resetRefreshStatus();

                DTOSecondFloorAd secondFloorAd = SecondFloorAdManager.getInstance().getSecondFloorAd();
                if (DTOBaseModel.isValidate(secondFloorAd)) {
                    secondFloorAd.statisticsClick();
                    AdJumpHelper.jump(hostActivity, secondFloorAd);
                }
                PageStateManager.getInstance().updatePageState(getPageContext(), true, "WeatherFrag onLaunchSecondFloor");
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Starts from the library's default check. After refreshOnce has run, the pull is
                // also refused unless the list's first item is showing, e.g. first visible
                // position 2 blocks the pull even when the default check allows it.
                boolean canPullDown = PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                if (pendingRefresh && content instanceof AbsListView) {
                    if (!(canPullDown && ((AbsListView) content).getFirstVisiblePosition() == 0)) {
                        // 列表未处于第一项时不下拉
                        canPullDown = false;
                    }
                }
                return canPullDown;
            }

            @Override
            public void onRefreshUIReset(PtrFrameLayout frame) {
                Trace.d(logTag, "onRefreshUIReset " + AreaModel.getInstance().getMenuAreas());
            }
        });

        // The list lives inside the refresh frame, so initListView depends on this method having
        // run.
        listView = (OneDayListView) refreshLayout.findViewById(R.id.lv_one_day);
        listView.setSelector(R.drawable.transparent_drawable);
    }

    /**
     * 暂无数据与网络 视图
     */
    private void showNoNetView() {
        // Shows the error state: inflates the stub once, hides the list, fills the message from
        // NetErrorHelper for the current network state and tells mainFrag. Without rootView
        // nothing happens.
        if (rootView == null) {
            return;
        }
        if (noDataView == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.main_page_error);
            if (stub == null) {
                return;
            }
            // After inflate the stub leaves the hierarchy. The lookup above then returns null, so
            // the cached noDataView is what later calls rely on. The colour goes on the inflated view.
            stub.inflate().setBackgroundColor(ResourceUtils.getColor(R.color.w15_blue));
            noDataView = rootView.findViewById(R.id.pager_no_data_suggest);
            noDataView.setOnClickListener(this);
            retryNetText = (TextView) rootView.findViewById(R.id.have_no_net_retry);
            retryNetText.setOnClickListener(this);

        }
        noDataView.setVisibility(View.VISIBLE);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        AreaStatusHelper.refreshStatus(currentArea);
        ((TextView) noDataView.findViewById(R.id.have_no_net_msg)).setText(NetErrorHelper.getErrorMessage(AppContext.get()));
        if (null != mainFrag) {
            mainFrag.onNoData();
        }
    }

    private void initVoicePlayViewModel() {
        // Runs once per model; both observers are added only on the first successful fetch.
        if (voicePlayViewModel != null) {
            return;
        }
        voicePlayViewModel = SmartVoicePlayViewModel.get(this);
        if (voicePlayViewModel == null) {
            return;
        }
        // Observed with this fragment as owner, so results stop after destruction;
        // onVoicePlayResult still checks the current page and activity.
        voicePlayViewModel.getVoiceResult().observe(this, bean -> onVoicePlayResult(bean));

        shareVideoViewModel = ShareVideoViewModel.get(this);
        if (shareVideoViewModel == null) {
            return;
        }
        // observeForever delivers regardless of lifecycle state, which is why playVoiceModel
        // checks that the activity is alive before playing.
        voicePlayViewModel.getShareVideoData().observeForever(pair -> {
            // share and play video
            playVoiceModel(pair);
        });
    }

    /**
     * Adapter positions exclude headers, so the header count is added: a card at adapter position
     * 2 with one header scrolls to list position 3, taking 200 ms.
     */
    private void scrollToListTopCard() {
        listView.smoothScrollToPositionFromTop(adapter.getWeatherCardPosition() + getHeaderCount(), 0, 200);
    }

    /**
     * Builds the voice header, adapter and list listeners when either the header or adapter is
     * missing. The header is added before setAdapter, which ListView requires on older platform
     * versions.
     */
    private void initListView() {
        if (hostActivity == null) {
            return;
        }
        if (voicePlayView == null || adapter == null) {
            initVoicePlayView();
            adapter = new HomeWeatherAdapter(hostActivity, menuArea);
            // The adapter asks this page whether it is the current city instead of keeping its own
            // copy of the index.
            adapter.setCurrentCityChecker(this::isCurrentCityIndex);
            listView.addHeaderView(voicePlayView);
            listView.setAdapter(adapter);
            // Rows' children cannot take focus, so focus does not pull the list to a child row.
            listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            listView.setChildListListener(new OneDayListView.ChildListListener() {
                @Override
                public boolean isChildListReachTop() {
                    return newsLayout != null && newsLayout.isReachTop();
                }

                @Override
                public void eventConsumerChanged(boolean eventConsumedByChildList) {
                    // Read state only follows the touch owner while the news footer is active on
                    // screen.
                    if (newsFooterAdded) {
                        changeReadState(eventConsumedByChildList);
                    }
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int lastFirstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    // Touch scrolling clears focus; idle shows guides if their rows are fully
                    // inside the screen and, after a fling, checks whether the hourly animation
                    // should start.
                    if (hostActivity == null) {
                        return;
                    }
                    int position = view.getFirstVisiblePosition();
                    View v = view.getChildAt(0);
                    if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == state) {
                        View focusView = hostActivity.getCurrentFocus();
                        if (focusView != null) {
                            focusView.clearFocus();
                        }
                        Trace.i("float", "SCROLL_STATE_TOUCH_SCROLL");
                    } else if (AbsListView.OnScrollListener.SCROLL_STATE_FLING == state) {
                        isFlinging = true;
                        Trace.i("float", "SCROLL_STATE_FLING");
                    } else if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == state) {
                        showSwipeGuide();
                        showTopGuide();

                        if (isFlinging) {
                            isFlinging = false;
                            if (adapter != null && !adapter.isHourlyAnimShown()) {
                                if (calcScrollOffset(v, position) > SCROLL_THRESHOLD) {
                                    adapter.showHourlyAnim();
                                }
                            }
                        }
                    }

                    // Lazy image loads are paused during a fling and resumed for every other
                    // state.
                    if (state == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                        ImageService.pauseRequests(AppContext.get(), "tag_lazy_load");
                    } else {
                        ImageService.resumeRequests(AppContext.get(), "tag_lazy_load");
                    }
                }

                /**
                 * 计算列表滑动的偏移量
                 */
                public int calcScrollOffset(View v, int position) {
                    // Estimates the scrolled distance assuming every row is as tall as the first
                    // visible one: position 2, height 300 and top -50 give 50 + 600 = 650, past
                    // the threshold. A missing child counts as 0.
                    if (null == v) {
                        return 0;
                    }
                    return -v.getTop() + position * v.getHeight();
                }

                @Override
                public void onScroll(AbsListView view,
                                     int firstVisibleItem,
                                     int visibleItemCount,
                                     int totalItemCount) {
                    // Only the current page drives the tint. While the header is the first item
                    // its scrolled distance is minus its top, e.g. top -120; once it is gone,
                    // voicePlayHeight gives full opacity.
                    if (isCurrentCityIndex()) {
                        if (firstVisibleItem == 0) {
                            int top = voicePlayView.getTop();
                            top *= -1;
                            updateBackgroundAlpha(top);
                        } else {
                            updateBackgroundAlpha(voicePlayHeight);
                        }
                    }

                    // Acts only when the first visible item changes: playback resumes when the
                    // header returns and pauses once it scrolls away.
                    if (firstVisibleItem != lastFirstVisibleItem) {
                        // 首项可见时恢复播报，否则暂停播报
                        if (firstVisibleItem == 0) {
                            resumeVoicePlay("visible with scroll", true);
                        } else {
                            pauseVoicePlay("inVisible with scroll", true);
                        }
                        lastFirstVisibleItem = firstVisibleItem;
                    }
                    // The last visible child being the news container means the footer is on
                    // screen.
                    View footer = view.getChildAt(visibleItemCount - 1);
                    if (null != footer && footer.getId() == R.id.home_news_container && !HomeNewsSwitch.isNewsClosed()) {
                        updateNewsFooter();
                    } else {
                        newsFooterAdded = false;
                    }

                    // The same hourly-animation check runs during scrolling, so slow drags also
                    // trigger it.
                    if (adapter != null && !adapter.isHourlyAnimShown()) {
                        if (calcScrollOffset(view.getChildAt(0), view.getFirstVisiblePosition()) > SCROLL_THRESHOLD) {
                            adapter.showHourlyAnim();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        isPaused = true;
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        Trace.i(logTag, "onResume()");
        if (listView != null) {
            listView.setForbiddenScroll(false);
        }
        // Captured before clearing so onResumeLoad can tell a return from pause apart from a first
        // resume.
        boolean wasPaused = isPaused;
        isPaused = false;
        clearWindowBackground();

        // 从桌面组件进入时，列表滚回顶部
        Boolean isResumeFromWidget = PrefUtils.getBoolean("resume_come_from_widget", false);
        if (isResumeFromWidget) {
            // Queued as an idle handler so the scroll runs once the queue has no pending work.
            Looper.myQueue().addIdleHandler(this::scrollToTopOnIdle);
            PrefUtils.putBoolean("resume_come_from_widget", false);
        }

        resetRefreshStatus();
        if (isCurrentCityIndex()) {
            postToUi(() -> onResumeLoad(wasPaused));
        }
        resumeVoicePlay("onPageResume", true);
    }

    /**
     * Returning false removes the idle handler after one run.
     */
    private boolean scrollToTopOnIdle() {
        scrollTop();
        return false;
    }

    @Override
    protected void onPageInvisible() {
        super.onPageInvisible();
        // Pause and resume on city switches only once the page has resolved its menu area.
        if (menuArea != null) {
            pauseVoicePlay("inVisible with switch city", true);
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        if (menuArea != null) {
            resumeVoicePlay("visible with switch city", true);
        }
    }

    /**
     * Skips all work when PageStateManager wants this area refreshed. After a pause it compares
     * data versions: old 100 and new 100 with rows present only updates the time label; new 105 or
     * an empty adapter triggers a full redraw with the new data, including null, which leads to
     * the error view.
     */
    private void onResumeLoad(boolean wasPaused) {
        if (PageStateManager.getInstance().shouldRefreshArea(currentArea)) {
            return;
        }
        if (wasPaused) {
            // No previous data counts as version 0.
            long oldDataUpdateTime = weatherInfo == null ? 0 : weatherInfo.getDataVersion();
            AreaWeatherInfo newWeatherInfo = weatherRepository.getAreaWeather(currentArea);
            boolean isDataUpdated = newWeatherInfo != null && newWeatherInfo.getDataVersion() != oldDataUpdateTime;
            if (!isAdapterEmpty() && !isDataUpdated) {
                Trace.i(logTag, "onResume 数据没变");
                updateVoiceUpdateTime();
            } else {
                Trace.i(logTag, "onResume 数据有了没显示");
                weatherInfo = newWeatherInfo;
                updateAllWidgets(false);
            }
        } else {
            Trace.i(logTag, "onResume loadLocalWeatherData");
            loadLocalWeatherData();
        }
    }

    /**
     * A missing adapter counts as empty, so callers then take the full redraw path.
     */
    private boolean isAdapterEmpty() {
        return adapter == null || adapter.getCount() == 0;
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
        resetRefreshStatus();
        pauseVoicePlay("onPageStop", true);
    }

    /**
     * Compares against the AreaModel singleton, so the answer changes as the user swipes between
     * cities.
     */
    private boolean isCurrentCityIndex() {
        return index == AreaModel.getInstance().getCurrentIndex();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Trace.i(logTag, "lazyLoad");
        // The flag is set after the load task is posted.
        postToUi(() -> lazyLoadData());
        lazyLoaded = true;
    }

    /**
     * Refreshes currentArea and weatherInfo, then redraws fully only when the adapter has no rows;
     * otherwise only the update time changes.
     */
    private void lazyLoadData() {
        if (PageStateManager.getInstance().shouldRefreshArea(currentArea)) {
            return;
        }
        loadMenuArea();
        weatherInfo = weatherRepository.getAreaWeather(currentArea);
        if (lazyLoaded && isAdapterEmpty()) {
            Trace.i(logTag, "lazyLoad 数据已经有了");
            updateAllWidgets(false);
        } else {
            Trace.i(logTag, "lazyLoad 数据没变");
            updateVoiceUpdateTime();
        }
    }

    /**
     * Reloads weather for currentArea and writes it back to the cache under that area's id. Found
     * data is drawn; with no data the error view appears only when offline, leaving an online page
     * as it is.
     */
    private void loadLocalWeatherData() {
        AreaWeatherInfo weatherInfo = weatherRepository.getAreaWeather(currentArea);
        if (weatherInfo == null) {
            this.weatherInfo = null;
        } else {
            this.weatherInfo = weatherInfo;
            weatherRepository.cacheWeather(currentArea.getAreaId(), this.weatherInfo);
        }
        if (this.weatherInfo != null) {
            Trace.i(logTag, "refresh from local weather data");
            updateAllWidgets(false);
        } else {
            if (!NetStateUtils.isNetworkAvailable(AppContext.get())) {
                showNoNetView();
            }
            Trace.i(logTag, "do nothing");
        }
    }

    /**
     * Drops the host window's background drawable each time the page resumes; missing activity or
     * window skips it.
     */
    private void clearWindowBackground() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(null);
    }

    private void registerEvents() {
        EventDispatcher.getInstance().subscribe(this, EventHub.PageRefreshEvent.class, this::onRefreshEvent);
        EventDispatcher.getInstance().subscribe(this, EventHub.DelayRefreshEvent.class, this::onDelayedScrollEvent);
        EventDispatcher.getInstance().subscribe(this, EventHub.AreaWeatherEvent.class, this::onAreaWeatherEvent);
    }

    /**
     * Matches the event to this page by area flag. A failed fetch shows a toast and picks page
     * state 3 or 4 from the error code; a success stores and caches the data, pokes the widget and
     * resident notification when their city matches, and uses page state 2. The footer is then
     * synced with the news switch.
     */
    private void onAreaWeatherEvent(EventHub.AreaWeatherEvent event) throws Exception {
        if (event == null || event.area == null || menuArea == null
                || !TextUtils.equals(menuArea.getAreaFlag(), event.area.getAreaFlag())) {
            return;
        }

        int pageState;
        if (event.weatherInfo == null) {
            ToastUtils.show("网络不稳定，请重新下拉刷新天气");
            boolean isRemoved = AreaStatusHelper.isRemoved(event.errorCode);
            pageState = isRemoved ? 3 : 4;
        } else {
            weatherInfo = event.weatherInfo;
            weatherRepository.cacheWeather(currentArea.getAreaId(), event.weatherInfo);
            if (!TextUtils.isEmpty(weatherInfo.getCityId())) {
                // 刷新桌面组件
                if (WidgetHelper.hasWidget()) {
                    DBMenuArea homeArea = WidgetAreaHelper.getWidgetArea();
                    if (null != homeArea && TextUtils.equals(weatherInfo.getCityId(), homeArea.getAreaId())) {
                        HomeRefreshNotifier.getInstance().notifyEvent("homeRefresh", true);
                    }
                }
                if (ResidentNotificationHelper.isEnabled()) {
                    String defaultCityId = UserAreaManager.getInstance().getDefaultCityId();
                    if (TextUtils.equals(weatherInfo.getCityId(), defaultCityId)) {
                        //当前城市更新后，通知常驻通知
                        Intent intent = new Intent("action_resident_notification_refresh_local");
                        hostActivity.sendBroadcast(intent);
                    }
                }
            }
            pageState = 2;
        }
        refreshComplete(pageState, event.isUserForceRefresh);
        // The news layout is the only footer, so the footer count tells whether it is attached.
        if (HomeNewsSwitch.isNewsClosed()) {
            if (listView != null && newsLayout != null && listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(newsLayout);
            }
        } else {
            if (listView != null && newsLayout != null && listView.getFooterViewsCount() == 0) {
                listView.addFooterView(newsLayout);
            }
        }
    }

    /**
     * Invalid events are ignored; a forced refresh redraws at once and passes the force flag on to
     * the voice header, while other refreshes go through refreshOnce.
     */
    private void onRefreshEvent(EventHub.PageRefreshEvent event) throws Exception {
        if (event.isValid()) {
            if (event.isUserForce()) {
                updateAllWidgets(true);
            } else {
                refreshOnce();
            }
        }
    }

    private void onDelayedScrollEvent(EventHub.DelayRefreshEvent event) throws Exception {
        // Waits 500 ms before refreshing once.
        postToUiDelayed(() -> scrollToTopAndRefresh(), 500L);
    }

    private void scrollToTopAndRefresh() {
        refreshOnce();
    }

    /**
     * Redraws only on its first call; every later call finds pendingRefresh already set.
     */
    private void refreshOnce() {
        if (!pendingRefresh) {
            pendingRefresh = true;
            updateAllWidgets(false);
        }
    }

    /**
     * Ends the pull animation unless the layout reports status 1, and always tells the voice
     * header that refreshing is over.
     */
    private void resetRefreshStatus() {
        if (refreshLayout != null) {
            Trace.i(logTag, "resetRefreshStatus state: " + refreshLayout.getStatus());
        }

        if (refreshLayout != null && refreshLayout.getStatus() != 1) {
            refreshLayout.refreshComplete();
        }
        if (voicePlayView != null) {
            voicePlayView.onRefreshComplete();
        }
    }

    /**
     * 恢复语音播报
     */
    private void resumeVoicePlay(String reason, boolean resumeByOutSource) {
        if (null != voicePlayView ) voicePlayView.resumePlay(reason, resumeByOutSource);
    }

    @Override
    public void scrollTop() {
        scrollToTop(false);
    }

    /**
     * Stops handing touches to the news list, scrolls up smoothly and leaves the read state. With
     * smooth set, a jump to position 0 follows 200 ms later so the list lands exactly on the top.
     */
    public void scrollToTop(boolean smooth) {
        if (listView != null) {
            listView.setDispatchEventToChild(false);
            listView.smoothScrollToPosition(0);
            if (smooth) {
                postToUiDelayed(() -> scrollListToTop(), 200L);
            }
            changeReadState(false);
        }
    }

    /**
     * 刷新完成后，在主线程用新数据更新页面
     */
    public void refreshComplete(int pageState, boolean isUserForceRefresh) {
        Trace.i(logTag, "frag refreshComplete");
        postToUi(() -> applyRefreshResult(pageState, isUserForceRefresh));
    }

    /**
     * Needs the 15-day list to have entries, a separate check from the seven-day one in
     * updateAllWidgets. While news is being read, the list re-selects its last item so the footer
     * stays in view after new rows arrive.
     */
    private void updateForecastList() {
        if (adapter == null) {
            return;
        }
        if (weatherInfo == null || !CollectionUtils.isNotEmpty(weatherInfo.getDays15())) {
            return;
        }
        adapter.setData(weatherInfo, currentArea);
        if (listView != null && isNewsRead) {
            int lastAdapterItemIndex = listView.getCount() - 1;
            listView.setSelection(lastAdapterItemIndex);
        }
    }

    /**
     * With news switched off, removes the footer, drops the read state and discards the layout so
     * initNewsLayout inflates a new one later. With news on, the first appearance sizes the layout
     * to the list and loads news, and a detached footer is put back.
     */
    private void updateNewsFooter() {
        OneDayListView.updateInterceptEvent();
        if (HomeNewsSwitch.isNewsClosed()) {
            if (listView != null && newsLayout != null) {
                if (listView.getFooterViewsCount() > 0) {
                    listView.removeFooterView(newsLayout);
                    changeReadState(false);
                }
                newsLayout = null;
            }
            newsFooterAdded = false;
        } else if (listView != null && newsLayout != null) {
            if (!newsFooterAdded) {
                newsLayout.setTargetWidthHeight(listView.getWidth(), listView.getHeight());
                newsLayout.refresh();  // 这里加载新闻
                newsFooterAdded = true;
            }
            if (listView.getFooterViewsCount() == 0) {
                listView.addFooterView(newsLayout);
            }
        }
    }

    private void registerNewsEvent() {
        EventDispatcher.getInstance().subscribe(this, HomeEvents.NewsRefreshEvent.class, this::onNewsRefreshEvent);
    }

    private void onNewsRefreshEvent(HomeEvents.NewsRefreshEvent event) throws Exception {
        // Refreshes news only once the layout exists; before that the event is dropped.
        if (newsLayout != null) {
            newsLayout.refresh();
        }
    }

    public AreaWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public DBMenuArea getMenuArea() {
        // Resolves currentArea on first use; it stays null when index is outside the menu list.
        if (currentArea == null) {
            loadMenuArea();
        }
        return currentArea;
    }

    @Override
    public void loadMenuArea() {
        // An out-of-range index leaves currentArea unchanged.
        if (CollectionUtils.isValidIndex(areaModel.getMenuAreas(), index)) {
            currentArea = areaModel.getMenuAreas().get(index);
        }
    }

    public int getHeaderCount() {
        if (listView == null) {
            return 0;
        }
        return listView.getHeaderViewsCount();
    }

    public String getBgAnimKey() {
        return HomeBgAnimHelper.getAnimKey(weatherInfo);
    }

    /**
     * "0" stands in as the key when no area can be resolved.
     */
    public String getCacheKey() {
        DBMenuArea area = getMenuArea();
        return area != null ? area.getHomeFragCacheKey() : "0";
    }

    @Override
    public Bitmap createShareBitmap(Bitmap background, Bitmap screenShot) {
        if (background == null || screenShot == null) {
            return null;
        }
        if (listView == null || listView.getCount() < getHeaderCount()) {
            return null;
        }
        if (adapter == null) {
            return null;
        }
        adapter.prepareShare(0);
        View topRv = adapter.getShareHideView();
        int[] path = null;
        View[] hideLandView = null;
        if (topRv != null) {
            hideLandView = new View[]{topRv};
            path = ViewUtils.saveVisibilities(hideLandView);
            ViewUtils.setVisibility(hideLandView, View.GONE);
        }
        int start = adapter.getTopGuidePosition() + getHeaderCount();
        HashSet<Integer> exceptPositions = new HashSet<>();
        int keyHourBitmap = adapter.getKeyHourPosition(-1);
        if (keyHourBitmap != -1) {
            exceptPositions.add(keyHourBitmap + getHeaderCount());
        }
        int rainIndex = adapter.getRainPosition(-1);
        if (rainIndex != -1) {
            exceptPositions.add(rainIndex + getHeaderCount());
        }

        Bitmap bitmap = ShareBitmapHelper.createLongBitmap(listView,
                "is_for_share_bitmap",
                0,
                start,
                background,
                screenShot,
                exceptPositions);
        adapter.finishShare();
        if (hideLandView != null) {
            ViewUtils.restoreVisibilities(hideLandView, path);
        }
        return bitmap;
    }

    public View getVoiceCardView() {
        if (voicePlayView != null) {
            return voicePlayView.getCardContainer();
        }
        return null;
    }

    /**
     * The header's top is negative once scrolled, so negating it gives the distance, e.g. top -80
     * gives 80.
     */
    public int getVoiceViewScrollY() {
        return voicePlayView == null ? 0 : voicePlayView.getTop() * -1;
    }

    public void scrollToWeatherCard() {
        if (adapter != null && listView != null) {
            postToUi(() -> scrollToListTopCard());
        }
    }

    public void playVoiceReport() {
        startVoicePlay();
    }

    /**
     * Jumps to the news footer: the list background goes fully opaque, the news layout is sized to
     * the list, reading mode starts and the last item is selected.
     */
    public void scrollToNews() {
        if (listView == null) {
            return;
        }
        if (newsLayout == null) {
            return;
        }
        updateBackgroundAlpha(voicePlayHeight);
        newsLayout.setTargetWidthHeight(listView.getWidth(), listView.getHeight());
        changeReadState(true);
        listView.setSelection(listView.getCount() - 1);
    }

    public boolean isReadNewsState() {
        return isNewsRead;
    }

    private void scrollListToTop() {
        listView.setSelection(0);
    }

    @Override
    public int getIndex() {
        return index;
    }

    public void onPageRecycle() {
        if (adapter != null) {
            adapter.onRecycle();
        }
    }

    public void resumeAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.onResume();
    }

    public void pauseAdapter() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public boolean isSpecialPage() {
        return false;
    }

    /**
     * Maps scroll distance to background opacity, clamped to 0..1: 60 of a 240-pixel header gives
     * 0.25, so alpha (int)(255 * 0.25) = 63 on a light grey. The current page also sets the title
     * bar to white with the same alpha.
     */
    private void updateBackgroundAlpha(int scrollDis) {
        if (voicePlayView == null) {
            return;
        }
        // 根据滑动距离更新列表背景的透明度
        float alphaPercent = scrollDis * 1.0f / voicePlayHeight;
        alphaPercent = alphaPercent < 0 ? 0 : alphaPercent;
        alphaPercent = alphaPercent > 1 ? 1 : alphaPercent;

        int alpha = (int) (0xFF * alphaPercent);
        int bgColor = Color.argb(alpha, 240, 241, 245);
        listView.setBackgroundColor(bgColor);

        // 当前城市页同步更新首页标题栏
        if (isCurrentCityIndex() && mainFrag != null) {
            int topBgColor = Color.argb(alpha, 0xFF, 0xFF, 0xFF);
            mainFrag.updateTitleBarAlpha(alphaPercent, topBgColor);
        }
    }

    private void bindVoicePlayInfo(boolean forceRefresh) {
        // Binds the current data, its version and the force flag, so the header can react
        // differently to user-forced refreshes.
        if (voicePlayView != null && weatherInfo != null) {
            voicePlayView.bindData(weatherInfo,
                    dataVersion,
                    forceRefresh
            );
        }
    }

    /**
     * 更新语音播报更新时间。
     */
    private void updateVoiceUpdateTime() {
        // Keeps dataVersion in step with weatherInfo and shows it on the header; without data both
        // are left unchanged.
        if (weatherInfo == null) {
            return;
        }
        dataVersion = weatherInfo.getDataVersion();
        if (voicePlayView != null) {
            voicePlayView.setUpdateTime(dataVersion);
        }
    }

    // 按播报文件的加载状态展示对应提示
    private void onVoicePlayResult(VoiceFileResultBean bean) {
        // Only the current page, with a live activity, shows toasts: types 1 and 2 show and hide
        // loading, 3 and 4 show a failure, 5 shows the bean's message, and any other type is
        // ignored.
        if (!isCurrentCityIndex()) {
            return;
        }
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }
        switch (bean.getType()) {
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
                VoiceToast.showMessage(bean.getMessage());
                break;
            default:
        }
    }

    /**
     * The pair carries the play model first and a string second, both passed to the header
     * together with the share model.
     */
    private void playVoiceModel(Pair pair) {
        if (pair == null) {
            return;
        }
        if (!ActivityUtils.isAlive(getActivity())) {
            return;
        }
        if (!isCurrentCityIndex()) {
            return;
        }
        voicePlayView.playShareVideo((DTOVoicePlayModel) pair.first, false, (String) pair.second, shareVideoViewModel, null);
    }

    /**
     * Tourists are sent to the guide screen instead. Otherwise the view model is created on
     * demand, the header starts playing and the voice file for menuArea is loaded.
     */
    private void startVoicePlay() {
        if (PrivacyStateManager.isTourist()) {
            TouristsGuideActivity.start("首页语音播报");
            return;
        }
        initVoicePlayViewModel();
        if (voicePlayView != null) {
            voicePlayView.startPlay("outer startVoicePlay");
        }
        if (voicePlayViewModel != null) {
            voicePlayViewModel.loadVoice(menuArea, true, null, false);
        }
    }

    private void recordVoiceHeight() {
        voicePlayHeight = voicePlayView.getHeight();
    }

    /**
     * Only while the voice guide is needed: restarts a 10-second timer whose end hides the guide
     * on the main thread, cancelling any timer still running.
     */
    private void startCountdown() {
        // 倒计时结束后隐藏首页引导
        if (!VoiceGuideHelper.needShowGuide()) {
            return;
        }
        cancelCountdown();
        countdownDisposable = Observable.timer(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onCountdownEnd(aLong));
    }

    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }

    private void onCountdownEnd(Long aLong) throws Exception {
        // Hides the guide only when the host is NewMainActivity.
        Trace.i(CLASS_TAG, "prepareVideoClickTimer() ... countdown end");
        if (getActivity() != null && getActivity() instanceof NewMainActivity) {
            ((NewMainActivity) getActivity()).showZdbGuideView(false);
        }
    }

    private void pauseVoicePlay(String reason, boolean outer) {
        if (voicePlayView != null) {
            voicePlayView.pausePlay(reason, outer);
        }
    }

    public String getTempSummary() {
        return skTempText;
    }

    @Override
    public void setMainFrag(MainFrag mainFrag) {
        this.mainFrag = mainFrag;
    }

    /**
     * Shows the swipe guide when its row lies strictly between the first and last visible
     * positions, so rows cut off at either edge are excluded: first 2 and last 6 show row 4 but
     * not row 6.
     */
    private void showSwipeGuide() {
        if (null != listView && null != adapter && HomeGuideHelper.needShowSwipeGuide()) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int indexPosition = adapter.getSwipeGuidePosition() + listView.getHeaderViewsCount();
            if ((indexPosition > firstPosition) && (indexPosition < lastPosition)) {
                // 在一个屏幕内可见
                adapter.showSwipeGuide();
            }
        }
    }

    /**
     * Same strict visibility rule as showSwipeGuide, applied to the top guide row.
     */
    private void showTopGuide() {
        if (null != listView && null != adapter && HomeGuideHelper.needShowTopGuide()) {
            int firstPosition = listView.getFirstVisiblePosition();
            int lastPosition = listView.getLastVisiblePosition();
            int indexPosition = adapter.getTopGuidePosition() + listView.getHeaderViewsCount();
            if ((indexPosition > firstPosition) && (indexPosition < lastPosition)) {
                // 在一个屏幕内可见
                adapter.showTopGuide();
            }
        }
    }

    public void setReadStateChangeListener(HomeReadStateChangeListener listener) {
        readStateListener = listener;
    }

    @Override
    public void setIndex(int index) {
        Trace.i("KxShareVideo", " setIndex index = " + index + "  fragment = " + hashCode());
        this.index = index;
        this.currentArea = areaModel.getMenuAreas().get(this.index);
        this.areaId = this.currentArea.getAreaId();
    }

    /**
     * Changes only currentArea; index and areaId keep their earlier values.
     */
    public void setPageArea(DBMenuArea area) {
        this.currentArea = area;
    }
}
