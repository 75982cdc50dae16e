/*
 * Shows a screen with up to forty days of weather for the searched area or the home area, laid out
 * as 28-day grid pages in a ViewPager, plus a detail panel for the picked day. loadWeather reads a
 * per-area saved list from PrefUtils or fetches it, and buildPages trims past days, pads the start
 * with blank cells, merges in the 15-day forecast, and splits the list into pages whose adapters
 * hold sublist views of dayWeathers. Tapping a cell calls updateDayInfo, which fills weather,
 * temperature, AQI and almanac text; loadCalendar fetches the almanac and drops replies for days
 * no longer picked. The error view, page arrows and share flow all read the same visibility and
 * list state.
 */
package com.zalrevio.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.nineoldandroids.animation.ValueAnimator;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ToastUtils;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.advertise.config.AdConfig;
import com.weatherapm.android.AqiUtils;
import com.zalrevio.aqi.MonthPagerAdapter;
import com.zalrevio.aqi.bean.Aqi;
import com.zalrevio.db.AreaStore;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DataUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.FileSizeUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.homepage.adapter.DayGridAdapter;
import com.zalrevio.homepage.common.callback.ShareCallback;
import com.zalrevio.homepage.helper.AnimationSettings;
import com.zalrevio.homepage.data.AreaManager;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.data.WeatherInfoCache;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.CalendarBean;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.hourdetail.view.TempRangeLayout;
import com.zalrevio.http.HttpManager;
import com.zalrevio.share.ShareUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreDayWeaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra: when true, the data comes from the search cache and search area instead of the
     * home ones.
     */
    public static final String KEY_IS_FROM_SEARCH = "key_is_from_search";
    /**
     * Time marker put on the blank cells that buildPages adds before the first real day.
     */
    public static final String DAY_DONT_SHOW = "day_dont_show";

    private TextView titleView;
    private View titleLayout;
    private View contentLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private ImageView lastPageButton;
    private ImageView nextPageButton;
    private ViewPager viewPager;
    private View viewPagerParent;
    private TextView monthView;
    private TextView dateView;
    private ImageView weatherIconView;
    private TextView weatherTextView;
    private TempRangeLayout tempRangeLayout;
    private TextView aqiView;
    private TextView suitView;
    private TextView avoidView;

    private View logoLayout;
    private ImageView shareOutLogo;
    private View noDataView;
    /**
     * Last message shown in the error view; share() repeats it as a toast when the content is
     * hidden.
     */
    private String errorMessage;
    private List<View> pageViews;
    private List<DayGridAdapter> pageAdapters;
    private MonthPagerAdapter pagerAdapter;

    private BaseArea area;
    private CalendarBean calendar;
    /** The day whose almanac was asked for last. */
    private long calendarTime;
    private AreaWeatherInfo weatherInfo;
    /**
     * Index in dayWeathers of the first real day, equal to the number of blank cells put in front
     * of it.
     */
    private int todayIndex;

    /**
     * Full list behind every grid page; each page adapter holds a subList view of it, so it must
     * not be structurally changed once the pages are built.
     */
    private LinkedList<OneDayWeather> dayWeathers;
    private List<OneDayWeather> forecastDays;
    private List<AreaWeatherInfo.AqiFuture> aqiFutures;
    /**
     * Maps an AQI forecast date string to its AQI value; showAqi looks days up by
     * OneDayWeather.getTime(), so both must use the same string form.
     */
    private Map<String, Integer> aqiByDate;

    /**
     * Page index last handled by onPageSelected, used to skip repeat selections of the same page.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_day);

        titleView = (TextView) findViewById(R.id.tv_title_more_day);
        titleLayout = findViewById(R.id.layout_title_more_day);
        StatusBarUtils.setStatusBarMargin(titleLayout);
        contentLayout = findViewById(R.id.ll_content_more_day);
        viewPager = (ViewPager) findViewById(R.id.vp_month_weather_more_day);
        viewPagerParent = findViewById(R.id.fl_vp_parent);
        backButton = (ImageView) findViewById(R.id.iv_back_more_day);
        shareButton = (ImageView) findViewById(R.id.iv_share_more_day);
        lastPageButton = (ImageView) findViewById(R.id.iv_last_page_more_day);
        nextPageButton = (ImageView) findViewById(R.id.iv_next_page_more_day);

        monthView = (TextView) findViewById(R.id.tv_month_more_day);
        dateView = (TextView) findViewById(R.id.tv_date_more_day);
        weatherIconView = (ImageView) findViewById(R.id.iv_weather_more_day);
        weatherTextView = (TextView) findViewById(R.id.tv_weather_more_day);
        tempRangeLayout = (TempRangeLayout) findViewById(R.id.layout_temp_range_more_day);
        aqiView = (TextView) findViewById(R.id.tv_aqi_more_day);
        suitView = (TextView) findViewById(R.id.tv_suit_more_day);
        avoidView = (TextView) findViewById(R.id.tv_avoid_more_day);

        logoLayout = findViewById(R.id.layout_logo_no_verse);
        logoLayout.setVisibility(View.INVISIBLE);
        shareOutLogo = (ImageView) findViewById(R.id.iv_share_out_logo);
        if (AdConfig.isDoovStyle()) {
            shareOutLogo.setImageResource(R.drawable.share_logo_doov2);
        } else {
            shareOutLogo.setImageResource(R.drawable.share_logo);
        }

        // The activity cannot run without an intent or without both weather info and an area, so
        // it closes at once in those cases.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        boolean isSearch = intent.getBooleanExtra(KEY_IS_FROM_SEARCH, false);
        if (isSearch) {
            // 搜索页面
            weatherInfo = WeatherInfoCache.getInstance().getSearchInfo();
            area = AreaManager.getInstance().getSearchArea();
        } else {
            //首页
            weatherInfo = WeatherInfoCache.getInstance().getCurrentWeatherInfo();
            area = AreaManager.getInstance().getCurrentArea();
        }
        if (null == weatherInfo || area == null) {
            finish();
            return;
        }
        String title = area.getAreaName() + "40日天气预报";
        titleView.setText(title);

        forecastDays = weatherInfo.getDays15();
        aqiFutures = weatherInfo.getAqi_5days();
        // Must run after weatherInfo and aqiFutures are set, because buildAqiMap reads both.
        buildAqiMap();
        dayWeathers = new LinkedList<OneDayWeather>();

        pageViews = new ArrayList<View>();
        pageAdapters = new ArrayList<DayGridAdapter>();
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The share button is shown only in release builds; in other builds it stays invisible but
        // keeps its click listener.
        if (WeatherApplication.IS_RELEASE) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.INVISIBLE);
        }

        loadWeather();
    }

    private void loadWeather() {
        // Hides both the content and the error view until the data is either ready or known to be
        // missing.
        resetViews();

        if (area == null) {
            showError();
        }
        // Saved list and fetch time use per-area keys, so each area keeps its own forty-day copy.
        String json = PrefUtils.getString("more_day_weather_" + area.getAreaId());
        long updateTime = PrefUtils.getLong("more_day_weather_update_time_" + area.getAreaId(), 0L);
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure only logs and keeps the list held before, which after onCreate
                // is empty.
                List<OneDayWeather> cached = JSON.parseArray(json, OneDayWeather.class);
                dayWeathers = new LinkedList<OneDayWeather>(cached);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A non-empty saved list that isCacheExpired accepts builds the pages with no request.
        if (dayWeathers != null && dayWeathers.size() > 0 && !isCacheExpired(updateTime)) {
            buildPages();
            return;
        }

        if (!NetStateUtils.isNetworkAvailable(context)) {
            showError();
            return;
        }
        // The literal text "id" in the template is replaced by the area id to form the request
        // path.
        String url = "http://weather.example/t/wea_forty/json/id.json".replace("id", area.getAreaId());
        HttpManager.startHttpForGet(url, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String strJson = "";
                    if (response != null && response.body() != null) {
                        strJson = response.body();
                    }

                    if (!TextUtils.isEmpty(strJson)) {
                        // decodeBytes returns null when the body cannot be decoded, and the raw
                        // body is then parsed as it is.
                        byte[] decodeData = DataUtils.decodeBytes(strJson);
                        if (decodeData != null) {
                            strJson = new String(decodeData);
                        }
                        JSONObject jsonObject = new JSONObject(strJson);
                        String day40 = jsonObject.getString("days40");
                        List<OneDayWeather> weathers = JSON.parseArray(day40, OneDayWeather.class);
                        dayWeathers = new LinkedList<OneDayWeather>(weathers);
                        // The raw days40 text is stored with the current time, so a later load
                        // within the same window skips the request.
                        PrefUtils.putString("more_day_weather_" + area.getAreaId(), day40);
                        long time = Calendar.getInstance().getTimeInMillis();
                        PrefUtils.putLong("more_day_weather_update_time_" + area.getAreaId(), time);
                    }
                    // An empty body skips parsing, so buildPages then works on the list already
                    // held, which may be the stale saved copy.
                    buildPages();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error, including a missing days40 key, shows the error view
                    // instead of pages.
                    showError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showError();
            }
        });
    }

    private boolean isCacheExpired(long time) {
        // Both times are moved back by the same six hours (21,600,000 ms) before comparing, so
        // whatever window boundary isSameWindow uses is in effect crossed six hours later than
        // usual.
        long interval = 6 * 3600 * 1000;
        long sourceTime = time - interval;
        long targetTime = Calendar.getInstance().getTimeInMillis() - interval;
        return !DateUtils.isSameWindow(sourceTime, targetTime);
    }

    private void showError() {
        showPlaceholder(false);
    }

    private void showPlaceholder(boolean isNoData) {
        // The ViewStub is inflated only once; after inflating, its id no longer finds it, so later
        // calls reuse noDataView.
        if (null == noDataView) {
            ViewStub pageError = (ViewStub) findViewById(R.id.page_error_more_day);
            if (null == pageError) {
                return;
            }
            pageError.inflate();
            noDataView = findViewById(R.id.pager_no_data_suggest);
            noDataView.setOnClickListener(this);
            findViewById(R.id.have_no_net_retry).setOnClickListener(this);
        }
        noDataView.setVisibility(View.VISIBLE);
        if (null != contentLayout) {
            contentLayout.setVisibility(View.GONE);
        }
        TextView textView = (TextView) noDataView.findViewById(R.id.have_no_net_msg);
        // isNoData picks a fixed "no data" message; otherwise HomeDataUtils builds the message
        // shown for a failed load.
        String message = isNoData ? "暂无数据，请稍后再试" : HomeDataUtils.getNoDataMessage(context);
        errorMessage = message;
        textView.setText(message);

        if (isNoData) {
            // Resetting the fetch time to 0 makes the next loadWeather compare against time 0
            // rather than the last fetch, so the saved list is not taken as fresh by its time
            // alone.
            PrefUtils.putLong("more_day_weather_update_time_" + area.getAreaId(), 0L);
        }
    }

    private void buildPages() {
        // Fewer than 15 days is treated as no data, both before and after dropping past days.
        if (null == dayWeathers || dayWeathers.size() < 15) {
            showPlaceholder(true);
            return;
        }
        int pastIndex = 0;
        // Finds the first day that DateUtils.isValidDay accepts; if none is accepted pastIndex
        // stays 0 and no day is dropped.
        for (int i = 0; i < dayWeathers.size(); i++) {
            OneDayWeather weather = dayWeathers.get(i);
            if (DateUtils.isValidDay(weather)) {
                pastIndex = i;
                break;
            }
        }
        if (pastIndex > dayWeathers.size() - 1) {
            return;
        }
        dayWeathers = new LinkedList<OneDayWeather>(dayWeathers.subList(pastIndex, dayWeathers.size()));
        if (dayWeathers.size() < 15) {
            showPlaceholder(true);
            return;
        }
        resetViewsVisible();
        // getDayIndex gives the first real day's 1-based cell position; with 3, two blank cells go
        // in front and todayIndex becomes 2, so that day lands in the third cell of the 7-column
        // grid.
        int firstDayIndex = DateUtils.getDayIndex(dayWeathers.get(0));
        int blankDayNum = firstDayIndex - 1;
        todayIndex = blankDayNum;
        for (int i = 0; i < blankDayNum; i++) {
            OneDayWeather blankDay = new OneDayWeather();
            blankDay.setTime(DAY_DONT_SHOW);
            dayWeathers.addFirst(blankDay);
        }

        // Each day whose time equals a 15-day forecast entry is replaced by that entry, and the
        // entry is taken out of forecastDays so it is matched at most once.
        if (null != forecastDays) {
            for (int i = 0; i < dayWeathers.size(); i++) {
                for (int k = 0; k < forecastDays.size(); k++) {
                    if (TextUtils.equals(dayWeathers.get(i).getTime(), forecastDays.get(k).getTime())) {
                        dayWeathers.set(i, forecastDays.get(k));
                        forecastDays.remove(k);
                        break;
                    }
                }
            }
        }

        // Walks back from the end and removes days with no weather text, temperatures or day image
        // (empty or "暂无"), and null entries, stopping at the first day that has any of these.
        for (int i = dayWeathers.size() - 1; i >= 0; i--) {
            OneDayWeather day = dayWeathers.get(i);
            if (day != null) {
                if (hasValue(day.getWholeWea()) || hasValue(day.getDayTemp())
                        || hasValue(day.getNightTemp()) || hasValue(day.getDayImg())) {
                    break;
                }
            }
            dayWeathers.remove(i);

        }
        // At least 15 days must remain from today onward, counted after the padding and trimming.
        if (dayWeathers.size() - todayIndex < 15) {
            showPlaceholder(true);
            return;
        }
        // Each page holds 28 cells (four rows of 7); with 2 blanks and 40 days, 42 cells give
        // ceil(42/28) = 2 pages, holding cells 0–27 and 28–41.
        int pageNum = (int) Math.ceil(dayWeathers.size() * 1.0f / 28);
        for (int index = 0; index < pageNum; index++) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_vp_more_day, null);
            pageViews.add(view);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcv_more_day_weather);
            int toIndex = Math.min((index + 1) * 28, dayWeathers.size());
            // subList returns a view backed by this.dayWeathers, not a copy, so the adapters see
            // later in-place set calls but break on added or removed items.
            List<OneDayWeather> dayWeathers = this.dayWeathers.subList(index * 28, toIndex);
            DayGridAdapter adapter = new DayGridAdapter(dayWeathers);
            pageAdapters.add(adapter);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
            adapter.setOnDayClickListener(new DayGridAdapter.OnDayClickListener() {
                @Override
                public void onDayClick(int position) {
                    updateDayInfo(position);
                }
            });
        }
        pagerAdapter = new MonthPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        setupPageListener();

        // The pager opens on page 0, so the back arrow starts selected before updateArrows runs.
        lastPageButton.setSelected(true);
        lastPageButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        // Opens on today's detail; on page 0 the offset is zero, so todayIndex is also the cell
        // position.
        updateDayInfo(todayIndex);
        updateArrows();
    }

    private void resetViewsVisible() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    private void resetViews() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(View.GONE);
        }
    }

    private void setupPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != currentPage) {
                    StatisticsUtils.onEvent(context, "40日天气预报_翻页查看");
                    currentPage = position;
                    ViewGroup pageView = (ViewGroup) pageViews.get(position);
                    // The new page's content height is read now, before the delay, and becomes the
                    // target height for the pager's parent.
                    final View child = pageView.getChildAt(0);
                    final int height = child.getHeight();
                    // After 100 ms the page's grid is refreshed, the arrows are updated and the
                    // parent's height is animated to fit the new page.
                    postRunnableDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshCurrentPage();
                            updateArrows();
                            animateHeight(viewPagerParent, height);
                        }
                    }, 100);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateDayInfo(int pos) {
        // Converts a cell position on the current page to a list index: on page 1, cell 3 is index
        // 1 × 28 + 3 = 31.
        int itemPos = viewPager.getCurrentItem() * 28 + pos;
        if (null == dayWeathers || dayWeathers.size() <= itemPos) {
            return;
        }
        OneDayWeather day = dayWeathers.get(itemPos);
        if (day == null) {
            return;
        }
        String month = DateUtils.format(day.getTimeMill(), "yyyy年M月");
        monthView.setText(month);
        String weather = "";
        // Only today picks day or night wording by the current time, falling back to the whole-day
        // text when that part is missing; other days always use the whole-day text.
        if (itemPos == todayIndex) {
            if (DateUtils.isDaytime()) {
                weather = day.getDayWea();
            } else {
                weather = day.getNightWea();
            }
            if (!hasValue(weather)) {
                weather = day.getWholeWea();
            }
        } else {
            weather = day.getWholeWea();
        }

        // For today, at night, the icon comes from the night image when one is present.
        // Every other day uses the day image. The prefix is part of the resource name that
        // getWeatherIconRes resolves.
        String nightImg = day.getNightImg();
        String dayImg = day.getDayImg();
        if (itemPos == todayIndex && !DateUtils.isDaytime()
                && com.weatherapm.android.StringUtils.isNotEmpty(new String[]{nightImg})) {
            dayImg = HomeDataUtils.isNightImage(nightImg) ? "d_" + nightImg : "c_" + nightImg;
        } else {
            dayImg = "c_" + dayImg;
        }
        if (!hasValue(weather)) {
            weatherTextView.setVisibility(View.GONE);
            weatherIconView.setVisibility(View.GONE);
        } else {
            weatherTextView.setVisibility(View.VISIBLE);
            weatherIconView.setVisibility(View.VISIBLE);
            weatherTextView.setText(weather);
            // getDrawableId returns 0 when no resource matches the prefixed name, and a
            // placeholder icon is shown instead.
            int res = AnimationSettings.getDrawableId(dayImg, WeatherApplication.getInstance());
            if (res != 0) {
                weatherIconView.setImageResource(res);
            } else {
                weatherIconView.setImageResource(R.drawable.c_null);
            }
        }

        String dayTemp = day.getWholeTemp();
        if (!hasValue(dayTemp)) {
            tempRangeLayout.setVisibility(View.GONE);
        } else {
            tempRangeLayout.setVisibility(View.VISIBLE);
            tempRangeLayout.setTemperature(day, true);
        }

        // Starts the almanac lookup; it may finish later, on its own, through a network reply.
        loadCalendar(context, day);

        showAqi(day);

        // When the weather, temperature and AQI lines are all hidden, the weather line is reused
        // to show a "no data" label so the panel is not blank.
        if (weatherTextView.getVisibility() == View.GONE
                && tempRangeLayout.getVisibility() == View.GONE
                && aqiView.getVisibility() == View.GONE) {
            weatherTextView.setVisibility(View.VISIBLE);
            weatherIconView.setVisibility(View.VISIBLE);
            weatherTextView.setText("暂无数据");
            weatherIconView.setImageResource(R.drawable.c_null);
        }
    }

    private void updateArrows() {
        // The back arrow is selected on page 0 and the forward arrow on the last page, index count
        // − 1.
        int count = pagerAdapter.getCount();
        lastPageButton.setSelected(viewPager.getCurrentItem() == 0);
        nextPageButton.setSelected(viewPager.getCurrentItem() == --count);
    }

    private void buildAqiMap() {
        aqiByDate = new HashMap<String, Integer>();
        // With no weather info or no AQI list the map stays empty, and showAqi then hides the AQI
        // line for every day.
        if (weatherInfo == null || aqiFutures == null || aqiFutures.size() == 0) {
            return;
        }
        for (AreaWeatherInfo.AqiFuture aqiFuture : aqiFutures) {
            // An entry missing its date or value ends the loop, so entries after it are not added.
            if (aqiFuture == null || TextUtils.isEmpty(aqiFuture.getDate()) || TextUtils.isEmpty(aqiFuture.getAqi())) {
                return;
            }
            Integer aqiValue = FileSizeUtils.stringToInt(aqiFuture.getAqi());
            Aqi aqi = weatherInfo.getAqi();
            if (aqi != null) {
                // Dates are taken as seconds: appending "000" turns "1700000000" into
                // 1700000000000 ms before comparing.
                long time1 = FileSizeUtils.stringToLong(aqiFuture.getDate() + "000");
                long time2 = FileSizeUtils.stringToLong(aqi.getTime() + "000");
                // For the entry in the same window as the current AQI reading, the current value
                // replaces the forecast one.
                if (DateUtils.isSameWindow(time1, time2)) {
                    aqiValue = aqi.getAqiValue();
                }
            }
            aqiByDate.put(aqiFuture.getDate(), aqiValue);
        }
    }

    private void refreshCurrentPage() {
        int currentPageIndex = viewPager.getCurrentItem();
        pageAdapters.get(currentPageIndex).refresh();
    }

    private void showAqi(OneDayWeather weatherBean) {
        if (weatherBean == null) {
            return;
        }
        Integer aqi = aqiByDate.get(weatherBean.getTime());
        // A missing value or one of 0 or below hides the AQI line.
        if (aqi == null || aqi <= 0) {
            aqiView.setVisibility(View.GONE);
        } else {
            aqiView.setVisibility(View.VISIBLE);
            CharSequence level = AqiUtils.getAqiText(aqi);
            aqiView.setText(level);
            Drawable dot = AqiUtils.getAqiDrawable(context, aqi);
            // setCompoundDrawables draws the dot only if it already has bounds, which AqiUtils is
            // expected to set.
            aqiView.setCompoundDrawables(dot, null, null, null);
        }
    }

    /**
     * 以动画改变容器高度
     *
     * @param view   变高容器
     * @param height 变高高度
     */
    private void animateHeight(final View view, int height) {
        // Animates from the view's present height to the target over 300 ms, writing each frame
        // into the layout params and asking for a new layout.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getHeight(), height);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int value = (Integer) animator.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void loadCalendar(final Context context, OneDayWeather day) {
        if (null == day) {
            return;
        }
        final long timeMillis = day.getTimeMill();
        // Records the day asked for last, so replies for earlier taps can be told apart.
        calendarTime = timeMillis;
        String date = DateUtils.format(timeMillis, "yyyy-MM-dd");
        // The almanac for each date is saved under its own key, so a day seen once loads with no
        // request.
        final String cacheKey = "nongli" + date;
        String calendarJson = PrefUtils.getString(cacheKey);
        // Cleared first so a failed parse of the saved text falls through to the network or local
        // path.
        calendar = null;
        if (!TextUtils.isEmpty(calendarJson)) {
            try {
                calendar = JSON.parseObject(calendarJson, CalendarBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (calendar != null) {
            showCalendar(calendar);
            return;
        }
        if (NetStateUtils.isNetworkAvailable(context)) {
            // The server takes the time in seconds, hence the division by 1000.
            HttpManager.startHttpForGet("http://weather.example/api/getNongli.json?time=" + timeMillis / 1000L,
                    new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // A reply for a day no longer picked is dropped.
                    if (timeMillis != calendarTime) {
                        return;
                    }
                    try {
                        String strJson = response.body();
                        JSONObject jsonObject = new JSONObject(strJson);
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Only the first element of the data array is used and saved.
                        String json = data.get(0).toString();
                        calendar = JSON.parseObject(json, CalendarBean.class);
                        PrefUtils.putString(cacheKey, json);
                        showCalendar(calendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When the reply cannot be read, an almanac built locally for the same day
                        // is shown instead.
                        calendar = HomeDataUtils.buildCalendar(timeMillis);
                        showCalendar(calendar);
                    }

                }
            });
        } else {
            // With no network the almanac is built locally and not saved, so a later visit online
            // still asks the server.
            calendar = HomeDataUtils.buildCalendar(timeMillis);
            showCalendar(calendar);
        }
    }

    private void showCalendar(CalendarBean calendar) {
        if (calendar != null) {
            // Builds a line like "5月3日  农历…  星期…" from the solar date, the lunar text and the
            // weekday; parseDateMillis gives 0 when the solar date cannot be parsed.
            String julianDay = formatSolarDate(calendar.yangli) + "  "
                    + formatLunar(calendar.nongli) + "  "
                    + DateUtils.formatWeekday(parseDateMillis(calendar.yangli), "星期");
            String yi = calendar.yi;
            String ji = calendar.ji;
            dateView.setText(julianDay);
            // Empty suit or avoid text shows "无" so old text from a prior day is not left in
            // place.
            if (!TextUtils.isEmpty(yi)) {
                suitView.setText(yi);
            } else {
                suitView.setText("无");
            }
            if (!TextUtils.isEmpty(ji)) {
                avoidView.setText(ji);
            } else {
                avoidView.setText("无");
            }
        }
    }

    public String formatLunar(String nongli) {
        // An empty lunar value gives an empty string, leaving just the two-space gaps in the date
        // line.
        if (TextUtils.isEmpty(nongli)) {
            return "";
        }
        return "农历" + nongli;
    }

    private String formatSolarDate(String yangli) {
        Date date = DateUtils.parseDate(yangli, "yyyy-MM-dd");
        return DateUtils.formatDate(date, "M月d日");
    }

    private long parseDateMillis(String yangli) {
        Date date = DateUtils.parseDate(yangli, "yyyy-MM-dd");
        if (null == date) {
            return 0;
        }
        return date.getTime();
    }

    private boolean hasValue(String str) {
        // "暂无" counts as no value, like an empty or null string.
        return !TextUtils.isEmpty(str) && !TextUtils.equals(str, "暂无");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry runs the full load again, starting with the saved copy and fresh check.
            case R.id.have_no_net_retry:
                loadWeather();
                break;
            case R.id.iv_back_more_day:
                finish();
                break;
            case R.id.iv_share_more_day:
                share();
                break;
            case R.id.iv_last_page_more_day:
                // The pressed arrow is marked selected at once; onPageSelected later calls
                // updateArrows to set both arrows from the real page.
                lastPageButton.setSelected(true);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.iv_next_page_more_day:
                nextPageButton.setSelected(true);
                // The forward arrow always goes to page 1, the second page.
                viewPager.setCurrentItem(1, true);
                break;
        }
    }

    private void share() {
        // Repeated fast taps are ignored before any network check or capture.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(context)) {
            showToast("请连接网络");
            return;
        }
        // With the content hidden, the user sees the error text if the error view is up, or a
        // loading notice otherwise, and nothing is shared.
        if (contentLayout.getVisibility() == View.GONE) {
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showToast(context, errorMessage);
                }
            } else {
                ToastUtils.showToast(context, "正在加载，请稍候");
            }
            return;
        }
        StatisticsUtils.onEvent(context, "40日天气预报_分享");

        ShareUtils.share(this, new ShareCallback() {

            @Override
            public void onShare(String platformName) {
                if (weatherInfo == null || area == null || TextUtils.isEmpty(platformName)) {
                    return;
                }
                BaseArea shareArea = null;
                // Town areas and the default case both look up the stored area by id; only
                // international areas use the current area object as it is.
                if (area.isTown()) {
                    shareArea = AreaStore.findById(context, area.getAreaId());
                } else if (area.isInternational()) {
                    shareArea = area;
                } else {
                    shareArea = AreaStore.findById(context, area.getAreaId());
                }

                if (null != shareArea) {
                    int index = 0;
                    // The share icon is switched to its plain image only while the screen is
                    // captured and restored right after.
                    shareButton.setImageResource(R.drawable.share_normal);
                    int defaultResId = R.drawable.bg_cloudy;
                    String filePath = ShareUtils.captureShareImage(context, contentLayout,
                            titleLayout, logoLayout, defaultResId);
                    shareButton.setImageResource(R.drawable.title_share_selector);
                    String title = ShareUtils.buildShareTitle(weatherInfo, shareArea, index, 0, "", 0);
                    String text = "";
                    // The text-message platform gets the full content text, while other platforms
                    // get the shorter description.
                    if (TextUtils.equals(platformName, ShortMessage.NAME)) {
                        text = ShareUtils.buildShareContent(weatherInfo, shareArea, index, "");
                    } else {
                        text = ShareUtils.buildShareDesc(weatherInfo, shareArea, index);
                    }

                    String url = shareArea.getShareAddress(index);
                    // For these two platforms the text and link are cleared, so only the image,
                    // title and area name are passed on.
                    if (platformName.equals(Wechat.NAME) || platformName.equals(QQ.NAME)) {
                        text = "";
                        url = "";
                    }
                    ShareUtils.shareToPlatform(context, shareArea.getAreaName(), index, filePath, title, text, url, "", platformName);
                }
            }
        });
    }
}
