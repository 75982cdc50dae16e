/*
 * Shows the app's about screen: it fills in the version, rewrites several row labels and
 * visibilities, decides whether the page may scroll, and routes every tap through one shared click
 * listener. Tapping the update row shows a loading dialog and starts a check on the shared
 * UpdateManager. The static callback then swaps the check label for the new-version marker or
 * reports that the app is current, records the outcome under the needupdate preference and
 * dismisses the dialog. onCreate reads that preference again, so a found update stays marked on
 * the next visit. Other rows open WebViewActivity pages, and rapid taps on the version text or the
 * title reveal hidden actions.
 */
package com.zalrevio.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.advertise.config.AdConfig;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.utils.ViewUtils;
import com.zalrevio.homepage.WebViewActivity;
import com.zalrevio.update.UpdateCallback;
import com.zalrevio.update.UpdateManager;
import com.zalrevio.update.UpdateResponse;
import com.zalrevio.view.CustomScrollView;
import com.zalrevio.view.LoadingDialog;

import java.lang.ref.WeakReference;

public class AboutUsActivity extends BaseActivity {

    /**
     * Shows the version string and also serves as the hidden trigger for showDeviceInfo after
     * rapid repeated taps.
     */
    private TextView versionText;

    private ImageView backButton = null;

    /**
     * Row that starts an update check; its click branch either hides the marker or begins a
     * network check, depending on whether updates are enabled.
     */
    private RelativeLayout newVersionUpdateLayout = null;

    /**
     * 检查更新
     */
    private View checkUpdateView = null;

    /**
     * 发现新版本
     */
    private View newVersionView = null;

    /**
     * 天气官网
     */
    private RelativeLayout officialSiteLayout = null;

    /**
     * 电脑版
     */
    private RelativeLayout desktopLayout = null;

    /**
     * 手机版
     */
    private RelativeLayout mobileLayout = null;

    /**
     * 隐私策略
     */
    private RelativeLayout policyLayout;

    /**
     * Created anew for each check started from the update row, and kept in a field so that the
     * callback and onStop can dismiss it.
     */
    private LoadingDialog loadingDialog = null;

    private RelativeLayout titleLayout = null;

    private LinearLayout contentLayout = null;

    private CustomScrollView scrollView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtils.setStatusBarMargin(findViewById(R.id.title_layout));

        versionText = (TextView) findViewById(R.id.tv_version);
        backButton = (ImageView) findViewById(R.id.about_us_back);

        newVersionUpdateLayout = (RelativeLayout) findViewById(R.id.about_us_new_version_update);
        checkUpdateView = findViewById(R.id.about_us_check_update);
        newVersionView = findViewById(R.id.about_us_new_version);

        officialSiteLayout = (RelativeLayout) findViewById(R.id.about_us_guan_wang);
        desktopLayout = (RelativeLayout) findViewById(R.id.about_us_diannao);
        mobileLayout = (RelativeLayout) findViewById(R.id.about_us_mobile);
        policyLayout = (RelativeLayout) findViewById(R.id.about_us_policy);

        ClickHandler clickHandler = new ClickHandler();
        backButton.setOnClickListener(clickHandler);
        newVersionUpdateLayout.setOnClickListener(clickHandler);
        officialSiteLayout.setOnClickListener(clickHandler);
        desktopLayout.setOnClickListener(clickHandler);
        mobileLayout.setOnClickListener(clickHandler);
        policyLayout.setOnClickListener(clickHandler);

        versionText.setOnClickListener(clickHandler);

        // needupdate is written "yes" when a callback shows an update and "no" when none is found,
        // so an update found earlier is marked as soon as the screen opens, without a new check.
        String needupdate = PrefUtils.getString("needupdate");
        if ("yes".equals(needupdate)) {
            checkUpdateView.setVisibility(View.GONE);
            newVersionView.setVisibility(View.VISIBLE);
        }
        String currentVersion = AppUtils.getAppVersion();
        String version = "版本信息 : " + currentVersion;
        versionText.setText(version);

        contentLayout = (LinearLayout) findViewById(R.id.sc_view_content);
        scrollView = (CustomScrollView) findViewById(R.id.sc);

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);

        // The variant flags pick a replacement logo; when neither is set, the layout's own logo
        // stays.
        if (AdConfig.isDoov()) {
            contentLayout.findViewById(R.id.about_logo).setBackgroundResource(R.drawable.doov_about_logo);
        } else {
            if (AdConfig.isDoov2()) {
                contentLayout.findViewById(R.id.about_logo).setBackgroundResource(R.drawable.doov2_about_logo);
            }
        }

        ((TextView) titleLayout.findViewById(R.id.about_product_title)).setText(R.string.doov_product_about);
        ((TextView) contentLayout.findViewById(R.id.diannaoban)).setText("气象数据 : ");
        ((TextView) contentLayout.findViewById(R.id.guanwangwangzhi)).setText("天气官网 : ");
        ((TextView) contentLayout.findViewById(R.id.tianqiguanwang_content)).setText("http://m.weather-site.example/");
        contentLayout.findViewById(R.id.about_us_array_guanwang).setVisibility(View.INVISIBLE);
        contentLayout.findViewById(R.id.about_us_array).setVisibility(View.INVISIBLE);
        contentLayout.findViewById(R.id.about_us_arrow_diannaoban_content).setVisibility(View.INVISIBLE);
        ((TextView) contentLayout.findViewById(R.id.diannaoban_content)).setText("中国气象局气象数据");
        ((TextView) contentLayout.findViewById(R.id.diannaoban_content)).setTextColor(getResources().getColor(R.color.warning_identity_color));
        // setOnClickListener above made this row clickable; turning that off afterwards means taps
        // on it no longer reach the desktop branch in ClickHandler.
        desktopLayout.setClickable(false);
        contentLayout.findViewById(R.id.about_us_mobile).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.about_provide_from).setVisibility(View.GONE);
        // The title view has no field, so ClickHandler matches it by id in its last branch.
        titleLayout.findViewById(R.id.about_product_title).setOnClickListener(clickHandler);

        // Only allow scrolling when the content is clearly taller than the visible area
        int contentHeight = ViewUtils.measureHeight(contentLayout);
        // Available height is the screen height minus the status bar and title bar. Example: 1920
        // - 60 - 140 = 1720, so the threshold is 1806; content 1780 high stays fixed, while
        // content 1900 high scrolls.
        int viewHeight = DisplayUtils.getScreenHeight(this) - DisplayUtils.getStatusBarHeight(this) - ViewUtils.measureHeight(titleLayout);
        if (contentHeight > viewHeight * 1.05f) {
            scrollView.setCanScroll(true);
        } else {
            scrollView.setCanScroll(false);
        }
    }

    /**
     * The flag is set on the shared manager instance before every check, so each check started
     * here is explicitly non-silent whatever another caller set before.
     */
    private void checkForUpdate() {
        VersionCheckCallback callback = new VersionCheckCallback(this);
        UpdateManager.getInstance().setSilent(false);
        UpdateManager.getInstance().checkUpdate(getApplicationContext(), callback);
    }

    /**
     * Static and holding only a weak reference, so a pending check does not keep a closed activity
     * alive; once the activity is gone, every callback here finds null and does nothing.
     */
    static class VersionCheckCallback implements UpdateCallback {

        private WeakReference<AboutUsActivity> activityRef;

        public VersionCheckCallback(AboutUsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateAvailable(UpdateResponse response) {
            // A null response is ignored, so the loading dialog stays up until onStop dismisses
            // it.
            if (response != null) {
                showUpdate(response);
            }
        }

        @Override
        public void onNoUpdate(UpdateResponse response) {
            AboutUsActivity activity = activityRef.get();
            if (activity != null) {
                Toast.makeText(WeatherApplication.getInstance(), "已经是最新版本", Toast.LENGTH_SHORT).show();
                PrefUtils.putString("needupdate", "no");
                // Only the marker is hidden; the check label is left as it is.
                if (activity.newVersionView.getVisibility() == View.VISIBLE) {
                    activity.newVersionView.setVisibility(View.INVISIBLE);
                }
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            }
        }

        @Override
        public void onUpdateCached(UpdateResponse response) {
            if (response != null) {
                showUpdate(response);
            }
        }

        @Override
        public void onUpdateDownloaded(UpdateResponse response) {
            showUpdate(response);
        }

        private void showUpdate(UpdateResponse response) {
            AboutUsActivity activity = activityRef.get();
            if (activity != null) {
                activity.checkUpdateView.setVisibility(View.GONE);
                activity.newVersionView.setVisibility(View.VISIBLE);
                // Dismissal is skipped while the activity is finishing, but the update dialog is
                // still requested with it.
                if (!activity.isFinishing()) {
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                }
                UpdateManager.getInstance().showUpdateDialog(activity, response);
                try {
                    PrefUtils.putString("needupdate", "yes");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Non-static so it can call finish and startActivity and read the activity's view fields;
     * branches compare the clicked view against those fields by identity.
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                finish();
                overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
            } else if (v == newVersionUpdateLayout) {
                // With updates disabled no check runs; the click only hides a stale new-version
                // marker.
                if (!UpdateManager.getInstance().isUpdateEnabled()) {

                    if (newVersionView.getVisibility() == View.VISIBLE) {
                        newVersionView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Without a network, neither the dialog nor the check is started.
                    if (!NetStateUtils.isNetworkAvailable(AboutUsActivity.this)) {
                        Toast.makeText(AboutUsActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    } else {
                        loadingDialog = LoadingDialog.getProgressDialog(AboutUsActivity.this, "检查更新", "正在检测更新，请稍候...");
                        // The dialog is shown only when the context field is set and not
                        // finishing, but the check starts either way.
                        if (context != null && !((Activity) context).isFinishing()) {
                            loadingDialog.show();
                        }
                        checkForUpdate();
                    }
                }

            } else if (v == officialSiteLayout) {

                // Each web row passes the same four extras to WebViewActivity, differing only in
                // URL and title, and opens with the slide-in animation, while both exit paths use
                // slide-out.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("Title", "天气预报官网");
                intent.putExtra("URL", "http://m.weather-site.example/");
                intent.putExtra("Data", "");
                intent.putExtra("ShowShare", false);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);

            } else if (v == desktopLayout) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("URL", "http://www.weather-site.example/?vmod=pc");
                intent.putExtra("Title", "电脑版");
                intent.putExtra("Data", "");
                intent.putExtra("ShowShare", false);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
            } else if (v == mobileLayout) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("URL", "http://m.weather-site.example/");
                intent.putExtra("Title", "手机网页版");
                intent.putExtra("Data", "");
                intent.putExtra("ShowShare", false);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
            } else if (v == policyLayout) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setClass(AboutUsActivity.this, WebViewActivity.class);
                intent.putExtra("URL", "http://m.weather-site.example/public/privacy.htm?qq-pf-to=pcqq.c2c");
                intent.putExtra("Title", "隐私政策");
                intent.putExtra("Data", "");
                intent.putExtra("ShowShare", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.keep_position);
            } else if (v == versionText) {
                showDeviceInfo();
            } else if (v.getId() == R.id.about_product_title) {
                toggleStatisticLog();
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses a loading dialog still showing when the screen stops; a callback arriving
        // later finds it not showing and skips its own dismissal.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key mirrors the back button, including its exit animation; returning true
        // consumes the event so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Shared by showDeviceInfo and toggleStatisticLog, so taps on the version text and on the
     * title count toward one streak as long as each comes within 300 ms of the previous one.
     */
    private int clickCount = 0;
    private long lastClickTime = 0;

    /**
     * 点击5次显示设备信息
     */
    private void showDeviceInfo() {
        // A gap over 300 ms starts a new streak at 1. Example: taps at 0, 200, 400, 600 and 800 ms
        // give counts 1, 2, 3, 4 and 5, and the fifth shows the info.
        if (System.currentTimeMillis() - lastClickTime > 300) {
            clickCount = 1;
        } else {
            clickCount++;
            // The count resets to 0 after showing, so the next display needs another five taps
            // whether or not they follow quickly.
            if (clickCount >= 5) {
                String deviceInfo = AppUtils.getDeviceInfo(WeatherApplication.getInstance());
                if (!TextUtils.isEmpty(deviceInfo)) {
                    Toast.makeText(WeatherApplication.getInstance(), deviceInfo, Toast.LENGTH_SHORT).show();
                }
                clickCount = 0;
            }
        }
        // Updated on every tap, so the 300 ms window is measured from the previous tap, not from
        // the start of the streak.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Uses the same streak counting as showDeviceInfo, but the tenth rapid tap flips the
     * enable_statistic_log preference and toasts the state now in effect.
     */
    private void toggleStatisticLog() {
        if (System.currentTimeMillis() - lastClickTime > 300) {
            clickCount = 1;
        } else {
            clickCount++;
            // Because the count resets to 0 on reaching 10, the toggle fires once per ten-tap
            // streak. Example: a stored false becomes true and the "on" text is shown.
            if (clickCount == 10) {
                boolean enabled = PrefUtils.getBoolean("enable_statistic_log", false);
                PrefUtils.putBoolean("enable_statistic_log", !enabled);
                String text = enabled ? "统计log关闭" : "统计log开启";
                Toast.makeText(WeatherApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                clickCount = 0;
            }
        }
        lastClickTime = System.currentTimeMillis();
    }

}
