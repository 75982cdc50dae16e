/*
 * Shows a list of cities ranked by air-quality value, in a national or a USA-standard variant
 * chosen by an intent extra, and highlights the caller's city. onCreate binds the views, then
 * reads the extras, then loads data: cached JSON from preferences is used when it is under 30
 * minutes old and agrees with the weather data, otherwise the list is requested on a background
 * task. rankData is one shared list: it is shown as delivered in best mode, reversed in place for
 * worst mode, and handed by reference to RankAdapter. rank is a 1-based position in that list and
 * is mirrored on each reversal so it keeps pointing at the same city. A screenshot listener is
 * registered while the screen is resumed and removed on pause.
 */
package com.zalrevio.aqi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ToastUtils;
import com.weatherapm.android.AqiUtils;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.advertise.config.AdConfig;
import com.zalrevio.aqi.bean.AqiRank;
import com.zalrevio.data.AqiRankRepository;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.share.ShareAqiActivity;
import com.zalrevio.share.ShareLongActivity;
import com.zalrevio.share.ShareManager;
import com.zalrevio.share.ShareStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every button click through one onClick that switches on the view id.
 */
public class AqiRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the "show_usa_aqi_rank" extra; it selects the AQI value, the preference keys, the
     * network request and the statistics event names.
     */
    private boolean usaRank;
    /**
     * Intent extra keys read in readIntentExtras; the USA-rank flag is read under its own literal
     * key instead.
     */
    public static final String RANK_KEY = "rank_key";
    public static final String CITY_ID = "city_id";
    public static final String HIDE_SHARE = "hide_share";
    public static final String WEATHER_INFO = "weather_info";
    public static final String BASE_AREA = "base_area";

    private View rootLayout;

    private TextView titleName;

    private AreaWeatherInfo weatherInfo;
    private BaseArea baseArea;
    /**
     * Used only to pick the page background from its value.
     */
    private AqiIndex aqiIndex;

    private RelativeLayout rankContainer;
    private TextView changeButton;
    private ImageView slideToTopButton;
    private View bottomLayout;
    private TextView updateTimeText;
    private ListView rankList;
    private RelativeLayout loadingLayout;
    private LinearLayout netDisconnectLayout;
    private View backButton;
    private Button retryButton;
    private View shareButton;

    private LinearLayout footerView;
    private RelativeLayout footerContainer;

    private LayoutInflater inflater;

    /**
     * Reversed in place rather than replaced, so the adapter, which holds the same reference, sees
     * each reversal; cleared in onDestroy.
     */
    private List<AqiRank> rankData;
    private RankAdapter rankAdapter;

    /**
     * Stays -1 until the first scroll callback with visible rows, then holds that row count for
     * the rest of the screen's life.
     */
    int topPosition = -1;
    private String cityId;
    /**
     * 1-based position of the caller's city in rankData; 0 means no position was passed.
     */
    private int rank = 0;
    private boolean hideShare = false;

    private boolean bestMode = false; // 最优排行
    private ShareManager.ScreenshotListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aqi_rank);
        StatusBarUtils.setStatusBarMargin(findViewById(R.id.title_layout));
        initViews();
        readIntentExtras();
        loadRankData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerShareListener();
    }

    /**
     * The listener is created once and reused on later resumes.
     */
    private void registerShareListener() {
        if (shareListener == null) {
            shareListener = new ShareManager.ScreenshotListener() {
                @Override
                public void onShot(String path) {
                    // A screenshot opens the long-share screen only when both the weather info and
                    // the area came in through the intent; otherwise it is ignored.
                    if (weatherInfo != null && baseArea != null) {
                        Intent intent = new Intent(context, ShareLongActivity.class);
                        intent.putExtra("image_path", path);
                        // 7 marks the best list and 8 the worst list, the same values shareRank
                        // sends.
                        intent.putExtra("share_type", bestMode ? 7 : 8);
                        startActivity(intent);
                    }
                }
            };
        }

        // The manager is obtained with the application instance rather than this activity.
        ShareManager.getInstance(WeatherApplication.getInstance()).startListen(shareListener);
    }

    /**
     * Copies the caller's rank, city id, weather data and flags into fields and sets the page
     * background from the selected AQI.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        rank = intent.getIntExtra(RANK_KEY, 0);
        cityId = intent.getStringExtra(CITY_ID);
        weatherInfo = (AreaWeatherInfo) intent.getSerializableExtra(WEATHER_INFO);
        baseArea = (BaseArea) intent.getSerializableExtra(BASE_AREA);

        hideShare = intent.getBooleanExtra(HIDE_SHARE, false);
        usaRank = intent.getBooleanExtra("show_usa_aqi_rank", false);

        // Runs after initViews, so this overrides the release-build visibility chosen there.
        if (hideShare) {
            shareButton.setVisibility(View.INVISIBLE);
        }


        if (weatherInfo != null) {
            // The USA flag picks which AQI of the same weather info drives the background; with no
            // AQI at all the first bottom background is used.
            aqiIndex = usaRank ? weatherInfo.getUsaAqi() : weatherInfo.getAqi();
            if (aqiIndex != null) {
                rootLayout.setBackgroundResource(AqiUtils.getAqiBackground(aqiIndex.getAqiValue()));
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_aqi_bottom_1);
            }

            // Recorded only when weather info was passed.
            ShareStats.recordRank(this, rank);
        }
    }

    /**
     * Binds views and listeners and sets titles for the mode saved by the last toggle.
     */
    private void initViews() {
        // Restores the mode the toggle button last saved under this key.
        bestMode = PrefUtils.getBoolean("aqi_rank_method", false);

        inflater = LayoutInflater.from(this);

        rootLayout = findViewById(R.id.aqi_root_layout);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.title_name);

        rankContainer = (RelativeLayout) findViewById(R.id.rank_container);

        changeButton = (TextView) findViewById(R.id.aqi_rank_change_btn);
        changeButton.setOnClickListener(this);

        slideToTopButton = (ImageView) findViewById(R.id.aqi_rank_slidetotop);
        slideToTopButton.setOnClickListener(this);

        bottomLayout = findViewById(R.id.aqi_rank_bottom);

        updateTimeText = (TextView) findViewById(R.id.aqi_rank_update_time);

        // Two distribution channels swap both bottom logos for their own images; other channels
        // keep the layout's images.
        if (AdConfig.isDoovChannel()) {
            ImageView logo = (ImageView) bottomLayout.findViewById(R.id.aqi_rank_logo1);
            logo.setImageResource(R.drawable.doov_aqi_rank_logo1);
            ImageView logo2 = (ImageView) bottomLayout.findViewById(R.id.aqi_rank_logo2);
            logo2.setImageResource(R.drawable.doov_aqi_rank_logo2);
        } else if (AdConfig.isDoov2Channel()) {
            ImageView logo = (ImageView) bottomLayout.findViewById(R.id.aqi_rank_logo1);
            logo.setImageResource(R.drawable.doov2_aqi_rank_logo1);
            ImageView logo2 = (ImageView) bottomLayout.findViewById(R.id.aqi_rank_logo2);
            logo2.setImageResource(R.drawable.doov2_aqi_rank_logo2);
        }

        rankList = (ListView) findViewById(R.id.rank_list);
        // A transparent selector, so tapping a row shows no pressed highlight.
        rankList.setSelector(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)) {
        });
        rankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first non-zero visible row count is kept as topPosition, about one
                // screenful. The button appears once the first visible row reaches
                // topPosition - 1. With 10 rows visible, that is from row 9 on.
                if (visibleItemCount > 0) { //效果区域显示内容
                    if (visibleItemCount > 0 && topPosition <= 0) {
                        topPosition = visibleItemCount;
                    }

                    if (topPosition > 0) {
                        if (firstVisibleItem >= topPosition - 1) {
                            if (slideToTopButton.getVisibility() == View.GONE) {
                                slideToTopButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (slideToTopButton.getVisibility() == View.VISIBLE) {
                                slideToTopButton.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
        });


        // The loading animation is started once here and keeps running while the layout is hidden
        // or shown.
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
        ImageView sun = (ImageView) findViewById(R.id.sun);
        sun.startAnimation(loadingAnimation);

        netDisconnectLayout = (LinearLayout) findViewById(R.id.net_disconnect);
        TextView msgTv = (TextView) netDisconnectLayout.findViewById(R.id.have_no_net_msg);
        msgTv.setText(HomeDataUtils.getNoNetMessage(this));
        retryButton = (Button) netDisconnectLayout.findViewById(R.id.have_no_net_retry);
        retryButton.setOnClickListener(this);

        shareButton = findViewById(R.id.pager_share);
        shareButton.setOnClickListener(this);

        // The share button shows only in release builds; readIntentExtras can still hide it
        // afterwards.
        if (WeatherApplication.IS_RELEASE) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.INVISIBLE);
        }

        // An empty footer row is appended below the ranks and kept invisible.
        footerView = (LinearLayout) inflater.inflate(R.layout.list_footer, null);
        footerView.setVisibility(View.INVISIBLE);
        rankList.addFooterView(footerView);

        // The change button always offers the opposite list to the one shown.
        if (bestMode) { // best
            titleName.setText(R.string.aqi_rank_best_title);
            changeButton.setText(R.string.aqi_rank_worst);
        } else { // worst
            titleName.setText(R.string.aqi_rank_worst_title);
            changeButton.setText(R.string.aqi_rank_best);
        }

    }

    /**
     * Uses the cached list when it is fresh, otherwise calls fetchRankFromNetwork. With no saved
     * time the default 0 makes the age huge, so the network path is taken.
     */
    private void loadRankData() {
        long updateTime = usaRank ? PrefUtils.getLong("usa_aqi_rank_update_time", 0L) : PrefUtils.getLong("aqi_rank_update_time", 0L);
        long now = System.currentTimeMillis();

        // 1000 * 60 * 30 ms is 30 minutes; a cache exactly that old or older is refetched.
        if (now - updateTime < 1000 * 60 * 30) {
            String json = usaRank ? PrefUtils.getString("usa_aqi_rank_json", "") : PrefUtils.getString("aqi_rank_json", "");
            if (!TextUtils.isEmpty(json)) {
                rankData = AqiRankRepository.parseRanks(json);

                // The rank correction and scroll position need a caller rank of at least 1;
                // without it the cached list is shown from the top.
                if (rankData != null && rankData.size() > 0 && rank >= 1) {

                    // Clamps an out-of-range rank to the last row, e.g. rank 50 with 40 cities
                    // becomes 40.
                    if (rank > rankData.size()) {
                        rank = rankData.size();
                    }

                    // If the row at the given rank is another city, the list is searched for
                    // cityId; when it is absent, the clamped rank is kept.
                    if (!(rankData.get(rank - 1).getId().equals(cityId))) {
                        for (int firstVisibleItem = 0; firstVisibleItem < rankData.size(); firstVisibleItem++) {
                            AqiRank aq = rankData.get(firstVisibleItem);
                            if (aq.getId().equals(cityId)) {
                                rank = firstVisibleItem + 1;
                                break;
                            }
                        }
                    }

                    // Finds the city's own record so its rank can be compared with the one from
                    // the weather data.
                    AqiRank cityRank = null;
                    for (int i = 0; i < rankData.size(); i++) {
                        AqiRank aq = rankData.get(i);
                        if (aq.getId().equals(cityId)) {
                            cityRank = aq;
                            break;
                        }
                    }

                    // A rank of zero or less from either source skips the comparison below.
                    int weatherRank = AqiUtils.getWeatherRank(weatherInfo);
                    int listRank = AqiUtils.getAqiRank(cityRank);

                    // cached list disagrees with the current weather data: fetch it again
                    if (weatherRank > 0 && listRank > 0 && weatherRank != listRank) {
                        // Emptied before the request so the stale cached order is not kept if the
                        // request fails.
                        rankData.clear();
                        fetchRankFromNetwork();
                        return;
                    }


                    // In worst mode this reverses the list and mirrors rank, so the selection
                    // below uses the displayed position.
                    showRankList();
                    // Selecting rank - 2 puts the row just above the city at the top, e.g. rank 7
                    // selects index 5, showing rank 6 first. Ranks 1 to 3 start at the top with
                    // the scroll-to-top button hidden.
                    if (rank > 3 && rank <= rankData.size()) {
                        rankList.setSelection(rank - 1 - 1);
                    } else {
                        rankList.setSelection(0);
                        slideToTopButton.setVisibility(View.GONE);
                    }
                } else {
                    showRankList();
                    rankList.setSelection(0);
                    slideToTopButton.setVisibility(View.GONE);
                }

            } else {
                fetchRankFromNetwork();
            }

        } else {
            fetchRankFromNetwork();
        }

    }

    /**
     * Requests the list off the main thread when a network is available; offline, it shows the
     * disconnect layout and the default background without a request.
     */
    private void fetchRankFromNetwork() {
        boolean isHttpConnected = NetStateUtils.isNetworkAvailable(context);

        if (isHttpConnected) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    loadingLayout.setVisibility(View.VISIBLE);
                    rankContainer.setVisibility(View.GONE);
                    netDisconnectLayout.setVisibility(View.GONE);
                }

                @Override
                protected Void doInBackground(Void... aVoid) {
                    try {

                        if (usaRank) {
                            rankData = AqiRankRepository.requestUsaAqiRank(context);
                        } else {
                            rankData = AqiRankRepository.requestAqiRank(context);
                        }

                        if (rankData != null && rankData.size() != 0) {

                            if (rank > rankData.size()) {
                                rank = rankData.size();
                            }

                            if (!(rankData.get(rank - 1).getId().equals(cityId))) {
                                for (int i = 0; i < rankData.size(); i++) {
                                    AqiRank aq = rankData.get(i);
                                    if (aq.getId().equals(cityId)) {
                                        rank = i + 1;
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    showRankList();
                    if (rankData != null && rankData.size() > 0) {
                        if (rank > 3 && rank <= rankData.size()) {
                            rankList.setSelection(rank - 1 - 1);
                        } else {
                            rankList.setSelection(0);
                        }
                    }
                }
            }.execute();
        } else {
            netDisconnectLayout.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.bg_aqi_bottom_1);
        }
    }

    /**
     * Displays rankData in the current mode with its update time, or the disconnect layout when
     * there is no data.
     */
    private void showRankList() {
        if (rankData != null && rankData.size() > 0) {
            // The list is used as delivered for best mode and reversed for worst mode.
            if (bestMode) { // best
                setupAdapter();
            } else {
                reverseRankOrder();
            }

            // The time shown is read from preferences, not taken from the list itself.
            long updateTime = usaRank ? PrefUtils.getLong("usa_aqi_rank_update_time", 0L) : PrefUtils.getLong("aqi_rank_update_time", 0L);

            updateTimeText.setText(DateUtils.format(updateTime, "yyyy-MM-dd HH:mm 更新"));
            loadingLayout.setVisibility(View.GONE);
            rankContainer.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            rankContainer.setVisibility(View.GONE);
            netDisconnectLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                finish();
                // Plays the slide-out-to-bottom transition for the closing screen.
                overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
                break;
            }
            case R.id.have_no_net_retry: {
                // Retry goes through the cache check again, so a fresh cache is used before any
                // request.
                loadRankData();
                break;
            }
            case R.id.pager_share: {
                shareRank();
                break;
            }
            case R.id.aqi_rank_change_btn: { // 反转manner
                // The list is reversed before bestMode flips; reverseRankOrder sets the worst-mode
                // texts, which the best branch below then overwrites.
                reverseRankOrder();
                if (bestMode) { // worst
                    bestMode = false;

                    if (usaRank) {
                        StatisticsUtils.onEvent(this, "\u7f8e\u56fd\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u67e5\u770b\u6700\u5dee\u699c\u5355");
                    } else {
                        StatisticsUtils.onEvent(this, "\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u67e5\u770b\u6700\u5dee\u699c\u5355");
                    }

                    titleName.setText(R.string.aqi_rank_worst_title);
                    changeButton.setText(R.string.aqi_rank_best);


                } else { // best
                    bestMode = true;

                    if (usaRank) {
                        StatisticsUtils.onEvent(this, "\u7f8e\u56fd\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u67e5\u770b\u6700\u4f18\u699c\u5355");
                    } else {
                        StatisticsUtils.onEvent(this, "\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u67e5\u770b\u6700\u4f18\u699c\u5355");
                    }


                    titleName.setText(R.string.aqi_rank_best_title);
                    changeButton.setText(R.string.aqi_rank_worst);
                }

                // Saved so the next opening starts in this mode; the view jumps back to the top of
                // the reversed list.
                PrefUtils.putBoolean("aqi_rank_method", bestMode);
                rankList.setSelection(0);
                break;
            }

            case R.id.aqi_rank_slidetotop: {

                if (usaRank) {
                    StatisticsUtils.onEvent(this, "\u7f8e\u56fd\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u56de\u9876\u90e8");
                } else {
                    StatisticsUtils.onEvent(this, "\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u56de\u9876\u90e8");
                }


                // Posted so the scroll runs after pending layout. On HONEYCOMB and later a list
                // past row 20 first jumps to row 20, so the smooth scroll covers at most 20 rows
                // in 500 ms; older versions jump straight to the top.
                rankList.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            if (rankList.getFirstVisiblePosition() > 20) {
                                rankList.setSelection(20);
                            }
                            rankList.smoothScrollToPositionFromTop(0, 0, 500);
                        } else {
                            rankList.setSelection(0);
                        }
                    }
                });


                break;
            }

        }
    }

    /**
     * Opens the AQI share screen with the current mode, rank and city count after a fast-click
     * check and a network check.
     */
    private void shareRank() {
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (!NetStateUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请连接网络");
            return;
        }


        if (usaRank) {
            StatisticsUtils.onEvent(context, "\u7f8e\u56fd\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u5206\u4eab");
        } else {
            StatisticsUtils.onEvent(context, "\u4e2d\u56fd\u7a7a\u6c14\u8d28\u91cf\u6392\u884c\u699c_\u5206\u4eab");
        }

        // 7 for the best list and 8 for the worst, matching the screenshot listener.
        int shareType = bestMode ? 7 : 8;
        Intent intent = ShareAqiActivity.createIntent(this, weatherInfo, baseArea, shareType);

        // When no intent is returned, nothing is started and the last-share page is not saved.
        if (intent != null) {
            intent.putExtra("usa_rank", usaRank);
            intent.putExtra("rank", rank);

            // The city count is sent only when a list has been loaded.
            if (rankData != null) {
                intent.putExtra("city_count", rankData.size());
            }


            startActivity(intent);

            PrefUtils.putString("last_share_page", "page_rank");
        }

    }


    /**
     * Reverses rankData in place by removing from the end into a temporary list and adding
     * everything back, so the same list object, shared with the adapter, now runs the other way.
     */
    private void reverseRankOrder() {
        List<AqiRank> reverse = new ArrayList<>();

        for (int i = rankData.size() - 1; i >= 0; i--) {
            reverse.add(rankData.remove(i));
        }
        rankData.addAll(reverse);

        // Mirrors the 1-based rank, e.g. 10 cities with rank 3 gives 8. A rank of 0 becomes size +
        // 1, which matches no row, so nothing is highlighted.
        rank = rankData.size() - (rank - 1);

        // Always sets worst-mode texts; the toggle's best branch resets them afterwards.
        titleName.setText(R.string.aqi_rank_worst_title);
        changeButton.setText(R.string.aqi_rank_best);

        setupAdapter();
    }


    /**
     * The first call creates and attaches the adapter; later calls pass the new rank and refresh
     * the same adapter.
     */
    private void setupAdapter() {
        if (rankAdapter != null) {
            rankAdapter.update(rankData, rank, this);
        } else {
            rankAdapter = new RankAdapter(rankData, rank, context);
            rankList.setAdapter(rankAdapter);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the list the adapter also holds, then lets the adapter drop its reference.
        super.onDestroy();

        if (rankData != null) {
            rankData.clear();
            rankData = null;
        }

        if (rankAdapter != null) {
            rankAdapter.release();
        }
    }

    @Override
    protected void onPause() {
        // Stops screenshot listening whenever the screen leaves the foreground, pairing with
        // onResume.
        super.onPause();
        unregisterShareListener();
    }

    private void unregisterShareListener() {
        ShareManager.getInstance(WeatherApplication.getInstance()).stopListen();
    }

    /**
     * Child views of one row, stored in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        View defaultCityHint;
        TextView rankText;
        TextView cityText;
        TextView provinceText;
        TextView valueText;
        TextView levelText;
        ImageView corner;
    }

    /**
     * Holds the caller's list by reference, so changes made to that list appear after the next
     * notifyDataSetChanged.
     */
    public static class RankAdapter extends BaseAdapter {

        List<AqiRank> rankList;
        Context context;
        /**
         * 1-based row number to highlight, compared with position + 1.
         */
        private int highlightRank;

        public RankAdapter(List<AqiRank> rankList, int highlightRank, Context context) {
            this.rankList = rankList;
            this.context = context;
            this.highlightRank = highlightRank;
        }

        public void update(List<AqiRank> data, int highlightRank, Context context) {
            this.rankList = data;
            this.context = context;
            this.highlightRank = highlightRank;

            notifyDataSetChanged();
        }

        public List<AqiRank> getRanks() {
            return rankList;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Returns 0 after release sets the list to null.
            return rankList == null ? 0 : rankList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = null;
            ViewHolder holder = null;
            // New rows are inflated and tagged with a holder; recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.aqi_rank_item, null);
                holder.rankText = (TextView) v.findViewById(R.id.tv_rank);
                holder.cityText = (TextView) v.findViewById(R.id.tv_city_name);
                holder.provinceText = (TextView) v.findViewById(R.id.tv_province_name);
                holder.valueText = (TextView) v.findViewById(R.id.tv_value);
                holder.levelText = (TextView) v.findViewById(R.id.tv_level);
                holder.corner = (ImageView) v.findViewById(R.id.corner);
                holder.defaultCityHint = v.findViewById(R.id.default_city_hint);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            AqiRank aqiRank = rankList.get(position);

            // The number comes from the row position, not the data, so after a reversal the
            // numbering still starts at 1.
            holder.rankText.setText("" + (position + 1));
            holder.cityText.setText(aqiRank.getCityName());
            holder.provinceText.setText(aqiRank.getProv());
            holder.valueText.setText(aqiRank.getAqi());
            holder.levelText.setText(Html.fromHtml(AqiUtils.getLevelHtml(aqiRank.getAqi(), false)));


            // The highlighted row gets a translucent dark background and a colour bar in the AQI
            // colour; the corner view is hidden on ordinary rows and left unchanged on the
            // highlighted one.
            if (position + 1 == highlightRank) {
                int color = AqiUtils.getAqiColor(context, aqiRank.getAqi());
                v.setBackgroundColor(Color.parseColor("#14000000"));
                holder.defaultCityHint.setBackgroundColor(color);
                holder.defaultCityHint.setVisibility(View.VISIBLE);
            } else {
                // Every recycled row is reset to transparent so a highlight from its previous
                // position does not carry over.
                v.setBackgroundColor(Color.parseColor("#00000000"));
                holder.corner.setVisibility(View.GONE);
                holder.defaultCityHint.setVisibility(View.INVISIBLE);
            }


            return v;
        }

        /**
         * Empties and drops the list; because it is the activity's list, this also clears the
         * activity's data.
         */
        public void release() {
            if (rankList != null) {
                rankList.clear();
                rankList = null;
            }
        }
    }


}
