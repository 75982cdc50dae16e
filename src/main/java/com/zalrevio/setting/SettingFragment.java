/*
 * Builds and drives a settings screen inside a host activity. Most rows flip a switch, start
 * another screen or open a city picker dialog. Switch changes, whether from a tap on the switch, a
 * tap on its row or a broadcast, are handled in onCheckedChanged, which writes the preference or
 * notification state and, for the push-related switches, syncs it to the push registry; the
 * refresh methods run from onResume read that state back into the views. One root view is kept
 * across onCreateView calls and rebound each time, and onShow and onHide replay the resume and
 * pause steps. The currentArea field is shared by the city label, the list adapter and the picker
 * dialog.
 */
package com.zalrevio.setting;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.alarmclock.AlarmClockActivity;
import com.zalrevio.alarmclock.bean.AlarmClock;
import com.zalrevio.aqi.AQINotificationActivity;
import com.zalrevio.data.AlarmStore;
import com.zalrevio.db.AreaStore;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.utils.FileUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.utils.FileUtil;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.homepage.BaseFragment2;
import com.zalrevio.homepage.SearchMainActivity;
import com.zalrevio.homepage.helper.AnimationSettings;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.MenuItemCity;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.Trace;
import com.zalrevio.notification.NotificationHelper;
import com.zalrevio.notification.ResidentNotificationHelper;
import com.zalrevio.push.RemindTimeActivity;
import com.zalrevio.push.PushRegistry;
import com.zalrevio.push.PushSettings;
import com.zalrevio.push.PushSync;
import com.zalrevio.services.UpdateDownloadService;
import com.zalrevio.update.UpdateResponse;
import com.zalrevio.update.UpdateCallback;
import com.zalrevio.update.UpdateIgnoreCallback;
import com.zalrevio.update.UpdateManager;
import com.zalrevio.view.SwitchButton;
import com.zalrevio.view.WeatherDialog;
import com.zalrevio.widget.WidgetActivity;
import com.zalrevio.widget.WidgetNameProvider;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the one click listener for every row and the one checked-change listener for every
 * switch, dispatching on the view id in onClick and onCheckedChanged.
 */
public class SettingFragment extends BaseFragment2 implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set to the host activity in onCreateView; the click handlers cast it to Activity to set the
     * slide transition, so it must be an Activity when a row is tapped.
     */
    private Context context;
    private View rootView;

    private ScrollView scrollView;

    private View widgetAccessLayout;
    private TextView widgetTitleText;

    private View residentLayout;
    private TextView residentDescText;
    private SwitchButton residentSwitch;

    private View clockLayout;
    private TextView clockText;

    private View animationLayout;
    private SwitchButton animationSwitch;

    private View autoLocationLayout;
    private SwitchButton autoLocationSwitch;

    private View notificationPanelLayout;
    private View notificationSettingLayout;
    private SwitchButton notificationSwitch;

    private View ultravioletLayout;
    private SwitchButton ultravioletSwitch;

    private TextView notificationCityText;
    private View aqiChangeLayout;
    private TextView aqiChangeText;

    private TextView widgetSkinText;

    private TextView morningRemindText;
    private TextView nightRemindText;

    private View callbackLayout;
    private View helpLayout;
    private View aboutLayout;
    private View newVersionDot;

    /**
     * Filled by resolveWeatherInfo; it is not read anywhere else in this class.
     */
    private AreaWeatherInfo weatherInfo;
    /**
     * Holds the stored default area after a refresh, but while the city picker is open it holds
     * the row the user last tapped, which is what the confirm button saves.
     */
    private BaseArea currentArea;

    /**
     * Loaded fresh each time showCityPicker runs and read by CityListAdapter and the list's item
     * click listener.
     */
    private List<MenuItemCity> cityList;
    /**
     * Kept so onPause can cancel the city picker if it is still showing.
     */
    private WeatherDialog dialog;

    /**
     * Created in onCreate and unregistered in onDestroy, so it lives as long as the fragment and
     * not only while its view exists.
     */
    private NotificationReceiver notificationReceiver;

    /**
     * Time of the last accepted row click; onClick drops any click within 500 ms of it.
     */
    private long lastClickTime = 0;

    /**
     * Raised by NotificationReceiver around its setChecked calls and read by the resident switch
     * branch of onCheckedChanged.
     */
    private boolean ignoreSwitchEvent = false;

    /**
     * Set from outside through setScrollToTopPending and consumed by the next onResume, which
     * scrolls and then clears it.
     */
    private boolean scrollToTopPending = false;

    /**
     * Full height of the notification panel in pixels, computed in bindViews and used as the end
     * point of the expand and collapse animations.
     */
    int notifyPanelHeight;

    private long lastVersionClickTime = 0;
    private int versionClickCount = 0;
    /**
     * Parallel to skinKeys: the label at index i names the skin whose key is at index i, so both
     * arrays must keep the same order and length.
     */
    String[] skinLabels = {"半透明", "全透明", "纯洁世界", "绿意盎然",
            "猫的下午", "雅黑时钟", "清新草地", "太空漫步"};
    String[] skinKeys = {"widget_tran_half_skin", "widget_tran_skin", "widget_clear_skin", "widget_lawn_date_key"
            , "widget_cat_skin", "widget_black_clock_skin", "widget_grass_key", "widget_sky_key"};

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNotificationReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once; later calls reuse it, so view state survives
        // recreation of the fragment's view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.setting_layout, container, false);
            StatusBarUtils.setStatusBarMargin(rootView.findViewById(R.id.setting_detail_title));
            rootView.findViewById(R.id.setting_title_layout).setVisibility(View.GONE);
        } else {
            // A view that still has a parent cannot be added to a new container, so the cached
            // root is detached first; removeAllViews clears every child of that old parent.
            ViewParent parent = rootView.getParent();
            if (null != parent) {
                ((ViewGroup) parent).removeAllViews();
            }
        }
        // Must be assigned before bindViews, which reads the display density through this context.
        context = this.activity;
        bindViews();
        // The weather info is resolved and the city label and update dot are filled here; the
        // switch states wait for onResume.
        resolveWeatherInfo();
        refreshAreaText();
        refreshUpdateDot();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when loaded is set or the fragment is visible, so a hidden, unloaded
        // fragment skips the reads until onShow calls this again.
        if (loaded || !isHidden()) {
            refreshAnimationRow();
            refreshUltravioletSwitch();
            refreshResidentSwitch();
            refreshAutoLocationSwitch();
            refreshUpdateDot();
            refreshSkinName();
            refreshAlarmText(activity);
            reloadCurrentArea(activity);
            refreshPushTimes();
            refreshAqi();
            refreshNotificationPanel();

            // The flag stays set until the posted scroll in scrollToTop actually runs.
            if (scrollToTopPending) {
                scrollToTop();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loaded || !isHidden()) {
            // A picker left open would otherwise outlive the pause with a stale currentArea
            // selection.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
        }
    }

    @Override
    public void onShow() {
        // Replays the lifecycle by hand when the host shows this fragment, which runs every
        // refresh in onResume.
        onStart();
        onResume();
    }

    @Override
    public void onHide() {
        // Mirror of onShow: pause first so the dialog is cancelled, then stop.
        onPause();
        onStop();
    }

    private void scrollToTop() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                // Reads the row's position at run time; if the row is not bound yet it scrolls to
                // 0, the top of the list.
                int top = residentLayout != null ? residentLayout.getTop() : 0;
                if (scrollView != null) {
                    scrollView.smoothScrollTo(0, top);
                }
                // Cleared inside the runnable, so a second onResume before it runs posts another
                // scroll.
                scrollToTopPending = false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNotificationReceiver();
    }

    private void bindViews() {
        // Looks up every row and switch in rootView and attaches this fragment as their listener;
        // it runs on each onCreateView, so listeners are set again on the reused views.
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        // 桌面天气
        widgetAccessLayout = rootView.findViewById(R.id.widget_access);
        widgetAccessLayout.setOnClickListener(this);
        View title_layout = rootView.findViewById(R.id.setting_title_layout);
        title_layout.setVisibility(View.GONE);
        widgetSkinText = (TextView) rootView.findViewById(R.id.widget_access_skin_id);
        widgetTitleText = (TextView) rootView.findViewById(R.id.widget_title);
        widgetTitleText.setText("桌面天气" + WidgetNameProvider.getName());

        // 通知栏天气
        residentLayout = rootView.findViewById(R.id.function_resident_notification_layout);
        residentLayout.setOnClickListener(this);
        // The resident notification row is always shown, while the alarm clock row and its divider
        // below are always hidden.
        residentLayout.setVisibility(View.VISIBLE);
        residentDescText = (TextView) rootView.findViewById(R.id.resident_notification_weather_desc);

        residentSwitch = (SwitchButton) rootView.findViewById(R.id.resident_notification_weather_switch);
        residentSwitch.setOnCheckedChangeListener(this);

        // 天气闹钟
        clockLayout = rootView.findViewById(R.id.function_clock_layout);
        clockLayout.setOnClickListener(this);
        clockLayout.setVisibility(View.GONE);

        rootView.findViewById(R.id.function_clock_layout_line).setVisibility(View.GONE);
        rootView.findViewById(R.id.notification_city_des).setVisibility(View.GONE);
        clockText = (TextView) rootView.findViewById(R.id.function_clock_switch_text);

        // 天气动画
        animationLayout = rootView.findViewById(R.id.function_animation_layout);
        animationLayout.setOnClickListener(this);
        animationSwitch = (SwitchButton) rootView.findViewById(R.id.function_animation_switch);
        animationSwitch.setOnCheckedChangeListener(this);

        // 自动定位
        autoLocationLayout = rootView.findViewById(R.id.auto_location_layout);
        autoLocationSwitch = (SwitchButton) autoLocationLayout.findViewById(R.id.auto_location_switch);
        autoLocationSwitch.setOnCheckedChangeListener(this);
        autoLocationLayout.setOnClickListener(this);

        // 通知栏
        notificationPanelLayout = rootView.findViewById(R.id.notification_setting_parent_layout);
        notificationSettingLayout = rootView.findViewById(R.id.notification_setting_layout);
        notificationSettingLayout.setOnClickListener(this);
        rootView.findViewById(R.id.notification_city_layout).setOnClickListener(this);
        notificationCityText = (TextView) rootView.findViewById(R.id.notification_city_textview);


        // 早间天气
        rootView.findViewById(R.id.rl_morning_remind).setOnClickListener(this);
        morningRemindText = (TextView) rootView.findViewById(R.id.tv_morning_remind_time);
        // 晚间天气
        rootView.findViewById(R.id.rl_night_remind).setOnClickListener(this);
        nightRemindText = (TextView) rootView.findViewById(R.id.tv_night_remind_time);

        rootView.findViewById(R.id.rl_morning_remind).setOnClickListener(this);
        morningRemindText = (TextView) rootView.findViewById(R.id.tv_morning_remind_time);
        // 晚间天气
        rootView.findViewById(R.id.rl_night_remind).setOnClickListener(this);
        nightRemindText = (TextView) rootView.findViewById(R.id.tv_night_remind_time);

        notificationSwitch = (SwitchButton) rootView.findViewById(R.id.notification_switch);
        notificationSwitch.setOnCheckedChangeListener(this);

        ultravioletLayout = rootView.findViewById(R.id.notification_ultraviolet_layout);
        ultravioletLayout.setOnClickListener(this);
        ultravioletSwitch = (SwitchButton) rootView.findViewById(R.id.notification_ultraviolet_switch);
        ultravioletSwitch.setOnCheckedChangeListener(this);

        // 意见箱
        callbackLayout = rootView.findViewById(R.id.product_callback_layout);
        callbackLayout.setOnClickListener(this);
        helpLayout = rootView.findViewById(R.id.product_help_layout);
        helpLayout.setOnClickListener(this);
        aboutLayout = rootView.findViewById(R.id.product_about_layout);
        aboutLayout.setOnClickListener(this);
        helpLayout.setVisibility(View.GONE);
        rootView.findViewById(R.id.product_info_split).setVisibility(View.GONE);

        // The about row's label is replaced with a fixed string resource.
        TextView aboutTextView = (TextView) aboutLayout.findViewById(R.id.about_text);
        aboutTextView.setText(R.string.doov_product_about);

        // 关于我们
        newVersionDot = rootView.findViewById(R.id.about_us_new_version);

        aqiChangeLayout = rootView.findViewById(R.id.notification_aqi_change_layout);
        aqiChangeLayout.setOnClickListener(this);
        aqiChangeText = (TextView) rootView.findViewById(R.id.notification_aqi_change_switch);

        // Converts 300 dp to pixels; with a density of 2.0 the panel is 600 px tall, with 3.0 it
        // is 900 px.
        notifyPanelHeight = (int) (300 * DisplayUtils.getDensity(context));
    }

    private void resolveWeatherInfo() {
        // Which source is used depends on the host activity: NewMainActivity looks up the current
        // area, SearchMainActivity hands over its own info, and any other host leaves weatherInfo
        // as it was.
        if (this.context instanceof NewMainActivity) {
            BaseArea area = areaManager.getCurrentArea();
            if (area != null) {
                // The in-memory cache is tried first; only on a miss is the stored JSON for the
                // area parsed.
                AreaWeatherInfo info = weatherInfoCache.get(area.getAreaId());
                if (info == null) {
                    String weatherJson = WeatherApplication.getWeatherDataStore().getWeatherJson(area.getAreaId());
                    if (!TextUtils.isEmpty(weatherJson)) {
                        info = HomeDataUtils.parseWeatherInfo(weatherJson, area.getAreaId());
                    }
                }
                // Ends up null when neither the cache nor the store has data for the area,
                // replacing any earlier value.
                weatherInfo = info;
            }
        } else if (this.context instanceof SearchMainActivity) {
            SearchMainActivity mainActivity = (SearchMainActivity) this.context;
            weatherInfo = mainActivity.getWeatherInfo();
        }
    }

    private void refreshAnimationRow() {
        // Mode 0 hides the row and its divider; mode 2 shows the switch on and mode 1 shows it
        // off. Any other value shows the row but leaves the switch as it was.
        int mode = AnimationSettings.getAnimationMode();
        if (mode == 0) {
            animationLayout.setVisibility(View.GONE);
            rootView.findViewById(R.id.function_animation_layout_line).setVisibility(View.GONE);
        } else {
            if (mode == 2) {
                animationSwitch.setCheckedImmediatelyNoEvent(true);
            } else if (mode == 1) {
                animationSwitch.setCheckedImmediatelyNoEvent(false);
            }
            rootView.findViewById(R.id.function_animation_layout_line).setVisibility(View.VISIBLE);
            animationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshResidentSwitch() {
        // The switch mirrors the helper's current state rather than a preference read here.
        boolean isResident = ResidentNotificationHelper.isEnabled();
        residentSwitch.setCheckedImmediatelyNoEvent(isResident);
    }

    private void refreshAutoLocationSwitch() {
        // Auto location counts as on until the preference has been written, since the default is
        // true.
        boolean isAutoLocation = PrefUtils.getBoolean("auto_location_switch", true);
        autoLocationSwitch.setCheckedImmediatelyNoEvent(isAutoLocation);
    }

    private void refreshNotificationMaster() {
        boolean isMaster = PrefUtils.getBoolean("notification_master", true);
        notificationSwitch.setCheckedImmediatelyNoEvent(isMaster);
        if (isMaster) {
            notificationPanelLayout.setVisibility(View.VISIBLE);
        } else {
            notificationPanelLayout.setVisibility(View.GONE);
        }
    }

    private void refreshAreaText() {
        // Same steps as reloadCurrentArea, using the field context; the label keeps its old text
        // when no default area is stored.
        currentArea = AreaStore.getDefaultArea(context);
        if (currentArea != null) {
            if (notificationCityText != null) {
                notificationCityText.setText(currentArea.getAreaName());
            }
        }
    }

    private void refreshUltravioletSwitch() {
        // Ultraviolet alerts count as off until the preference is first written.
        boolean isUltraviolet = PrefUtils.getBoolean("ultraviolet_notification", false);
        ultravioletSwitch.setCheckedImmediatelyNoEvent(isUltraviolet);
    }

    private void refreshAqiText() {
        // The label reads as off only when both alert kinds are off; pollution alerts default to
        // on, so with nothing stored the row shows the switch_on string.
        boolean pollChange = PrefUtils.getBoolean("aqi_pollution_notification", true);
        boolean betterChange = PrefUtils.getBoolean("aqi_getbetter_notification", false);
        if (!pollChange && !betterChange) {
            aqiChangeText.setText("已关闭");
        } else {
            aqiChangeText.setText(getResources().getString(R.string.switch_on));
        }
        
    }

    private void refreshUpdateDot() {
        if (newVersionDot != null) {
            // Only the exact value "yes" shows the dot; null, "no" or anything else hides it with
            // INVISIBLE, which keeps its space in the layout.
            String updateStr = PrefUtils.getString("needupdate");
            if (updateStr != null && updateStr.equals("yes")) {
                newVersionDot.setVisibility(View.VISIBLE);
            } else {
                newVersionDot.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Drops repeated taps: a click 300 ms after the last accepted one is ignored, one 600 ms
        // after passes. Math.abs also drops clicks when the clock has moved back by less than 500
        // ms.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500) {
            return;
        }
        // Only accepted clicks move the timestamp, so a burst of taps is measured from the first
        // accepted one.
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            // 点击桌面天气小部件
            case R.id.widget_access:
                StatisticsUtils.onEvent(context, "桌面天气小组件_设置");
                Intent intent = new Intent(context, WidgetActivity.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
                break;

            // The row flips the switch with setChecked, leaving the actual enable or disable work
            // to the switch's branch in onCheckedChanged.
            case R.id.function_resident_notification_layout:
                boolean resident = ResidentNotificationHelper.isEnabled();
                residentSwitch.setChecked(!resident);
                break;
            case R.id.function_clock_layout:
                StatisticsUtils.onEvent(context, "天气闹钟_设置");
                Intent i = new Intent(context, AlarmClockActivity.class);
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
                break;
            // Inverts the current mode through the switch; in mode 0 the row is hidden, and any
            // mode other than 1 or 2 leaves the switch untouched.
            case R.id.function_animation_layout:
                int mode = AnimationSettings.getAnimationMode();
                if (mode == 2) {
                    animationSwitch.setChecked(false);
                } else if (mode == 1) {
                    animationSwitch.setChecked(true);
                }
                break;
            case R.id.auto_location_layout:
                // Reads the stored value, defaulting to on, and sets the opposite, so turning off
                // goes through the confirmation dialog in onCheckedChanged.
                boolean isAutoLocation = PrefUtils.getBoolean("auto_location_switch", true);
                autoLocationSwitch.setChecked(!isAutoLocation);
                break;
            case R.id.notification_setting_layout:
                toggleNotificationMaster();
                break;
            case R.id.notification_city_layout:
                StatisticsUtils.onEvent(context, "默认城市修改_设置");
                showCityPicker();
                break;
            // 早间天气点击事件
            case R.id.rl_morning_remind:
                StatisticsUtils.onEvent(context, "设置_早间天气提醒_点击");
                Intent morningIntent = new Intent(context, RemindTimeActivity.class);
                // RemindTimeActivity is shared by both reminders; this boolean extra selects the
                // morning one, and the night branch below passes false.
                morningIntent.putExtra("type_is_morning", true);
                context.startActivity(morningIntent);
                break;
            // 晚间天气点击事件
            case R.id.rl_night_remind:
                StatisticsUtils.onEvent(context, "设置_晚间天气提醒_点击");
                Intent nightIntent = new Intent(context, RemindTimeActivity.class);
                nightIntent.putExtra("type_is_morning", false);
                context.startActivity(nightIntent);
                break;

            case R.id.notification_aqi_change_layout:
                StatisticsUtils.onEvent(this.context, "空气变化提醒_设置");
                openAqiSettings();
                break;
            case R.id.notification_ultraviolet_layout:
                toggleUltraviolet();
                break;
            case R.id.product_callback_layout:
                StatisticsUtils.onEvent(this.context, "留言板_设置");
                openFeedback();
                break;
            case R.id.product_help_layout:
                StatisticsUtils.onEvent(this.context, "使用帮助_设置");
                openHelp();
                break;
            // Each branch records a statistics event before opening its screen.
            case R.id.product_about_layout:
                StatisticsUtils.onEvent(this.context, "关于天气王_设置");
                openAbout();
                break;
            default:
                break;
        }
    }

    private void setupVersionClick() {
        TextView aboutTextView = (TextView) rootView.findViewById(R.id.about_text);
        String ver = AppUtils.getAppVersion();
        aboutTextView.setText("版本号：V" + ver);

        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis() - lastVersionClickTime;
                if (time > 300) {
                    versionClickCount = 1;
                } else {
                    versionClickCount++;
                    if (versionClickCount >= 5) {
                        try {
                            PackageManager pm = context.getPackageManager();
                            ApplicationInfo appInfo = pm.
                                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                            String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                            Toast.makeText(context.getApplicationContext(), channel, Toast.LENGTH_SHORT).show();
                            versionClickCount = 0;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                lastVersionClickTime = System.currentTimeMillis();
            }
        });
    }

    private void checkForUpdate() {
        if (!NetStateUtils.isNetworkAvailable(this.activity)) {
            Toast.makeText(activity, "网络连接有问题!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!UpdateManager.getInstance().isCheckEnabled()) {
            if (newVersionDot.getVisibility() == View.VISIBLE) {
                newVersionDot.setVisibility(View.INVISIBLE);
            }
            Toast.makeText(activity, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
            return;
        }

        UpdateCallback callback = new UpdateCallback() {

            @Override
            public void onNoUpdate(UpdateResponse response) {
                Trace.i("update", "noupdate");
                if (newVersionDot.getVisibility() == View.VISIBLE) {
                    newVersionDot.setVisibility(View.INVISIBLE);
                }
                Toast.makeText(activity, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
                PrefUtils.putString("needupdate", "no");
            }

            @Override
            public void onError(UpdateResponse response) {
                // 不需要做任务
            }

            @Override
            public void onPromptUpdate(UpdateResponse response) {
                if (response != null) {
                    UpdateManager.getInstance().showUpdate(activity, response);
                    PrefUtils.putString("needupdate", "yes");
                }

            }

            @Override
            public void onUpdate(UpdateResponse response) {
                if (null == response) {
                    Toast.makeText(activity, "当前已是最新版本!", Toast.LENGTH_SHORT).show();
                } else {
                    String updatePath = FileUtils.getExternalDir(activity) + File.separator + "weather2345" +
                            File.separator + "update";
                    String path = updatePath + File.separator + response.getFilename();
                    File file = new File(path);
                    Trace.d("jy", "start" + System.currentTimeMillis());
                    //判断此文件的md5是否相同
                    if (!file.exists() || TextUtils.isEmpty(response.getMd5()) || !response.getMd5().equals(FileUtils.getMd5(file))) {
                        if (NetStateUtils.isWifi(activity)) {
                            Intent i = new Intent(activity, UpdateDownloadService.class);
                            i.putExtra("response", response);
                            i.putExtra("isSilent", true);
                            activity.startService(i);
                        }
                    } else {
                        UpdateManager.getInstance().showUpdate(activity, response);
                    }
                    PrefUtils.putString("needupdate", "yes");
                }
            }
        };
        UpdateIgnoreCallback pauseCall = new UpdateIgnoreCallback() {
            @Override
            public void onLater() {
                PrefUtils.putString("needupdate", "yes");
            }

            @Override
            public void onConfirm() {
                PrefUtils.remove("needupdate");
                PrefUtils.remove("2345_update_ignore_time");
            }

            @Override
            public void onIgnore() {
                PrefUtils.putLong("2345_update_ignore_time", System.currentTimeMillis());
            }
        };
        UpdateManager.getInstance().setIgnoreCallback(pauseCall);
        UpdateManager.getInstance().setForceCheck(true);
        UpdateManager.getInstance().setAutoCheck(false);
        UpdateManager.getInstance().checkUpdate(WeatherApplication.getInstance(), callback);
    }

    /**
     * The resident and ultraviolet branches persist through their helper and preference calls; the
     * notification branch also animates the panel, and both push-related switches then ask the
     * push registry to sync, calling PushSync.sync once it answers.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == null) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.resident_notification_weather_switch:
                // When the flag is up the first event is swallowed and the flag lowered, so a
                // later tap by the user is handled normally.
                if (ignoreSwitchEvent) {
                    ignoreSwitchEvent = false;
                    break;
                }
                // Turning off disables the setting, stops the service, cancels the check alarm and
                // clears the stored state; turning on enables it, starts the service and builds
                // the notification.
                if (!isChecked) {
                    StatisticsUtils.onEvent(context, "设置_通知栏天气_关闭");

                    NotificationHelper.setResidentEnabled(false);
                    NotificationHelper.cancelResidentService();
                    NotificationHelper.cancelCheckAlarm(context);
                    NotificationHelper.clearResidentPref();
                } else {
                    StatisticsUtils.onEvent(context, "设置_通知栏天气_开启");

                    NotificationHelper.setResidentEnabled(true);
                    NotificationHelper.startResidentService();
                    NotificationHelper.updateResidentNotification(false);
                }
                break;
            case R.id.function_animation_switch:
                if (isChecked) {
                    StatisticsUtils.onEvent(context, "天气动画点击开启_设置");

                    animationSwitch.setChecked(true);
                    // Writes 2 for on and 1 for off, the same codes refreshAnimationRow maps to
                    // checked and unchecked.
                    PrefUtils.putInt("animation_switch", 2);
                } else {
                    StatisticsUtils.onEvent(context, "天气动画点击关闭_设置");

                    PrefUtils.putInt("animation_switch", 1);
                    animationSwitch.setChecked(false);
                }
                break;
            case R.id.auto_location_switch:
                if (!isChecked) {
                    // The switch is put back to on at once, so it only shows off once the user
                    // confirms in the dialog below.
                    autoLocationSwitch.setCheckedImmediatelyNoEvent(true);
                    StatisticsUtils.onEvent(activity, "自动定位_点击关闭");

                    WeatherDialog dialog = new WeatherDialog(activity);
                    dialog.setContentText("打开自动定位，可根据您的位置提供当地天气。确认关闭定位？")
                            .setConfirmButtonText("确认关闭", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                            .setCancelButtonText("取消")
                            .setContentGravity(Gravity.LEFT)
                            .setOnConfirmListener(new WeatherDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(WeatherDialog dialog) {
                                        StatisticsUtils.onEvent(activity, "自动定位_关闭提示_关闭");
                                        // After writing false the value is read back and shown, so
                                        // the switch reflects exactly what was stored.
                                        PrefUtils.putBoolean("auto_location_switch", false);
                                        boolean isSwitchOpen = PrefUtils.getBoolean("auto_location_switch", true);
                                        autoLocationSwitch.setCheckedImmediatelyNoEvent(isSwitchOpen);
                                    }
                            }).setOnCancelListener(new WeatherDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(WeatherDialog dialog) {
                                        StatisticsUtils.onEvent(activity, "自动定位_关闭提示_取消");
                                        // Cancel stores nothing; re-reading the unchanged
                                        // preference returns the switch to on.
                                        boolean isSwitchOpen = PrefUtils.getBoolean("auto_location_switch", true);
                                        autoLocationSwitch.setCheckedImmediatelyNoEvent(isSwitchOpen);
                                    }
                            }).show();

                } else {
                    StatisticsUtils.onEvent(activity, "自动定位_定位打开");
                    PrefUtils.putBoolean("auto_location_switch", true);
                }
                break;
            case R.id.notification_switch:
                if (!isChecked) {
                    StatisticsUtils.onEvent(context, "通知栏提醒总开关关闭_设置");
                    // The master preference is written before the animation, so a refresh during
                    // the collapse already sees it off.
                    PrefUtils.putBoolean("notification_master", false);
                    // 动画执行
                    final ValueAnimator valueAnim = ValueAnimator.ofInt(0, notifyPanelHeight).setDuration(300);
                    valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int height = (int) animation.getAnimatedValue();
                            notificationPanelLayout.getLayoutParams().height = notifyPanelHeight - height;
                            notificationPanelLayout.requestLayout();
                        }
                    });
                    valueAnim.start();
                } else {
                    StatisticsUtils.onEvent(context, "通知栏提醒总开关开启_设置");
                    PrefUtils.putBoolean("notification_master", true);
                    // 动画执行
                    notificationPanelLayout.setVisibility(View.VISIBLE);
                    // With a zero panel height there is nothing to animate, and the panel keeps
                    // whatever height its layout params hold.
                    if (notifyPanelHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        final ValueAnimator valueAnim = ValueAnimator.ofInt(0, notifyPanelHeight).setDuration(300);
                        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int height = (int) animation.getAnimatedValue();
                                notificationPanelLayout.getLayoutParams().height = height;
                                notificationPanelLayout.requestLayout();
                            }
                        });
                        valueAnim.start();
                    }
                    // The reminder times are refreshed when the panel opens, since their labels
                    // sit inside it.
                    refreshPushTimes();
                }
                // Runs for both on and off; the server sync happens only in the callback, after
                // the registry has answered.
                PushRegistry.syncSwitch("notification_switch", new PushRegistry.Callback() {
                    @Override
                    public void onResult(String result) {
                        PushSync.sync();
                    }
                });
                break;
            case R.id.notification_ultraviolet_switch:
                if (!isChecked) {
                    StatisticsUtils.onEvent(context, "紫外线提醒关闭_设置");
                    PrefUtils.putBoolean("ultraviolet_notification", false);
                } else {
                    StatisticsUtils.onEvent(context, "紫外线提醒开启_设置");
                    PrefUtils.putBoolean("ultraviolet_notification", true);
                }
                // Same sync pattern as the master switch, keyed by the ultraviolet switch name.
                PushRegistry.syncSwitch("notification_ultraviolet_switch", new PushRegistry.Callback() {
                    @Override
                    public void onResult(String result) {
                        PushSync.sync();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Finds the stored skin key in skinKeys and shows its label followed by the word for skin; for
     * widget_cat_skin, index 4, the text becomes the fifth label plus that word.
     */
    public void refreshSkinName() {
        String skinKey = WidgetNameProvider.getInstance(context.getApplicationContext()).getSkinKey();
        // An empty key or one not in the array leaves the text as it was.
        if (!TextUtils.isEmpty(skinKey)) {
            for (int i = 0; i < skinKeys.length; i++) {
                if (skinKey.equals(skinKeys[i])) {
                    String skinLabel = skinLabels[i];
                    widgetSkinText.setText(skinLabel + "皮肤");
                    break;
                }
            }
        }
    }

    /**
     * Unlike the collapse animation, this restores the full panel height explicitly, so a panel
     * shrunk to zero comes back at notifyPanelHeight when it is turned on again.
     */
    public void refreshNotificationPanel() {
        boolean isMaster = PrefUtils.getBoolean("notification_master", true);
        notificationSwitch.setCheckedImmediatelyNoEvent(isMaster);
        if (isMaster) {
            notificationPanelLayout.setVisibility(View.VISIBLE);
            Trace.d("ht", "" + notificationPanelLayout.getHeight());
            // The logged preference value is only read for the trace output; 11 is its default
            // when unset.
            Trace.d("ht", "sp:" + PrefUtils.getInt("notify_switch_height", 11));
            notificationPanelLayout.getLayoutParams().height = notifyPanelHeight;
            notificationPanelLayout.requestLayout();
        } else {
            notificationPanelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the times of the first three enabled alarms with slashes and adds an ellipsis if more
     * are enabled. Returns null for a missing or empty list and the not-enabled text when none is
     * enabled.
     */
    private String buildAlarmSummary(Context context) {
        List<AlarmClock> alarmClockList = AlarmStore.getAlarmClocks(context);
        String clockTexts = null;
        if (alarmClockList != null && alarmClockList.size() > 0) {
            int count = 0;
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < alarmClockList.size(); i++) {
                AlarmClock clock = alarmClockList.get(i);
                // Only alarms whose open flag is exactly "yes" count; null or any other value is
                // skipped.
                if (clock.getIsOpen() != null
                        && "yes".equals(clock.getIsOpen())) {
                    count++;

                    // The fourth enabled alarm bumps count to 4 and stops the loop, so count above
                    // 3 later means more exist than are shown.
                    if (count > 3) {
                        break;
                    }
                    int hour = clock.getHour();
                    int minute = clock.getMinute();
                    // Hours and minutes are padded to two digits: 7 and 5 become 07:05.
                    String timeText = String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
                    builder.append(timeText)
                            .append("/");
                }
            }

            if (count <= 0) {
                clockTexts = "未开启";
            } else {
                clockTexts = builder.toString();
                // Removes the trailing slash; with alarms at 07:05 and 08:30 the builder holds
                // 07:05/08:30/ and the result is 07:05/08:30.
                clockTexts = clockTexts.substring(0, clockTexts.length() - 1);
                if (count > 3) {
                    clockTexts += "...";
                }
            }
        }
        return clockTexts;
    }

    public void refreshAlarmText(Context context) {
        // A null summary, from a missing or empty list, shows the switch_off string; the text goes
        // to the alarm row even though bindViews hides that row.
        String alarmText = buildAlarmSummary(context);
        if (TextUtils.isEmpty(alarmText)) {
            clockText.setText(getResources().getString(R.string.switch_off));
        } else {
            clockText.setText(alarmText);
        }
    }

    /**
     * Re-reads the stored default area into currentArea, which also drops any unconfirmed choice
     * left from the city picker.
     */
    public void reloadCurrentArea(Context context) {
        currentArea = AreaStore.getDefaultArea(context);
        if (currentArea != null) {
            if (notificationCityText != null) {
                notificationCityText.setText(currentArea.getAreaName());
            }
        }
    }

    public void refreshPushTimes() {
        // The morning label shows the morning time when either of the two morning switches is on,
        // otherwise the not-enabled text; the night label below follows the same rule.
        boolean morningSwitch = PushSettings.isMorningEnabled();
        boolean secondMorningSwitch = PushSettings.isSecondMorningEnabled();
        if (morningSwitch || secondMorningSwitch) {
            String morning = PushSettings.getMorningTime();
            morningRemindText.setText(morning);
        } else {
            morningRemindText.setText("未开启");
        }
        boolean nightSwitch = PushSettings.isNightEnabled();
        boolean secondNightSwitch = PushSettings.isSecondNightEnabled();
        if (nightSwitch || secondNightSwitch) {
            String night = PushSettings.getNightTime();
            nightRemindText.setText(night);
        } else {
            nightRemindText.setText("未开启");
        }
    }

    /**
     * The row inverts the stored master value through the switch so the panel animation and push
     * sync run in onCheckedChanged.
     */
    private void toggleNotificationMaster() {
        boolean isMaster = PrefUtils.getBoolean("notification_master", true);
        notificationSwitch.setChecked(!isMaster);
    }

    /**
     * Default off matches refreshUltravioletSwitch, so the first tap turns alerts on.
     */
    private void toggleUltraviolet() {
        boolean isUltraviolet = PrefUtils.getBoolean("ultraviolet_notification", false);
        ultravioletSwitch.setChecked(!isUltraviolet);
    }

    private void openFeedback() {
        FeedbackLauncher.open();
    }

    /**
     * The help row is hidden in bindViews, so this is reached only if that row is made visible
     * again.
     */
    private void openHelp() {
        Intent intent = new Intent(context, UserHelperActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
    }

    /**
     * Like the other screen launchers here, it casts context to Activity to play the
     * slide-in-from-bottom transition.
     */
    private void openAbout() {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
    }

    private void openAqiSettings() {
        Intent intent = new Intent(context, AQINotificationActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
    }

    /**
     * Public entry for the AQI label refresh, called from onResume.
     */
    public void refreshAqi() {
        refreshAqiText();
    }

    /**
     * Reads cityList and currentArea straight from the fragment, so notifyDataSetChanged after
     * changing currentArea is enough to move the highlight.
     */
    class CityListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Reassigned on every getView call; it only carries the holder for the row being built.
         */
        private ItemViewHolder holder;

        public CityListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list shows an empty picker instead of failing.
            return cityList == null ? 0 : cityList.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions and a null list return null rather than throwing.
            return cityList != null && position >= 0 && position < cityList.size() ? cityList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // New rows are inflated without a parent, and the holder is kept as the view's tag
                // so recycled rows skip the lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.pollution_rank_item, null);
                holder = new ItemViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.pollution_rank_text);
                holder.iconView = (ImageView) convertView.findViewById(R.id.pollution_rank_select);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // Long city names wrap to at most two lines and end with an ellipsis.
            holder.titleText.setMaxLines(2);
            holder.titleText.setEllipsize(TextUtils.TruncateAt.END);

            MenuItemCity item = cityList.get(position);
            String text = item.getAreaName();
            // The default city gets a suffix marking it as the current default, appended after the
            // name.
            String defText = item.isDefault() ? "（当前默认）" : null;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(text);
            // The row matching currentArea by area id, the pending choice, gets 16 sp text and the
            // selected icon; every other row gets 15 sp and the unselected icon, which also resets
            // recycled rows.
            if (currentArea != null && currentArea.getAreaId().equals(item.getAreaId())) {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.iconView.setBackgroundResource(R.drawable.selected);
            } else {
                holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                holder.iconView.setBackgroundResource(R.drawable.unselected);
            }
            if (!TextUtils.isEmpty(defText)) {
                int start = builder.length();
                builder.append(defText);
            }
            holder.titleText.setText(builder);
            return convertView;
        }
    }

    class ItemViewHolder {
        TextView titleText;
        ImageView iconView;
    }

    /**
     * Picks the row to scroll to: lists of five or fewer always start at the top, otherwise the
     * default city is placed with three rows above it when it sits at index 5 or later.
     */
    private int findDefaultCityIndex(List<MenuItemCity> cityList) {
        int index = 0;

        if (cityList != null && cityList.size() > 5) {
            for (int i = 0; i < cityList.size(); i++) {
                MenuItemCity city = cityList.get(i);
                if (city.isDefault()) {
                    index = i;
                    break;
                }
            }
            // With eight cities and the default at index 6 the list scrolls to 3; a default at
            // index 2, or no default at all, gives 0.
            if (index >= 5) {
                index = index - 3;
            } else {
                index = 0;
            }
        }
        return index;
    }

    private void showCityPicker() {
        // The city list is reloaded on every open, so cities added since the last picker appear.
        this.cityList = AreaStore.getMenuCities(context, true);
        // Starts the pending selection at the stored default, so the highlight first marks the
        // current default.
        currentArea = AreaStore.getDefaultArea(context);
        // Computed before the dialog exists and applied after the adapter is set.
        int selection = findDefaultCityIndex(cityList);
        dialog = WeatherDialog.getListDialog(context, "选择城市",null, "确定", "取消", new WeatherDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(WeatherDialog dialog) {
                        // Nothing is saved when no city is selected or the selected one is
                        // international.
                        if (currentArea == null || currentArea.isInternational()) {
                            return;
                        }
                        String areaId = currentArea.getAreaId();
                        AreaStore.setDefaultArea(context, areaId);
                        // Removes the changed_city preference when a new default is stored.
                        PrefUtils.remove("changed_city");
                        // 更改桌面和通知栏的信息
                        if (WidgetNameProvider.hasWidget(context) || ResidentNotificationHelper.isEnabled()) {
                            Intent intent = new Intent("default_city");
                            Bundle bundle = new Bundle();
                            intent.putExtras(bundle);
                            context.sendBroadcast(intent);
                        }
                        // 同步定时推送中的城市数据
                        PushSync.sync();
                        // Reloads the stored default into currentArea and the label, then
                        // broadcasts the menu refresh so other listeners update their city items.
                        reloadCurrentArea(context);
                        sendCityChangedBroadcast();
                    }
                });

        dialog.show();
        // The list view is taken from the dialog after show and given a transparent background
        // before the adapter is attached.
        ListView listView = dialog.getContentListView();
        listView.setBackgroundColor(Color.TRANSPARENT);
        final CityListAdapter adapter = new CityListAdapter(context);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only changes the pending selection and redraws the highlight; nothing is
                // stored until confirm.
                currentArea = cityList.get(position);
                adapter.notifyDataSetChanged();
            }
        });

        // Positions the list so the default city is near the top, using the index from
        // findDefaultCityIndex.
        listView.setSelection(selection);
    }
    
    /**
     * Broadcast sent after a confirmed city change so receivers listening for menu refreshes
     * rebuild their items.
     */
    private void sendCityChangedBroadcast() {
        Intent intent = new Intent("broadcase_refresh_menuitems");
        context.sendBroadcast(intent);
    }

    /**
     * Keeps the resident switch in step with enable and cancel broadcasts sent from elsewhere,
     * without rerunning the enable or disable steps in onCheckedChanged.
     */
    public class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Trace.d("jy", "Settingfragment NotificationReceiver" + intent.getAction());
            // Broadcasts can arrive from onCreate on, before onCreateView has bound the switch, so
            // they are ignored until it exists.
            if (context == null || intent == null || residentSwitch == null) {
                return;
            }
            String action = intent.getAction();
            // Set while the switch moves, so the event it fires is skipped and does not switch the
            // resident notification; cleared after, as a switch already in place fires none.
            ignoreSwitchEvent = true;
            // Actions other than the two registered ones change nothing, and the flag is simply
            // lowered again below.
            switch (action) {
                case "action_open_resident_notification_weather2345":
                    residentSwitch.setChecked(true);
                    break;
                case "action_cancel_resident_notification_weather2345":
                    residentSwitch.setChecked(false);
                    break;
                default:
                    break;
            }
            ignoreSwitchEvent = false;
        }
    }

    /**
     * The scroll to the resident row happens on the next onResume, not when this is called.
     */
    public void setScrollToTopPending(final boolean scrollToTopPending) {
        this.scrollToTopPending = scrollToTopPending;
    }

    private void noop() {
    }

    /**
     * Registered against the host activity in onCreate; any failure is printed and the fragment
     * continues without the receiver.
     */
    private void registerNotificationReceiver() {
        try {
            notificationReceiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_cancel_resident_notification_weather2345");
            filter.addAction("action_open_resident_notification_weather2345");
            activity.registerReceiver(notificationReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs in onDestroy; exceptions, such as unregistering a receiver that was never registered,
     * are printed rather than thrown.
     */
    private void unregisterNotificationReceiver() {
        try {
            if (notificationReceiver != null) {
                activity.unregisterReceiver(notificationReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
