package com.zalrevio.homepage;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android2345.core.framework.DTOBaseModel;
import com.android2345.core.framework.EventDispatcher;
import com.android2345.repository.db.model.DBMenuArea;
import com.weatherapm.android.CalendarRepository;
import com.weatherapm.android.RefreshEvent;
import com.weatherapm.android.WeatherCodeUtils;
import com.zalrevio.R;
import com.zalrevio.base.CommonClazzConstants;
import com.zalrevio.bganim.homeanim.DTOHomeBg;
import com.zalrevio.bganim.homeanim.lottie.HomeBgView;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.midware.advertise.bulletiboard.DTOBulletBoard;
import com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager;
import com.zalrevio.midware.advertise.homeRightSideActivity.RightOperationLayout;
import com.zalrevio.module.IKxService;
import com.zalrevio.module.ServiceRouter;
import com.zalrevio.module.fishgame.FishModuleHelper;
import com.zalrevio.module.fishgame.fishview.FishLiveAreaView;
import com.zalrevio.sdkmanager.permission.PermissionManager;

import java.util.List;

/**
 * 首页: the title bar with the page state, over one weather page per saved city (the class that
 * CommonClazzConstants names for this flavour); swiping changes the home city.
 */
public class MainFrag extends Fragment {

    private View titleBar;
    private TextView titleView;
    private TextView indicatorView;
    private ImageView backgroundView;
    private HomeBgView homeBgView;
    private RightOperationLayout rightOperationLayout;
    /**
     * The server's background that homeBgView holds; null while it holds none.
     */
    private DTOHomeBg remoteBg;
    private ViewPager pager;
    /**
     * The fish tank behind the page header; null until the fish module is registered.
     */
    private FishLiveAreaView fishTank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        titleBar = root.findViewById(R.id.ll_title_bar);
        titleView = root.findViewById(R.id.tv_title);
        indicatorView = root.findViewById(R.id.tv_page_indicator);
        backgroundView = root.findViewById(R.id.iv_home_bg);
        homeBgView = root.findViewById(R.id.home_bg_view);
        rightOperationLayout = root.findViewById(R.id.right_operation_layout);
        pager = root.findViewById(R.id.vp_main);
        if (FishModuleHelper.getCallback() != null) {
            fishTank = FishModuleHelper.getCallback().newFishLiveView(getActivity());
            ((ViewGroup) root.findViewById(R.id.fl_fish_tank)).addView(fishTank);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageStateManager.getInstance().bindTitleView(view);
        EventDispatcher.getInstance().subscribe(this, EventHub.AreaWeatherEvent.class, this::onAreaWeatherEvent);
        EventDispatcher.getInstance().subscribe(this, EventHub.LocationCompleteEvent.class, this::onLocationComplete);
        EventDispatcher.getInstance().subscribe(this, CalendarRepository.CalendarLoaded.class, event -> notifyPages());
        changeHomeBackground(HomeBgSelectHelper.getSelectedBgPath());
        GeneralContentManager.getInstance().registerObserver(contentObserver);
        rightOperationLayout.bind(GeneralContentManager.getInstance().getRightSideOperation(), true);
        bindPages();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AreaModel.getInstance().setCurrentIndex(position);
                setTitle();
                rightOperationLayout.mRightOperationEntryLayout.refreshTitle();
                changeHomeBackground(HomeBgSelectHelper.getSelectedBgPath());
                PageStateManager.getInstance().updatePageState(getActivity(), false, PageStateManager.Scene.INIT);
                BaseWeatherPageFragment page = getPage(position);
                if (page != null) {
                    page.lazyLoad();
                }
            }
        });
        // After the pager's own listener, so that the card reads the newly selected city.
        addPiggCard((ViewGroup) view.findViewById(R.id.fl_pigg));
        setTitle();
        PageStateManager.getInstance().updatePageState(getActivity(), false, PageStateManager.Scene.INIT);
    }

    /**
     * The dressed-pig card that the KaiXin service gives, following the pages' cities.
     */
    private void addPiggCard(ViewGroup container) {
        IKxService kxService = (IKxService) ServiceRouter.navigation(getContext(), "/service/kx");
        if (kxService == null) {
            return;
        }
        ViewGroup piggView = kxService.getKxPiggView(getActivity());
        container.addView(piggView);
        if (piggView instanceof ViewPager.OnPageChangeListener) {
            pager.addOnPageChangeListener((ViewPager.OnPageChangeListener) piggView);
        }
    }

    /**
     * One page per saved city, the home city's in view.
     */
    private void bindPages() {
        final List<DBMenuArea> areas = AreaModel.getInstance().getMenuAreas();
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return createPage(position);
            }

            @Override
            public int getCount() {
                return areas.size();
            }
        });
        pager.setCurrentItem(Math.min(AreaModel.getInstance().getCurrentIndex(), Math.max(areas.size() - 1, 0)), false);
    }

    private BaseWeatherPageFragment createPage(int position) {
        try {
            BaseWeatherPageFragment page = (BaseWeatherPageFragment) Class
                    .forName(CommonClazzConstants.KAIXIN_WEATHER_PAGE_FRAG_CLASS_NAME).newInstance();
            page.setIndex(position);
            page.setMainFrag(this);
            return page;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page at the position, once the pager made it.
     */
    public BaseWeatherPageFragment getPage(int position) {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseWeatherPageFragment && ((BaseWeatherPageFragment) fragment).getIndex() == position) {
                return (BaseWeatherPageFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The right-side operation entry comes with the server's general content.
     */
    private final GeneralContentManager.BulletBoardObserver contentObserver = new GeneralContentManager.BulletBoardObserver() {
        @Override
        public void notifyBulletBoardClose() {
        }

        @Override
        public void notifyBulletBoardDataChanged(DTOBulletBoard board) {
            if (getView() != null) {
                rightOperationLayout.bind(GeneralContentManager.getInstance().getRightSideOperation(), true);
            }
        }
    };

    @Override
    public void onDestroyView() {
        GeneralContentManager.getInstance().unregisterObserver(contentObserver);
        EventDispatcher.getInstance().unsubscribe(this);
        super.onDestroyView();
    }

    /**
     * Shows the home city's name and where it stands among the cities.
     */
    public void setTitle() {
        List<DBMenuArea> areas = AreaModel.getInstance().getMenuAreas();
        DBMenuArea area = AreaModel.getInstance().getBaseArea();
        titleView.setText(area == null ? getString(R.string.app_name) : area.getAreaName());
        indicatorView.setText(areas.size() > 1
                ? getString(R.string.page_indicator, AreaModel.getInstance().getCurrentIndex() + 1, areas.size()) : "");
    }

    /**
     * A city fetched from the server counts as refreshed; its page shows the result.
     */
    private void onAreaWeatherEvent(EventHub.AreaWeatherEvent event) {
        if (event.fromNet && event.weatherInfo != null) {
            PageStateManager.getInstance().markRefreshed(event.area.getAreaFlag());
            RefreshEvent.received = true;
            EventDispatcher.getInstance().post(new RefreshEvent());
        }
        DBMenuArea home = AreaModel.getInstance().getBaseArea();
        if (getView() != null && home != null && home.getAreaFlag().equals(event.area.getAreaFlag())) {
            changeHomeBackground(HomeBgSelectHelper.getSelectedBgPath());
        }
    }

    /**
     * A located city is saved and its weather fetched without locating again; after a failed
     * location the last located city's weather is fetched. Without the permission, the
     * LOCATE_FAILED scene takes that path.
     */
    private void onLocationComplete(EventHub.LocationCompleteEvent event) {
        if (getView() == null) {
            return;
        }
        if (event.result != null && event.result.isSuccess()) {
            AreaModel.getInstance().saveMenuArea(getContext(), new DBMenuArea(event.result.getLocationData()));
            for (int i = 0; i < AreaModel.getInstance().getMenuAreas().size(); i++) {
                BaseWeatherPageFragment page = getPage(i);
                if (page != null) {
                    page.setIndex(i);
                }
            }
        }
        if (PermissionManager.hasLocationPermission()) {
            PageStateManager.getInstance().setJustLocationDone(true);
        }
        setTitle();
        PageStateManager.getInstance().updatePageState(getActivity(), event.isUserForceRefresh,
                PageStateManager.Scene.LOCATE_FAILED);
    }

    /**
     * The pages rebind their lists, e.g. when the almanac arrived.
     */
    private void notifyPages() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof BaseWeatherPageFragment) {
                ((BaseWeatherPageFragment) fragment).notifyAdapterChanged();
            }
        }
    }

    public void onWeatherPageShown() {
        setTitle();
    }

    /**
     * The picked picture; an empty path is the default background: the one the server gives for
     * the home city's weather, shown over the drawable for its weather code and time of day.
     */
    public void changeHomeBackground(String path) {
        if (!TextUtils.isEmpty(path)) {
            homeBgView.hideBg();
            remoteBg = null;
            backgroundView.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        DBMenuArea area = AreaModel.getInstance().getBaseArea();
        AreaWeatherInfo weather = area == null ? null : AreaWeatherCache.getInstance().getAreaWeather(area);
        backgroundView.setImageResource(HomeBackgroundResolver.getBackgroundRes(
                weather == null || weather.getSk() == null ? 0 : WeatherCodeUtils.getWeatherCode(weather.getSk().getType()),
                weather != null && weather.isNight()));
        DTOHomeBg bg = weather == null ? null : weather.getHomeBg();
        if (!DTOBaseModel.isValidate(bg)) {
            homeBgView.hideBg();
            remoteBg = null;
        } else if (!bg.equals(remoteBg)) {
            homeBgView.hideBg();
            homeBgView.setHomeBg(bg);
            homeBgView.loadBg(bg);
            remoteBg = bg;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        homeBgView.resume();
        rightOperationLayout.resumeAndRefresh();
    }

    @Override
    public void onPause() {
        homeBgView.pause();
        rightOperationLayout.pause();
        super.onPause();
    }

    /**
     * The title bar turns opaque as the page's header scrolls away.
     */
    public void updateTitleBarAlpha(float percent, int color) {
        titleBar.setBackgroundColor(color);
        titleView.setTextColor(percent > 0.5f ? getResources().getColor(R.color.text_primary)
                : getResources().getColor(R.color.title_text));
    }

    /**
     * A page without data shows under a plain title bar.
     */
    public void onNoData() {
        titleBar.setAlpha(1f);
        updateTitleBarAlpha(0, 0);
    }

    public void onScrollToTop() {
        updateTitleBarAlpha(0, 0);
    }

    /**
     * The title bar fades out while the page is pulled down.
     */
    public void onPullDown(int distance) {
        titleBar.setAlpha(Math.max(0f, 1f - distance / (float) titleBar.getHeight()));
    }

    public void onPtrReset(boolean reset) {
        titleBar.setAlpha(1f);
    }

    public void onListScrollStateChanged(int scrollState) {
    }

    public void onListScrollStart() {
        indicatorView.setVisibility(View.INVISIBLE);
    }

    public void onListScrollIdle() {
        indicatorView.setVisibility(View.VISIBLE);
    }

    public void onHeaderOffsetChanged(float offset) {
    }

    /**
     * The KaiXin home page has no tab bar to restyle (TQPlatform.isTabLayoutEnabled).
     */
    public void setTabScrolled(boolean scrolled) {
    }

    /**
     * The view behind the page header that takes the header's touches too: the fish tank.
     */
    public ViewGroup getTouchDelegateView() {
        return fishTank;
    }

    public int getTopBarHeight() {
        return titleBar.getHeight();
    }
}
