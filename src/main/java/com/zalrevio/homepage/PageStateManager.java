/*
 * Drives the home page status bar, meaning the text, icon and collapsible strip bound by
 * bindTitleView, and decides on each updatePageState call whether to locate, fetch weather or just
 * show a state. One shared instance holds the current state plus two sets of area flags: areas
 * already refreshed and areas with a locate in progress. Every visible change goes through
 * setPageState, which cancels a pending success timer, may swap a result for the no-permission
 * state, then runs the visibility, animation and view helpers against the old state before
 * recording the new one.
 */
package com.zalrevio.homepage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android2345.core.framework.AppContext;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.core.platform.TQPlatform;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.DensityUtils;
import com.android2345.core.utils.DialogUtils;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.TextHelper;
import com.android2345.core.utils.Trace;
import com.android2345.core.utils.ViewUtils;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.sdkmanager.permission.PermissionHelper;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.sdkmanager.permission.PermissionType;
import com.zalrevio.utils.LocationPermissionUtils;
import com.zalrevio.view.LocationHintDialog;
import com.zalrevio.weather.request.WeatherRequestManager;
import com.weather2345.locate.flow.LocateCallback;
import com.weather2345.locate.flow.LocationManager;
import com.weather2345.locate.model.LocateResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 当前页面提示数据管理者
 */
public class PageStateManager {

    /**
     * Scene strings forwarded to the weather request. LOCATE_FAILED and
     * USER_REQUEST_LOCATE_PERMISSION also pick branches in updatePageState when a location area
     * lacks permission.
     */
    public interface Scene {
        /**
         * 页面初始化
         */
        String INIT = "init";
        /**
         * 定位失败
         */
        String LOCATE_FAILED = "locate_failed";

        String USER_REQUEST_LOCATE_PERMISSION = "user_request_locate_permission";
    }

    private static final String TAG = "PageStateManager";
    private static final String WEATHER_UPDATE_TAG = "WeatherUpdate";

    /**
     * STATE_INIT means the bar is collapsed and then hidden. Moving from it to any other state
     * expands the bar, and moving back to it collapses the bar.
     */
    static final int STATE_INIT = 0;
    static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_FAIL_NET = 3;
    public static final int STATE_FAIL_OTHER = 4;
    static final int STATE_NO_NET = 5;
    static final int STATE_NO_LOCATION_PERMISSION = 6;


    /**
     * How long the success state stays before the bar returns to STATE_INIT.
     */
    private static final long SUCCESS_DELAY_MS = 1000;
    private static final long ANIM_DURATION_MS = 300;
    private static final long ROTATE_DURATION_MS = 2000;
    private static final long HEIGHT_ANIM_DURATION_MS = 300;
    private static final int MIN_HEIGHT_PX = 1;

    /**
     * Refreshed areas stay fresh for 15 minutes (900000 ms), measured from the cached weather's
     * data version.
     */
    private static final long CACHE_VALIDITY_MS = TimeUnit.MINUTES.toMillis(15);


    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PageStateManager instance = null;

    @BindView(R.id.ll_main_merge_page_state)
    View mLlPageState;

    @BindView(R.id.tv_main_frag_page_state)
    TextView mTvPageState;

    @BindView(R.id.iv_main_frag_page_state)
    ImageView mIvPageState;

    /**
     * Full bar height: 14 dp converted to pixels once, when the instance is built.
     */
    private int expandedHeight = DensityUtils.dp2px(14.0f);
    /**
     * The last state applied. The helpers called from setPageState compare the new state against
     * it, so it must still hold the old value while they run.
     */
    private int currentState = STATE_INIT;

    private boolean isWhiteBg;
    /**
     * Set from outside once a locate has finished. updatePageState consumes it once to fetch
     * weather directly instead of locating again.
     */
    private boolean justLocationDone;
    /**
     * Set when the user picks exact location in the hint dialog. The next updatePageState that
     * gets past the permission check clears it and forces a refresh for a location area.
     */
    private boolean exactLocationRequested;
    /**
     * Pending one-second timer that returns the bar from success to init; any later setPageState
     * disposes it.
     */
    private Disposable successDisposable;

    private ObjectAnimator rotateAnimator;
    private ValueAnimator heightAnimator;
    private View rootView;

    /**
     * 已刷新成功的地址覆盖范围
     */
    private Set<String> refreshedAreas = new HashSet<>();

    /**
     * 定位中的地址覆盖范围
     */
    private Set<String> locatingAreas = new HashSet<>();

    private PageStateManager() {
    }

    public static PageStateManager getInstance() {
        if (instance == null) {
            synchronized (PageStateManager.class) {
                if (instance == null) {
                    instance = new PageStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before setPageState has any effect, because it stores the root view and binds the
     * three status views. A null view leaves any earlier binding in place.
     */
    void bindTitleView(View view) {
        if (view == null) {
            return;
        }
        this.rootView = view;
        ButterKnife.bind(this, view);
    }

    /**
     * Only drops the shared reference. The next getInstance builds a fresh manager with empty area
     * sets and no bound views, while holders of the old one keep using it.
     */
    public void reset() {
        instance = null;
    }

    public void saveArea(DBMenuArea area) {
        WeatherRequestManager.changeArea(AppContext.get(), area);
    }

    /**
     * Shows loading first, then requests weather for the current base area from AreaModel.
     */
    public void fetchWeather(FragmentActivity activity, boolean userForceRefresh, String scene) {
        Trace.i(WEATHER_UPDATE_TAG, "start fetch weather，scene：" + scene);
        setPageState(STATE_LOADING);
        WeatherRequestManager.requestWeather(AppContext.get(), AreaModel.getInstance().getBaseArea(), userForceRefresh, scene);
    }

    boolean isNoLocationPermission() {
        return currentState == STATE_NO_LOCATION_PERMISSION;
    }

    /**
     * updatePageState checks this so an unforced update does not start while a locate for the same
     * area flag is running. Empty keys are never locating.
     */
    public boolean isLocating(String key) {
        if (!TextHelper.isNotEmpty(key)) {
            return false;
        }
        return locatingAreas.contains(key);
    }

    /**
     * The white and simple platform styles always report a white background, whatever refreshViews
     * last stored.
     */
    public boolean isWhiteBackground() {
        if (TQPlatform.isSimpleStyle() || TQPlatform.isWhiteStyle()) return true;
        return isWhiteBg;
    }

    public void finishLocating(String key) {
        if (!TextHelper.isNotEmpty(key)) {
            return;
        }
        locatingAreas.remove(key);
    }

    /**
     * Reapplies text, color and icon for the current state even when it has not changed, using the
     * new background flag. It then stores that flag for later state changes.
     */
    void refreshViews(boolean whiteBg) {
        applyViews(currentState, whiteBg);
        isWhiteBg = whiteBg;
    }

    /**
     * 该地址是否已刷新成功过，未刷新成功过 或 超过刷新策略则刷新重新获取
     *
     * @see DBMenuArea
     */
    public boolean shouldRefreshArea(DBMenuArea area) {
        // An area without a flag is never refreshed. Any other area is refreshed unless its flag
        // is marked refreshed and its cached weather has a positive data version within 15 minutes
        // of now.
        if (area == null || !TextHelper.isNotEmpty(area.getAreaFlag())) {
            return false;
        }
        String areaFlag = area.getAreaFlag();
        if (refreshedAreas.contains(areaFlag)) {
            AreaWeatherInfo cacheWeather = AreaWeatherCache.getInstance().getAreaWeather(area);
            if (cacheWeather != null && cacheWeather.getDataVersion() > 0) {
                // Uses the absolute difference, so a future data version is judged by distance
                // too. For example, a version 10 minutes old gives 600000 ms, not over 900000, so
                // there is no refresh; one 20 minutes old gives 1200000, so it refreshes.
                if (Math.abs(System.currentTimeMillis() - cacheWeather.getDataVersion()) > CACHE_VALIDITY_MS) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    public void clearRefreshed(String coverage) {
        if (TextHelper.isNotEmpty(coverage)) {
            refreshedAreas.remove(coverage);
        }
    }

    /**
     * Builds the key as cityCode + "_" + aoiCode; for example "101" and "A1" give "101_A1". Only
     * an empty city code is ignored.
     */
    public void clearAoiRefreshed(String cityCode, String aoiCode) {
        if (TextHelper.isNotEmpty(cityCode)) {
            refreshedAreas.remove(cityCode + "_" + aoiCode);
        }
    }

    public void setJustLocationDone(boolean justLocationDone) {
        this.justLocationDone = justLocationDone;
    }

    public void markRefreshed(String key) {
        if (!TextHelper.isNotEmpty(key)) {
            return;
        }
        refreshedAreas.add(key);
    }

    public void markLocating(String key) {
        if (!TextHelper.isNotEmpty(key)) {
            return;
        }
        locatingAreas.add(key);
    }

    /**
     * Ignored entirely, without recording the state, until a root view is bound.
     */
    public void setPageState(int newState) {
        Trace.d(TAG, "setPageState() called, cur -> new: "
                + currentState + " -> " + newState);

        if (rootView == null) {
            return;
        }

        // A new state cancels the pending return to init, so loading shown within a second of
        // success is not collapsed by the old timer.
        if (successDisposable != null && !successDisposable.isDisposed()) {
            successDisposable.dispose();
            Trace.d(TAG, "mSuccessToInitDisposable.dispose()");
        }

        // Result states become the no-permission state when a location area exists but location
        // permission is missing, so that hint replaces success or failure text.
        if (newState == STATE_SUCCESS || newState == STATE_FAIL_OTHER || newState == STATE_FAIL_NET) {
            //是否有定位、获取不到定位权限
            boolean hasLocation = AreaModel.getInstance().hasLocationArea();
            if (hasLocation && !PermissionManager.hasLocationPermission()) {
                newState = STATE_NO_LOCATION_PERMISSION;
            }
        }

        // The animators are created here because updateVisibility and updateTransientState use
        // them. The state is recorded last because all three helpers compare against the old
        // currentState.
        initAnimators();
        updateVisibility(newState);
        updateTransientState(newState);
        applyPageState(newState);

        currentState = newState;
    }


    /**
     * The checks run in a fixed order, and each can stop the update: no base area, a locate
     * already running (unless forced), an area change still in progress (shows loading), no
     * network (shows no-net), and a location area without permission. Only after these is the
     * refresh decided by the force flag or by shouldRefreshArea.
     */
    public void updatePageState(FragmentActivity activity, boolean userForceRefresh, String scene) {
        String callerInfo = "scene：" + scene + "，type：" + (userForceRefresh ? "userForceRefresh" : "autoRefresh");
        DBMenuArea base = AreaModel.getInstance().getBaseArea();
        if (base == null) {
            Trace.w(WEATHER_UPDATE_TAG, "updatePageState suspend，baseArea is null"
                    + callerInfo);
            return;
        }

        String baseAreaInfo = "area：" + base.getAreaName() + "(" + base.getAreaFlag() + ")，" + callerInfo;
        Trace.d(WEATHER_UPDATE_TAG, "updatePageState invoke，" + baseAreaInfo);
        String coverage = base.getAreaFlag();
        if (!userForceRefresh && isLocating(coverage)) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，is locating");
            return;
        }

        if (WeatherRequestManager.isAreaChanging(base)) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，last areaChanged not end, set loading");
            setPageState(STATE_LOADING);
            return;
        }

        if (!NetStateUtils.isNetworkAvailable(AppContext.get())) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，no net");
            setPageState(PageStateManager.STATE_NO_NET);
            // With no network and no cached weather for the base area, an event without data is
            // still posted, so listeners get an answer for this area.
            if (AreaWeatherCache.getInstance().getAreaWeather(base) == null) {
                EventDispatcher.getInstance().post(new EventHub.AreaWeatherEvent(base, null, null,
                        false, userForceRefresh));
            }
            return;
        }

        boolean shouldAutoRefresh = shouldRefreshArea(base);
        boolean isLocationArea = base.isLocation();

        // The no-permission state is shown first. The rest of this branch runs only when the
        // refresh is forced or due.
        if (isLocationArea && !PermissionManager.hasLocationPermission()) {
            setPageState(PageStateManager.STATE_NO_LOCATION_PERMISSION);
            //显示无位置权限
            if (!userForceRefresh && !shouldAutoRefresh) {
                Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，location area but no permission，auto refresh check fail");
            } else {
                // Both events are reported in one call when the refresh is forced and also due.
                if (userForceRefresh) {
                    reportRequestSuccess(false);
                }
                if (shouldAutoRefresh) {
                    reportRequestSuccess(true);
                }
                //直接拉接口用旧数据 --》无权限定位失败
                if (TextUtils.equals(Scene.LOCATE_FAILED, scene)) {
                    // After a failed locate, weather is fetched for the location area as stored,
                    // instead of asking for permission again.
                    Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，location area but no permission and location failed，use old location area，request weather");
                    fetchWeather(activity, userForceRefresh, scene);

                    return;
                }
                Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，location area but no permission，request permission");
                // When the user asked for location permission, a hint dialog is shown. Only its
                // exact-location choice requests permission, and the bar stays in the
                // no-permission state.
                if (TextUtils.equals(Scene.USER_REQUEST_LOCATE_PERMISSION, scene)) {
                    //弹模态框让用户选
                    LocationHintDialog dialog = new LocationHintDialog();
                    dialog.setOnClickListener(new LocationHintDialog.OnClickListener() {
                        @Override
                        public void onExactLocation() {
                            // The next updatePageState reads this once permission is present, to
                            // force a refresh of the location area.
                            exactLocationRequested = true;
                            //精确定位
                            LocationPermissionUtils.requestPermission(activity,
                                    0,
                                    com.galdetix.epermission.config.PermissionConfig.LOCATION);
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                    });
                    DialogUtils.show(activity, dialog);
                } else {
                    // Marked before locating and cleared in onLocationRequestComplete, so unforced
                    // updatePageState calls in between stop at the isLocating check.
                    markLocating(coverage);
                    PermissionHelper permissionHelper = new PermissionHelper(activity);
                    LocationManager.startLocate(activity,
                            LocationManager.permissionRequestOption(),
                            new LocateCallback() {
                                @Override
                                public void onPermissionRequestStart() {
                                    super.onPermissionRequestStart();
                                    if (permissionHelper != null) {
                                        permissionHelper.showPermissionTip(PermissionType.LOCATE);
                                    }
                                }

                                @Override
                                public void onPermissionRequestComplete(boolean success, boolean forbidden) {
                                    if (permissionHelper != null) {
                                        permissionHelper.dismissPermissionTip();
                                    }
                                }

                                @Override
                                public void onLocationRequestComplete(LocateResult result) {
                                    finishLocating(coverage);
                                    EventDispatcher.getInstance().post(new EventHub.LocationCompleteEvent(result, userForceRefresh));
                                }
                            });
                }
            }
            return;
        }

        // Reached only when the base is not a location area or permission is granted, so the flag
        // stays set across calls that still lack permission.
        if (exactLocationRequested) {
            exactLocationRequested = false;
            if (isLocationArea) {
                shouldAutoRefresh = true;
            }
        }

        // With nothing to refresh, the bar returns to init, which collapses it unless it was
        // already there.
        if (!userForceRefresh && !shouldAutoRefresh) {
            Trace.d(WEATHER_UPDATE_TAG, "updatePageState suspend，auto refresh check fail");
            setPageState(PageStateManager.STATE_INIT);
        } else {
            if (userForceRefresh) {
                reportRequestSuccess(false);
            }
            if (shouldAutoRefresh) {
                reportRequestSuccess(true);
            }
            // A location area is located first and its result posted as a LocationCompleteEvent,
            // with no weather fetched in this call. For a location area, the fetch below happens
            // only once justLocationDone is set.
            if (isLocationArea && !justLocationDone) {
                Trace.d(WEATHER_UPDATE_TAG, "updatePageState，isn't just location，start location");
                setPageState(PageStateManager.STATE_LOADING);
                LocationManager.startLocate(activity,
                        LocationManager.locateOption(userForceRefresh),
                        new LocateCallback() {
                            @Override
                            public void onLocationRequestComplete(LocateResult result) {
                                Trace.d(WEATHER_UPDATE_TAG, "updatePageState，onLocationRequestComplete，result：" + (result == null ? false : result.isSuccess()));
                                EventDispatcher.getInstance().post(new EventHub.LocationCompleteEvent(result, userForceRefresh));
                            }
                        });
            } else {
                // The flag is consumed, so the next update of a location area locates again.
                if (justLocationDone) {
                    justLocationDone = false;
                    Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，justLocationDone，request weather");
                } else {
                    Trace.i(WEATHER_UPDATE_TAG, "updatePageState start，normal area，request weather");
                }
                fetchWeather(activity, userForceRefresh, scene);
            }
        }
    }

    /**
     * Handles per-state side effects beyond plain view values: init starts the collapse, success
     * arms the return timer, and loading starts the spinner.
     */
    private void updateTransientState(int newState) {
        switch (newState) {
            case STATE_INIT:
                if (currentState == STATE_INIT) {
                    return;
                }
                Trace.d(TAG, "mHideAnimator.start()");
                // The collapse starts from the bar's current height rather than the animator's
                // initial full height; the end listener then hides the bar.
                heightAnimator.setIntValues(mLlPageState.getHeight(), MIN_HEIGHT_PX);
                heightAnimator.start();
                break;
            case STATE_SUCCESS:
                // Delivered on the main thread because setPageState touches views.
                successDisposable = Observable.timer(SUCCESS_DELAY_MS, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(delayTick -> {
                            Trace.d(TAG, "setPageState(PAGE_STATE_INIT) in success");
                            setPageState(STATE_INIT);
                        });
                break;
            case STATE_LOADING:

                // A repeated loading state leaves the spinner running instead of restarting it.
                // applyPageState runs right after and sets text, color and icon again from
                // resources.
                if (currentState == STATE_LOADING) {
                    return;
                }

                rotateAnimator.start();
                mTvPageState.setText("正在更新中...");
                ViewUtils.setTextColor(mTvPageState, "#ffffff");
                mIvPageState.setImageResource(R.drawable.ic_page_status_loading);

                break;

            default:
                break;
        }
    }

    /**
     * Acts on leaving the old state. Leaving init expands the bar to full height at once, and
     * leaving loading stops the spinner. An unchanged state does nothing.
     */
    private void updateVisibility(int newState) {
        if (currentState == newState) {
            return;
        }
        switch (currentState) {
            case STATE_INIT:
                Trace.d(TAG, "mShowAnimator.start()");
                // Cancelled first: its end hides the bar, which is then shown.
                heightAnimator.cancel();
                mLlPageState.setVisibility(View.VISIBLE);
                mLlPageState.getLayoutParams().height = expandedHeight;
                mLlPageState.requestLayout();
                break;
            case STATE_LOADING:
                rotateAnimator.end();
                break;
            default:
                break;
        }
    }

    private void initAnimators() {
        if (rotateAnimator == null) {
            // Spins the icon one full turn every 2000 ms, at linear speed and without end, until
            // end() is called on leaving loading.
            rotateAnimator = ObjectAnimator.ofFloat(mIvPageState, "rotation", 0f, 360f);
            rotateAnimator.setDuration(ROTATE_DURATION_MS);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (heightAnimator == null) {
            // updateTransientState replaces the start value on each collapse. Each frame writes
            // the height through onHeightAnimationUpdate.
            heightAnimator = ValueAnimator.ofInt(expandedHeight, MIN_HEIGHT_PX);
            heightAnimator.addUpdateListener(this::onHeightAnimationUpdate);
            // The bar hides once collapsed, so the collapse shows; a state shown meanwhile keeps it.
            heightAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (currentState == STATE_INIT) {
                        mLlPageState.setVisibility(View.GONE);
                    }
                }
            });
            heightAnimator.setDuration(HEIGHT_ANIM_DURATION_MS);
        }
    }

    private void onHeightAnimationUpdate(ValueAnimator animator) {
        mLlPageState.getLayoutParams().height = (Integer) animator.getAnimatedValue();
        mLlPageState.requestLayout();
    }

    /**
     * Skips an unchanged state; refreshViews is the path that reapplies without a change.
     */
    private void applyPageState(int newState) {
        if (currentState == newState) {
            return;
        }
        applyViews(newState, isWhiteBg);
    }

    private void reportNoLocationPermission() {
        StatisticsEvent baseEntity = new StatisticsEvent();
        baseEntity.setEventType("show")
                .setPosition("btl")
                .setPageName("homePage")
                .setElement("dwqxwkq");
        StatisticsService.report(baseEntity);
    }

    /**
     * autoType picks the position code, one for an automatic refresh and one for a user-forced
     * refresh.
     */
    private void reportRequestSuccess(boolean autoType) {
        StatisticsEvent baseEntity = new StatisticsEvent();
        baseEntity.setEventType("requestSuccess")
                .setPosition(autoType ? "zdsx" : "sdsx")
                .setPageName("homepage");
        StatisticsService.report(baseEntity);
    }

    private int getTextRes(int newState) {
        switch (newState) {
            case STATE_LOADING:
                return R.string.page_state_loading;
            case STATE_SUCCESS:
                return R.string.page_state_success;
            case STATE_NO_NET:
                return R.string.page_state_no_net;
            case STATE_FAIL_NET:
                return R.string.page_state_fail_net;
            case STATE_NO_LOCATION_PERMISSION:
                // A statistics event is reported each time this text is resolved, including from
                // refreshViews while in this state.
                reportNoLocationPermission();
                return R.string.page_state_no_location_permission;
            case STATE_FAIL_OTHER:
                return R.string.page_state_fail_other;
        }
        // STATE_INIT and unknown states return 0, so applyViews keeps the existing text.
        return 0;
    }

    private int getTextColorRes(int newState, boolean whiteBg) {
        switch (newState) {
            case STATE_LOADING:
            case STATE_SUCCESS:
                if (TQPlatform.isWhiteStyle() || TQPlatform.isSimpleStyle()) {
                    return R.color.black;
                }
                return whiteBg ? R.color.text_color_page_state_white_bg_success : R.color.text_color_page_state_trans_bg_success;
            case STATE_NO_NET:
            case STATE_NO_LOCATION_PERMISSION:
            case STATE_FAIL_OTHER:
            case STATE_FAIL_NET:
                return whiteBg ? R.color.text_color_page_state_white_bg_fail : R.color.text_color_page_state_trans_bg_fail;
        }
        // Returning 0 for init leaves the current text color unchanged.
        return 0;
    }

    private int getIconRes(int newState, boolean whiteBg) {
        switch (newState) {
            case STATE_LOADING:
                if (TQPlatform.isWhiteStyle() || TQPlatform.isSimpleStyle()) {
                    return R.drawable.ic_page_status_loading;
                }
                return whiteBg ? R.drawable.icon_main_frag_page_state_loading_black : R.drawable.ic_page_status_loading;
            case STATE_SUCCESS:
                if (TQPlatform.isWhiteStyle() || TQPlatform.isSimpleStyle()) {
                    return R.drawable.icon_main_frag_page_state_success_zdb;
                } else {
                    return whiteBg ? R.drawable.icon_main_frag_page_state_success_black : R.drawable.icon_main_frag_page_state_success;
                }
            case STATE_FAIL_NET:
            case STATE_FAIL_OTHER:
            case STATE_NO_NET:
            case STATE_NO_LOCATION_PERMISSION:
                // The failure states set the error icon directly and then return 0, so applyViews
                // sets no second icon.
                mIvPageState.setImageResource(R.drawable.icon_main_frag_page_state_error);
                break;
        }
        return 0;
    }

    /**
     * Each part is applied only when its lookup returns a non-zero resource.
     */
    private void applyViews(int newState, boolean whiteBg) {
        int textRes = getTextRes(newState);
        if (textRes != 0) {
            mTvPageState.setText(textRes);
        }

        int colorRes = getTextColorRes(newState, whiteBg);
        if (colorRes != 0) {
            mTvPageState.setTextColor(AppContext.get().getResources().getColor(colorRes));
        }

        int iconRes = getIconRes(newState, whiteBg);
        if (iconRes != 0) {
            mIvPageState.setImageResource(iconRes);
        }
    }
}
