/*
 * Shows a web page or inline HTML passed in through intent extras, inside a WebView with its own
 * action bar, progress bar and error page. onCreate reads the extras through initWebViewData and
 * styles the status bar with setStatusBar. It then inflates the WebView into its parent frame and
 * wires the buttons, and initWebView configures the WebView and starts the load. The WebView
 * clients write shared fields (mCurrentPageUrl, mWebViewReceivedTitle) that the retry button and
 * the share flow read later. Downloads go to ApkDownloader, non-web links open other apps, and a
 * "clear_webview_activity" broadcast closes the screen; onNewIntent reuses the same WebView for a
 * new URL.
 */
package com.zalrevio.homepage;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrevio.INoProguard;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.ApkDownloader;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DisplayUtils;
import com.zalrevio.utils.DownloadDirUtils;
import com.zalrevio.utils.FileSizeUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.android2345.core.utils.ToastUtils;
import com.zalrevio.utils.ViewEffectUtils;
import com.android2345.core.utils.ViewUtils;
import com.zalrevio.homepage.common.callback.ShareCallback;
import com.zalrevio.homepage.banner.BannerUtils;
import com.zalrevio.homepage.bean.AppInfoEntity;
import com.android2345.core.utils.NetStateUtils;
import com.zalrevio.share.ShareUtils;
import com.zalrevio.view.SRProgressBar;

import java.lang.reflect.Method;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener, INoProguard{

    /**
     * Error page views: setPageErrorLayoutVisible shows them after a failed main-page load or an
     * offline navigation, and the retry button reloads mCurrentPageUrl.
     */
    private View mPageErrorLayout;
    private ImageView mPageErrorLogo;
    private TextView mPageErrorMsg;
    private Button mPageErrorRetry;

    /**
     * Intent extra keys read by initWebViewData and setStatusBar; any caller building the launch
     * intent must use these names.
     */
    public static final String WEB_VIEW_DATA_URL = "URL";

    public static final String WEB_VIEW_ENTRANCE_TYPE = "Type";

    public static final String WEB_VIEW_DATA_DATA = "Data";

    public static final String WEB_VIEW_DATA_BACKMAIN = "backMain";

    public static final String WEB_VIEW_DATA_NOTIFIID = "notifiId";

    public static final String WEB_VIEW_DATA_TITLE = "Title";

    public static final String WEB_VIEW_DATA_SHARE = "ShowShare";

    public static final String WEB_VIEW_HOME_BANNER_CLICK_INDEX = "homeBannerClickIndex";

    public static final String WEB_VIEW_IS_FORM_SHORT_CUT = "isFromShortCut";

    public static final String WEB_VIEW_IS_DOWNLOAD_NOTIFI = "is_download_notify";

    public static final String WEB_VIEW_STATISTIC_PREFIX = "web_view_statistic_prefix";

    private WebView mWebView;
    /**
     * Stays true for the rest of the activity's life once set; nothing resets it.
     */
    private boolean swipeListenerAdded;
    private View mBackButton;
    private View mCloseView;
    private TextView mTitleView;
    private View mIvShare;
    private View mActionBar;
    private View mRootView;

    private FrameLayout mWebViewParent;

    private String mWebViewData;
    private String mWebViewEntranceType;
    private String mWebViewTitle;

    private String mWebViewUrl;
    /**
     * Last title reported by WebChromeClient, or the launch URL when the reported title is empty;
     * shareUrl uses it when the WebView itself has no title.
     */
    private String mWebViewReceivedTitle;
    private boolean mWebViewShowShare;

    private boolean mWebViewBackMain;

    private String mWebViewStatisticPrefix;

    /**
     * -1 when the extra is absent; onCreate cancels the notification with this id only when it is
     * zero or more.
     */
    private int mWebViewNotifiId;

    /**
     * Created in initWebViewData, registered in onCreate and unregistered in onDestroy, so all
     * three must refer to the same instance.
     */
    private BroadcastReceiver mFinishReceiver;

    private SRProgressBar mProgressBar;

    /**
     * Built while the activity is constructed, so it posts to the main thread; pullShare uses it
     * to move work off the JavaScript bridge thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Defaults to true when the extra is missing, and is copied into every AppInfoEntity the
     * download listener builds.
     */
    private boolean isNotify;

    private static final String WEB_USER_AGENT = "Mozilla/5.0 (Linux; U; Android 4.2.2; zh-cn; Galaxy Nexus Build/JDQ39) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30; 2345_android_app ";

    /**
     * Written in onPageStarted; until the first page starts it is null, and the retry button then
     * does nothing.
     */
    private String mCurrentPageUrl;

    /**
     * Returns true when at least one activity resolves the intent; a NullPointerException from the
     * context or package manager yields false instead of crashing.
     */
    public static boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0)
                    .isEmpty();
        } catch (final NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns the label of the app that owns the first resolved activity; when several apps match,
     * only the first in the list is used, and an empty string comes back when none match or the
     * lookup throws.
     */
    public static String getTargetAppName(Context context, Intent intent) {
        PackageManager pm;
        try {
            pm = context.getPackageManager();
            List<ResolveInfo> in = pm.queryIntentActivities(intent, 0);
            if (in != null && in.size() > 0) {
                ActivityInfo ai = in.get(0).activityInfo;
                return pm.getApplicationLabel(ai.applicationInfo).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Loading about:blank first clears the old page, so the previous content is not left on
        // screen while the new URL loads.
        mWebView.loadUrl("about:blank");

        // Only the fields are refreshed here: unlike onCreate, the title text is not set from the
        // new title extra and no notification is cancelled.
        initWebViewData(intent);

        mWebView.loadUrl(mWebViewUrl);

        setStatusBar(intent);
    }

    /**
     * Returns early without an intent or action bar, which is why onCreate finds mRootView and
     * mActionBar before calling it. Swipe-back is first switched off on every call and switched
     * back on only inside the one-time block, so a later info-flow intent leaves swipe-back
     * disabled.
     */
    private void setStatusBar(Intent intent) {
        if (intent == null || mActionBar == null) {
            return;
        }

        boolean isFromShortCut = intent.getBooleanExtra(WEB_VIEW_IS_FORM_SHORT_CUT, false);
        String type = intent.getStringExtra(WEB_VIEW_ENTRANCE_TYPE);
        boolean isInfoFlow = TextUtils.equals(type, "info_flow_model_tag")
                || TextUtils.equals(type, "type_interactive");

        setSwipeBackEnable(false);
        // Shortcut entry hides the action bar and lets the root fit system windows, so the content
        // sits below a solid status bar; other entries use a transparent status bar and push the
        // action bar down by a margin instead.
        if (isFromShortCut) {
            mActionBar.setVisibility(View.GONE);
            mRootView.setFitsSystemWindows(true);

            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        } else if (!isFromShortCut) {

            mActionBar.setVisibility(View.VISIBLE);
            StatusBarUtils.setTransparentStatusBar(this);
            mRootView.setFitsSystemWindows(false);

            StatusBarUtils.setStatusBarMargin(mActionBar);

            //只有以资讯的形式进入，才支持侧滑关闭
            // The swipe listener is added once; a later intent keeps it.
            if (isInfoFlow && !swipeListenerAdded) {
                swipeListenerAdded = true;
                setSwipeBackEnable(true);

                getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
                    @Override
                    public void onEdgeTouch(int edgeFlag) {

                    }

                    @Override
                    public void onScrollStateChange(int state, float scrollPercent) {
                        // Logs the right-swipe close event only at state 2 with at least 30%
                        // scrolled: a release at 0.45 logs it, 0.2 does not.
                        if (state == 2 && scrollPercent >= 0.3f) {
                            StatisticsUtils.onEvent(WeatherApplication.getInstance(), "资讯详情页关闭_右滑");
                        }

                        // When the swipe returns to state 0, the WebView is asked to lay out
                        // again.
                        if (state == 0) {
                            WebViewActivity.this.invalidateWebView();
                        }
                    }

                    @Override
                    public void onScrollOverThreshold() {

                    }
                });
            }
        }
    }

    /**
     * requestLayout only, with no reload; this is a no-op once onDestroy has nulled mWebView.
     */
    private void invalidateWebView() {
        if (mWebView != null) {
            mWebView.requestLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载Activity视图
        try {
            // An inflation failure is only logged; every view lookup below assumes this layout was
            // set.
            setContentView(R.layout.activity_web_view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRootView = findViewById(R.id.web_view_root_box);
        mActionBar = findViewById(R.id.action_bar);

        setStatusBar(getIntent());

        initWebViewData(getIntent());

        // Runs before any WebView exists, so the accessibility change is in place before the
        // WebView is created.
        disableAccessibility(this);

        addStatisticsEvent();

        mProgressBar = (SRProgressBar) findViewById(R.id.progress_bar);

        // Inflated with the application context and no parent, then inserted at index 0 so the
        // other children of the frame draw above it.
        mWebView = (WebView) LayoutInflater.from(WeatherApplication.getInstance())
                .inflate(R.layout.layout_webview, null);

        mWebViewParent = (FrameLayout) findViewById(R.id.fl_webview_parent);

        mWebViewParent.addView(mWebView, 0);

        mTitleView = (TextView) findViewById(R.id.title_text);

        mBackButton = findViewById(R.id.back_btn);

        mCloseView = findViewById(R.id.close_container);

        mIvShare = findViewById(R.id.iv_web_share);
        mIvShare.setOnClickListener(this);

        ViewEffectUtils.addClickEffect(mIvShare);

        int backBtnWidth = ViewUtils.getViewWidth(mBackButton);

        int screenWidth = DisplayUtils.getScreenWidth(this);

        // Leaves the back button's width plus 10 on both sides: on a 1080-wide screen with a
        // 120-wide back button, the title may be 1080 - 2 * 130 = 820 wide.
        int maxTextWidth = screenWidth - (backBtnWidth + 10) * 2;

        mTitleView.setMaxWidth(maxTextWidth);

        mPageErrorLayout = findViewById(R.id.page_error_layout);
        mPageErrorLogo = (ImageView) findViewById(R.id.page_error_logo);
        mPageErrorMsg = (TextView) findViewById(R.id.page_error_msg);
        mPageErrorRetry = (Button) findViewById(R.id.page_error_retry);

        // Clears the notification that launched this page, when the launcher supplied its id.
        if (mWebViewNotifiId >= 0) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(mWebViewNotifiId);
        }

        // A title passed by the caller wins: onReceivedTitle only writes the page title when this
        // extra was empty.
        if (!TextUtils.isEmpty(mWebViewTitle)) {
            mTitleView.setText(mWebViewTitle);
        }

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks back through the WebView history first, and closes the screen only when
                // there is no history left.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    dealWithBackEvent();
                }
            }
        });

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtils.onEvent(WeatherApplication.getInstance(), "资讯详情页关闭_点击");
                dealWithBackEvent();
            }
        });

        mPageErrorRetry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Offline, it shows a toast unless the tap came too soon after the last one;
                // online, it reloads the last started URL and hides the error page.
                if(!NetStateUtils.isNetworkAvailable(WebViewActivity.this)){
                    if (!ClickUtils.isFastClick()) {
                        Toast.makeText(WebViewActivity.this, "请连接网络", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!TextUtils.isEmpty(mCurrentPageUrl)) {
                        mWebView.loadUrl(mCurrentPageUrl);
                        setPageErrorLayoutVisible(false);
                    }
                }
            }
        });

        // initWebView must come after all the view lookups, because its clients update
        // mProgressBar, mCloseView and the error views.
        setPageErrorLayoutVisible(false);

        initWebView();

        // Runs after initWebViewData has created mFinishReceiver, so a real receiver is
        // registered.
        registerAllReceivers();
    }

    private void addStatisticsEvent() {
        // Matches "news" in any letter case, so "NEWS" from a notification also logs the entry
        // event.
        if (!TextUtils.isEmpty(mWebViewEntranceType) && "news".equalsIgnoreCase(mWebViewEntranceType)) {
            StatisticsUtils.onEvent(this, "通知栏_进入资讯落地页");
        }
    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false); // 去除缩放控制条
        }
        if (!TextUtils.isEmpty(mWebViewEntranceType) && mWebViewEntranceType.equals("iflyAd")) {
        }

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Skips empty URLs and zero-length content; an unknown length such as -1 still
                // passes and starts a download.
                if (!TextUtils.isEmpty(url) && contentLength != 0) {

                    try {

                        AppInfoEntity appInfoEntity = new AppInfoEntity();
                        appInfoEntity.setUrl(url);
                        appInfoEntity.setName(DownloadDirUtils.getFileName(url));
                        appInfoEntity.setFileName(DownloadDirUtils.getFileName(url));

                        appInfoEntity.setNotify(isNotify);
                        appInfoEntity.setStatisticName(mWebViewStatisticPrefix);

                        // On Wi-Fi the download starts at once; on other networks the user
                        // confirms first, in a dialog giving the file name (or "app" when there is
                        // none) and the formatted size.
                        if (NetStateUtils.isWifi(WeatherApplication.getInstance())) {
                            ApkDownloader.download(WeatherApplication.getInstance(), appInfoEntity);
                        } else {
                            String contentLengthText = FileSizeUtils.formatFileSize(contentLength);

                            String appName = "app";
                            if (!TextUtils.isEmpty(appInfoEntity.getName())) {
                                appName = appInfoEntity.getName();
                            }
                            String downloadTipStr = "将下载" + appName + "，约" + contentLengthText + "，是否继续？";

                            ApkDownloader.downloadWithConfirm(WebViewActivity.this, appInfoEntity, downloadTipStr, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.getSettings().setAllowFileAccess(true);

        CookieManager.getInstance().setAcceptCookie(true);

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Mirrors the WebView's 0–100 loading progress onto the custom progress bar.
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                mProgressBar.setProgress(progress);
            }

            public void onReceivedTitle(WebView view, String title) {
                mWebViewReceivedTitle = TextUtils.isEmpty(title) ? mWebViewUrl : title;
                if (TextUtils.isEmpty(mWebViewTitle) && !TextUtils.isEmpty(title) && mTitleView != null) {
                    mTitleView.setText(title);
                }
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself.
                boolean result = true;
                // Offline, the error page is shown and the URL is not loaded.
                if (!NetStateUtils.isNetworkAvailable(view.getContext())) {
                    setPageErrorLayoutVisible(true);
                } else {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // 非网络链接且有应用可处理时，跳转到对应应用
                    if (!URLUtil.isNetworkUrl(url)
                            && deviceCanHandleIntent(getApplicationContext(), in)) {
                        String targetAppName = getTargetAppName(getApplicationContext(), in);
                        statisticAppJump(targetAppName);
                        try {
                            startActivity(in);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        result = false;
                    }
                }


                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //保存url
                mCurrentPageUrl = url;

                // Starts the bar at 2 so a small sliver is visible as soon as a page begins
                // loading.
                setLoadingProgress(2f);
                setLoadProgressBarVisible(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Skipped while finishing: dealWithBackEvent has already hidden the progress view,
                // and mCloseView is left unchanged.
                if (!isFinishing()) {
                    if (mCloseView != null && mWebView != null) {
                        // The close button is shown only when there is history to go back through;
                        // otherwise the back button already closes the screen.
                        int leftCloseType = mWebView.canGoBack() ? View.VISIBLE : View.GONE;
                        mCloseView.setVisibility(leftCloseType);
                    }
                    setLoadingProgress(100f);
                    setLoadProgressBarVisible(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                try {
                    // Only a failure of the launch URL shows the error page, so failures of later
                    // pages or of other URLs are ignored; a null failingUrl throws here and is
                    // caught.
                    if (failingUrl.equals(mWebViewUrl)) {
                        setPageErrorLayoutVisible(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of continuing with the page.
                handler.cancel();
            }

        });

        // Nothing is loaded without a URL. The JavaScript interface is added only in this case,
        // and inline HTML is shown only when a URL is also given: loadDataWithBaseURL then
        // replaces the URL load.
        if (!TextUtils.isEmpty(mWebViewUrl)) {
            mWebView.loadUrl(mWebViewUrl);
            mWebView.addJavascriptInterface(this, "calendarCallback");
            if (!TextUtils.isEmpty(mWebViewData)) {
                mWebView.loadDataWithBaseURL(null, mWebViewData, "text/html",
                        "UTF-8", null);
            }

        }

    }

    /**
     * Logs only when a statistic prefix was passed in, using "APP" when the target app's name is
     * empty.
     */
    private void statisticAppJump(String targetAppName) {
        if (!TextUtils.isEmpty(mWebViewStatisticPrefix)) {
            String targetAppNameStr = TextUtils.isEmpty(targetAppName) ? "APP" : targetAppName;
            StatisticsUtils.onEvent(getApplicationContext(), mWebViewStatisticPrefix + "_跳转" + targetAppNameStr);
        }
    }

    /**
     * Called from page JavaScript; any exception while checking the package is reported as not
     * installed.
     */
    @JavascriptInterface
    public boolean isCalendarInstall() {
        try {
            String calendarPackage = "com.calendar2345";
            return AppUtils.isAppInstalled(this, calendarPackage);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 注：js回调不在主线程执行，因此通过mHandler切回主线程进行分享
     */
    @JavascriptInterface
    public void pullShare() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                shareUrl();
            }
        });
    }

    /**
     * Only on API 17, and only while accessibility is enabled, it calls the manager's hidden
     * setState(int) through reflection with 0; reflection failures are logged and otherwise
     * ignored.
     */
    private void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager.isEnabled()) {
                    Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState", Integer.TYPE);
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(accessibilityManager, 0);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * Overwrites every field from the new intent, with these defaults when an extra is missing:
     * share and backMain false, notification id -1, notify true. Any banner index other than -1 is
     * recorded, and the jump event is logged when a statistic prefix is present.
     */
    protected void initWebViewData(Intent data) {
        mWebViewUrl = data.getStringExtra(WEB_VIEW_DATA_URL);
        mWebViewEntranceType = data.getStringExtra(WEB_VIEW_ENTRANCE_TYPE);
        mWebViewData = data.getStringExtra(WEB_VIEW_DATA_DATA);
        mWebViewTitle = data.getStringExtra(WEB_VIEW_DATA_TITLE);
        mWebViewShowShare = data.getBooleanExtra(WEB_VIEW_DATA_SHARE, false);
        mWebViewBackMain = data.getBooleanExtra(WEB_VIEW_DATA_BACKMAIN, false);
        mWebViewNotifiId = data.getIntExtra(WEB_VIEW_DATA_NOTIFIID, -1);
        mWebViewStatisticPrefix = data.getStringExtra(WEB_VIEW_STATISTIC_PREFIX);

        if (!TextUtils.isEmpty(mWebViewStatisticPrefix)) {
            StatisticsUtils.onEvent(getApplicationContext(), mWebViewStatisticPrefix + "_跳转M版");
        }

        isNotify = data.getBooleanExtra(WEB_VIEW_IS_DOWNLOAD_NOTIFI, true);

        int index = data.getIntExtra(WEB_VIEW_HOME_BANNER_CLICK_INDEX, -1);
        if(index != -1) {
            BannerUtils.recordClickIndex(index);
        }



        // Made once: the registered receiver stays the one onDestroy unregisters.
        if (mFinishReceiver == null) mFinishReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "clear_webview_activity".equals(intent.getAction())) {
                    WebViewActivity.this.finish();
                }
            }
        };
    }

    /**
     * Must run after initWebViewData; registration errors are logged rather than thrown.
     */
    private void registerAllReceivers() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("clear_webview_activity");
            registerReceiver(mFinishReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws, and that is caught and logged
     * here.
     */
    private void unRegisterAllReceivers() {
        try {
            unregisterReceiver(mFinishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setLoadingProgress(float progress) {
        mProgressBar.setProgress(progress);
    }

    protected void setLoadProgressBarVisible(boolean visible) {
        if(visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the bar keeps its place in the layout.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    protected void setPageErrorLayoutVisible(boolean visible) {
        if (visible) {
            // The message is chosen from the network state at the moment the error page is shown.
            if (NetStateUtils.isNetworkAvailable(this)) {
                mPageErrorMsg.setText("网络不稳定，请点击重试。");
            } else {
                mPageErrorMsg.setText("网络未连接，请连网重试。");
            }
            mPageErrorLayout.setVisibility(View.VISIBLE);
        } else {
            mPageErrorLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide, so JavaScript timers in every WebView stop until onResume
        // calls resumeTimers.
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        mWebView.resumeTimers();
    }


    @Override
    public void onBackPressed() {
        // On API 10 and below, back always closes the screen. Newer versions first hide a visible
        // error page, then go back in history, and close only as a last resort.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            dealWithBackEvent();
        } else {
            if (mPageErrorLayout.getVisibility() == View.VISIBLE) {
                setPageErrorLayoutVisible(false);
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    dealWithBackEvent();
                }
            }
        }
    }


    private void dealWithBackEvent() {

        // Looks the bar up by id again and hides it, so it does not linger during the exit
        // animation.
        View progressView =  findViewById(R.id.progress_bar);

        progressView.setVisibility(View.GONE);

        // Pauses the WebView and its timers before finish so that page scripts stop while the
        // screen closes.
        mWebView.onPause();
        mWebView.pauseTimers();

        finish();

        // Every display mode except 1 gets a slide-out-to-bottom exit animation.
        if (DisplayUtils.getDisplayMode(this) != 1) {
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
        }

    }


    @Override
    protected void onDestroy() {

        // The receiver is unregistered before teardown so a late broadcast cannot call finish on a
        // dying activity.
        unRegisterAllReceivers();
        ViewUtils.releaseViews(this);

        if (mWebView != null) {
            try {
                // The WebView is detached from its parent before destroy, and the reference is
                // then nulled so the null checks elsewhere skip it.
                mWebViewParent.removeView(mWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mWebView.setVisibility(View.GONE);
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
            System.gc();
        }

        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_web_share:
                if (TextUtils.equals(mWebViewEntranceType, "redPacketModel")) {
                    StatisticsUtils.onEvent(this, "小红包_分享");
                }
                shareUrl();
                break;

            default:
        }
    }

    private void shareUrl() {
        // Needs a live WebView and a launch URL; without network it only shows a toast.
        if (mWebView == null || TextUtils.isEmpty(mWebViewUrl)) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(WeatherApplication.getInstance())) {
            ToastUtils.show("请连接网络");
        } else {
            ShareUtils.share(this, new ShareCallback() {
                @Override
                public void onShare(String channel) {
                    // The title is picked when a channel is chosen: the WebView's current title,
                    // falling back to the last title received from the page.
                    String webTitle = TextUtils.isEmpty(mWebView.getTitle()) ? mWebViewReceivedTitle : mWebView.getTitle();
                    ShareUtils.shareWebPage(WeatherApplication.getInstance(), webTitle, mWebViewUrl, channel);
                }
            });
        }
    }
}
