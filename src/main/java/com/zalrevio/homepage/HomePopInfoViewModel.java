/*
 * Decides whether the home popup info must be requested and publishes the result through
 * homePopInfo. fetchHomePopInfo checks three switches: overlay permission, home widgets and
 * notifications. It calls the server only when at least one switch is off, sending the three
 * states together with the located area and the first-install version name. Each path that ends
 * without a response posts null. These are the all-open case, a missing area and a failed request,
 * so observers receive a value for every outcome.
 */
package com.zalrevio.homepage;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.android2345.core.utils.BrandUtil;
import com.android2345.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.model.AreaModel;
import com.zalrevio.utils.overlays.OverlaysUtils;
import com.weatherapm.android.AppFlags;
import com.weatherapm.android.FloatWindowChecker;
import com.weatherapm.android.NotificationUtil;
import com.weatherapm.android.ActivityProvider;
import com.android2345.core.http.BaseObserver;
import com.zalrevio.utils.PrefUtils;
import com.android2345.core.utils.ActivityUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.data.remote.ApiClient;
import com.zalrevio.data.remote.KaixinRequestApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.weatherapm.android.CityManager;
import com.weatherapm.android.WidgetUtil;

public class HomePopInfoViewModel extends ViewModel {
    public static final String logTag = "HomePopInfoViewModel";

    /**
     * Created in the constructor, so getHomePopInfo never returns null.
     */
    private MutableLiveData<DTOHomePopInfo> homePopInfo;

    public HomePopInfoViewModel() {
        homePopInfo = new MutableLiveData<>();
    }

    public static HomePopInfoViewModel obtainViewModel(Activity activity) {
        if (ActivityUtils.isAlive(activity)) {
            return ViewModelProviders.of((FragmentActivity) activity).get(HomePopInfoViewModel.class);
        }
        return null;
    }

    /**
     * true 已经开启, false 没有开启
     */
    private boolean isFloatWindowOpen() {
        // Devices that need no overlay permission count as open, so only a missing permission
        // makes this false.
        if (FloatWindowChecker.needsOverlayPermission()) {
            return OverlaysUtils.canDrawOverlays(ActivityProvider.getAppContext());
        } else {
            return true;
        }
    }

    /**
     * true 已经开启, false 没有开启
     */
    private boolean isWidgetOpen() {
        // Below Android O, for exempt brands, or where pinning is unsupported, the widget counts
        // as open. This returns false only when pinning is supported and neither widget exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        if (BrandUtil.isWidgetExemptBrand() || BrandUtil.isNavBarAdaptBrand()) {
            return true;
        } else if (WidgetUtil.isPinSupported()) {
            return WidgetUtil.hasPrimaryWidget() || WidgetUtil.hasSecondaryWidget();
        } else {
            return true;
        }
    }

    /**
     * true 已经开启, false 没有开启
     */
    private boolean isNotificationOpen() {
        // Counts as open when either the system check against the current activity or
        // isNotificationSwitchOn reports true.
        if (NotificationUtil.isEnabled(ActivityProvider.getCurrentActivity())) {
            return true;
        }
        return NotificationUtil.isNotificationSwitchOn();
    }

    /**
     * 其中有一个关闭则请求接口
     */
    public void fetchHomePopInfo() {
        // The flag is set before any check, so it marks that a fetch was attempted even when no
        // request is sent.
        AppFlags.homePopInfoRequested = true;
        boolean floatWindowIsOpen = isFloatWindowOpen();
        boolean widgetIsOpen = isWidgetOpen();
        boolean notificationIsOpen = isNotificationOpen();
        // For example, overlay allowed, widget present and notifications off gives true, true,
        // false, so the request goes out carrying those three flags.
        if (floatWindowIsOpen && widgetIsOpen && notificationIsOpen) {
            Trace.w(logTag, "getHomePopInfo canceled, all switch are OPENED");
            // postValue can be called from any thread and delivers later on the main thread. If
            // several posts happen before delivery, observers see only the last one.
            homePopInfo.postValue(null);
            return;// 都已经开启了
        }
        DBMenuArea area = getLocationArea();
        if (area == null) {
            Trace.w(logTag, "getHomePopInfo error，city == null");
            homePopInfo.postValue(null);
            return;// 定位的城市未准备好
        }
        int netAreaType = area.getRealNetAreaType();
        int netAreaId = area.getRealNetAreaId();
        String firstInstallVersionName = PrefUtils.getString("share_pref_first_install_version_name");
        Trace.i(logTag, "floatWindowIsOpen: " + floatWindowIsOpen + " ,widgetIsOpen: " + widgetIsOpen + " ,notificationIsOpen: " + notificationIsOpen + " ,netAreaType: " + netAreaType + " ,netAreaId: " + netAreaId + " ,firstInstallVersionName: " + firstInstallVersionName);
        ApiClient.create(KaixinRequestApi.class).getHomePopInfo(netAreaType, netAreaId, floatWindowIsOpen, widgetIsOpen, notificationIsOpen, firstInstallVersionName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOHomePopInfo>() {

                    @Override
                    public void onFailure(long code, String msg) {
                        Trace.w(logTag, "getHomePopInfo error，code:" + code + "，msg:" + msg);
                        homePopInfo.postValue(null);
                    }

                    @Override
                    public void onNext(DTOHomePopInfo dto) {
                        Trace.i(logTag, "getHomePopInfo success");
                        homePopInfo.postValue(dto);
                    }
                });
    }

    /**
     * Prefers the located city and falls back to the AreaModel base area. The result is null only
     * when both are missing, which cancels the fetch.
     */
    private DBMenuArea getLocationArea() {
        DBMenuArea result = CityManager.getInstance().getLocationCity();
        if (result != null) {
            return result;
        }
        AreaModel areaModel = AreaModel.getInstance();
        return areaModel.getBaseArea();
    }

    public MutableLiveData<DTOHomePopInfo> getHomePopInfo() {
        return homePopInfo;
    }
}
