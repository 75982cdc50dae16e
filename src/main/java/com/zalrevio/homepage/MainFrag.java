package com.zalrevio.homepage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android2345.core.framework.EventDispatcher;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.homepage.model.AreaWeatherCache;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.weather.request.WeatherRequestManager;

/**
 * 首页: the title bar with the page state, and the holder of the city weather pages.
 */
public class MainFrag extends Fragment {

    private TextView titleView;
    private TextView weatherView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main, container, false);
        titleView = root.findViewById(R.id.tv_title);
        weatherView = root.findViewById(R.id.tv_weather);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PageStateManager.getInstance().bindTitleView(view);
        EventDispatcher.getInstance().subscribe(this, EventHub.AreaWeatherEvent.class, this::onAreaWeatherEvent);
        EventDispatcher.getInstance().subscribe(this, EventHub.LocationCompleteEvent.class, this::onLocationComplete);
        setTitle();
        PageStateManager.getInstance().updatePageState(getActivity(), false, PageStateManager.Scene.INIT);
    }

    @Override
    public void onDestroyView() {
        EventDispatcher.getInstance().unsubscribe(this);
        super.onDestroyView();
    }

    /**
     * Shows the base city's name and its cached weather.
     */
    public void setTitle() {
        DBMenuArea area = AreaModel.getInstance().getBaseArea();
        if (area == null) {
            titleView.setText(R.string.app_name);
            weatherView.setText("");
            return;
        }
        titleView.setText(area.getAreaName());
        AreaWeatherInfo info = AreaWeatherCache.getInstance().getAreaWeather(area);
        weatherView.setText(info == null || info.getSk() == null ? ""
                : getString(R.string.title_weather, info.getSk().getCondition(), info.getSk().getSk_temp()));
    }

    private void onAreaWeatherEvent(EventHub.AreaWeatherEvent event) {
        DBMenuArea base = AreaModel.getInstance().getBaseArea();
        if (getView() == null || base == null || !base.getAreaFlag().equals(event.area.getAreaFlag())) {
            return;
        }
        if (event.fromNet) {
            if (event.weatherInfo != null) {
                PageStateManager.getInstance().markRefreshed(base.getAreaFlag());
                PageStateManager.getInstance().setPageState(PageStateManager.STATE_SUCCESS);
            } else if (WeatherRequestManager.ERROR_NET.equals(event.errorCode)) {
                PageStateManager.getInstance().setPageState(PageStateManager.STATE_FAIL_NET);
            } else {
                PageStateManager.getInstance().setPageState(PageStateManager.STATE_FAIL_OTHER);
            }
        }
        setTitle();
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
        }
        if (PermissionManager.hasLocationPermission()) {
            PageStateManager.getInstance().setJustLocationDone(true);
        }
        setTitle();
        PageStateManager.getInstance().updatePageState(getActivity(), event.isUserForceRefresh,
                PageStateManager.Scene.LOCATE_FAILED);
    }
}
