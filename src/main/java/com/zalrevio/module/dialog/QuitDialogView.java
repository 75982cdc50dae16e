/*
 * Builds the content view of the exit dialog: the default city's current weather, three buttons
 * and a slot for an express ad. The constructor inflates the layout, wires the buttons to the
 * ClickListener and at once loads the weather and requests the ad. Ad callbacks arrive later and
 * add, hide or clear the ad views, and a click on the ad dismisses the passed dialog. Each ad
 * stage is reported through trackEvent.
 */
package com.zalrevio.module.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android2345.repository.db.model.DBMenuArea;
import com.zalbevan.protocol.core.CloudError;
import com.zalbevan.protocol.sdk.flow.NativeExpressListener;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.SkWeather;
import com.weatherapm.android.AdCodeHelper;
import com.android2345.repository.api.user.UserAreaManager;
import com.weatherapm.android.ExpressAdConfig;
import com.weatherapm.android.ExpressAdLoader;
import com.android2345.core.statistics.StatisticsEvent;
import com.android2345.core.statistics.StatisticsService;
import com.android2345.core.utils.ViewUtils;
import com.weatherapm.android.WeatherResUtils;
import com.zalrevio.homepage.model.AreaWeatherCache;

/**
 *  退出弹窗内容：默认城市天气与广告
 */

public class QuitDialogView {
    /**
     * The dialog this view is shown in; only used to dismiss it when the ad is clicked.
     */
    private AlertDialog dialog;
    private Context context;
    private View rootView;
    private ImageView closeIcon;
    private ImageView weatherIcon;
    private ImageView locationIcon;
    private TextView cityNameText;
    private TextView cityDetailText;
    private TextView exitText;
    private TextView cancelText;
    /**
     * Receives the loaded ad view; made visible as soon as the ad is requested.
     */
    private RelativeLayout itemAdLayout;
    /**
     * Outer ad area, shown only once an ad view has loaded and hidden again when the ad is closed.
     */
    private View adLayout;

    public QuitDialogView(Context context, AlertDialog dialog) {
        this.context = context;
        this.dialog = dialog;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.quit_dialog_layout, null);
        closeIcon = rootView.findViewById(R.id.iv_close);
        weatherIcon = rootView.findViewById(R.id.icon_weather);
        locationIcon = rootView.findViewById(R.id.iv_location);
        cityNameText = rootView.findViewById(R.id.tv_city_name);
        cityDetailText = rootView.findViewById(R.id.tv_city_detail);
        exitText = rootView.findViewById(R.id.tv_exist);
        cancelText = rootView.findViewById(R.id.tv_cancel);
        itemAdLayout = rootView.findViewById(R.id.rl_item_ad_layout);
        adLayout = rootView.findViewById(R.id.rl_ad_layout);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at click time, so setting it after construction still
                // takes effect.
                if (clickListener != null) {
                    clickListener.close();
                }
            }
        });
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.exist();
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.cancel();
                }
            }
        });
        loadWeatherAndAd();
    }

    private void loadWeatherAndAd() {
        try {
            DBMenuArea curMenuArea = UserAreaManager.getInstance()
                    .getDefaultCity();
            // Without a default city nothing is filled in and no ad is requested.
            if (curMenuArea == null) {
                return;
            }
            if (curMenuArea.isLocation()) {
                locationIcon.setVisibility(View.VISIBLE);
            } else {
                locationIcon.setVisibility(View.GONE);
            }
            // When no cached weather exists, the city name, icon and text keep their layout
            // values.
            AreaWeatherInfo areaWeatherInfo = AreaWeatherCache.getInstance().getWeather(context, curMenuArea);
            if (areaWeatherInfo != null) {
                cityNameText.setText(areaWeatherInfo.getCityName());
                SkWeather skWeather = areaWeatherInfo.getSk();
                String temp = areaWeatherInfo.getSk().getSk_temp();
                String weatherType = skWeather.getType();
                String condition = skWeather.getCondition();
                // The night flag from the cached data selects the day or night icon for the
                // weather type.
                int weatherIconId = WeatherResUtils.getWeatherIconRes(context, weatherType, areaWeatherInfo.isNight(), false);
                weatherIcon.setImageResource(weatherIconId);
                // For a temperature of "23" and a condition of "Cloudy" the text reads "23°
                // Cloudy".
                cityDetailText.setText(temp + "° " + condition);
            }
            //使用广告位名称请求广告
            String adCode = AdCodeHelper.getAdCode("expressAdQuitDialog");
            itemAdLayout.setVisibility(View.VISIBLE);
            ExpressAdConfig adConfig = new ExpressAdConfig.Builder()
                    .setAdCode(adCode)
                    .setTitleColor("#222222")
                    .setDescColor("#999999")
                    .setShowClose(true)
                    .setAutoHeight(true)
                    .build();
            // Events follow the load: "request" now, then "requestSuccess" or "requestFail", and
            // "show", "click" or "close" from the callbacks.
            trackEvent("request");
            ExpressAdLoader.load((Activity) context, adConfig, new NativeExpressListener() {
                @Override
                public void onShow() {
                    trackEvent("show");
                }

                @Override
                public void onLoaded(View view) {
                    trackEvent("requestSuccess");
                    if (adLayout != null && itemAdLayout != null) {
                        adLayout.setVisibility(View.VISIBLE);
                        // The ad view replaces any earlier content of the slot.
                        ViewUtils.clearViews(itemAdLayout);
                        itemAdLayout.addView(view);
                    }
                }

                @Override
                public void onError(CloudError error) {
                    trackEvent("requestFail");
                }

                @Override
                public void onClose() {
                    trackEvent("close");
                    if (itemAdLayout == null || adLayout == null) {
                        return;
                    }
                    // Closing the ad removes its view and hides both areas, leaving the weather
                    // and buttons.
                    ViewUtils.clearViews(itemAdLayout);
                    itemAdLayout.setVisibility(View.GONE);
                    adLayout.setVisibility(View.GONE);
                }

                @Override
                public void onClick(boolean isActionDownload) {
                    trackEvent("click");
                    // dismiss() here also triggers the dismiss listener that QuitDialog sets on
                    // this dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }, "exitDialogExpressAd");
        } catch (Exception e) {
            // Any exception stops loading; views filled before it stay as they are.
            e.printStackTrace();
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Reports ad statistics under module "tcAd", with the stage name as the action.
     */
    public void trackEvent(String event) {
        StatisticsService.report(new StatisticsEvent()
                .setAction(event)
                .setModule("tcAd")
                .setSource("syhSDK"));
    }

    /**
     * close and cancel come from the close icon and cancel text, exist from the exit text.
     */
    public interface ClickListener {
        void close();

        void exist();

        void cancel();
    }

    public ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
