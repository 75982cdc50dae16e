/*
 * Shows the detail screen for one living index of a city on a chosen day. The screen has a header
 * with the index level, tips and a suitability background, a two-day weather comparison, a grid of
 * one to six influencing factors, and a knowledge entry loaded in the background. createIntent
 * packs the index fields into extras, and onCreate unpacks them with readIntentExtras before any
 * view is filled. fromTab (0, 1 or 2) picks the day wording used in the title and in the
 * comparison headers. Knowledge loads on a worker thread and reaches the UI through
 * knowledgeHandler, and a failed load shows a tappable retry row. A screenshot listener is active
 * only between onResume and onPause.
 */
package com.zalrevio.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.ToastUtils;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.data.KnowledgeRepository;
import com.zalrevio.utils.AsyncExecutor;
import com.zalrevio.utils.ClickUtils;
import com.zalrevio.utils.DateUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.homepage.helper.AqiRankRepository;
import com.zalrevio.homepage.helper.HomeDataUtils;
import com.zalrevio.homepage.bean.AreaWeatherInfo;
import com.zalrevio.homepage.bean.BaseArea;
import com.zalrevio.homepage.bean.LiveZhiShu;
import com.zalrevio.homepage.bean.LivingIndexKnowledge;
import com.zalrevio.homepage.bean.OneDayWeather;
import com.zalrevio.share.ShareLongActivity;
import com.zalrevio.share.ShareManager;
import com.zalrevio.share.ShareStats;
import com.zalrevio.share.ShareWeatherActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for three views: the back button, the share button and the
 * loading/retry row.
 */
public class LivingIndexDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Refilled by updateFactorList and read by showFactors, which lays out one of three grids
     * depending on how many entries it holds.
     */
    private ArrayList<CharSequence> factorList = new ArrayList<CharSequence>();

    /**
     * The only message code knowledgeHandler acts on. Any other code is ignored.
     */
    private static final int MSG_LOAD_DONE = 1001;

    /**
     * These keys are shared by createIntent and readIntentExtras, so renaming one on only one side
     * makes the value read back as null or 0.
     */
    public static final String EXTRA_CITY_ID = "city_id";
    public static final String EXTRA_CITY_NAME = "city_name";
    public static final String EXTRA_INDEX_NAME = "index_name";
    public static final String EXTRA_INDEX_LEVEL = "index_level";
    public static final String EXTRA_INDEX_TIPS = "index_tips";
    public static final String EXTRA_INDEX_COLOR = "index_color";
    public static final String EXTRA_CLOTH_DETAIL = "cloth_detail";
    public static final String EXTRA_CLI_INDEX_FROM_TAB = "cli_index_from_tab";
    public static final String EXTRA_BASE_AREA = "base_area";
    public static final String EXTRA_CLI_INDEX_YESTERDAY_WEATHER = "cli_index_yesterday_weather";
    public static final String EXTRA_WEATHER_INFO = "weather_info";

    /**
     * Optional extras. The weather comparison is shown only when both of them arrive.
     */
    public static final String EXTRA_TODAY_WEATHER = "today_weather";
    public static final String EXTRA_YESTERDAY_WEATHER = "yesterday_weather";

    /**
     * Set only when the area extra is present, so it stays null otherwise.
     */
    private String areaId;
    private String cityName;
    private String indexName;
    private String indexLevel;
    private String indexTips;
    private String indexColor;
    private String indexYesterdayWeather;
    private AreaWeatherInfo areaWeatherInfo;
    /**
     * 0 means today, 1 tomorrow and 2 the day after. It falls back to 0 when the extra is missing.
     */
    private int fromTab;
    private BaseArea area;
    private String clothDetail;
    private OneDayWeather todayWeather;
    private OneDayWeather yesterdayWeather;
    private ShareManager.ScreenshotListener screenshotListener;

    private View detailLayout;
    private TextView titleText;
    private ImageView mainImage;
    private TextView levelText;
    private TextView tipsText;

    private TextView knowledgeTitle;
    private TextView knowledgeText;

    private TextView loadingText;
    private View loadingLayout;
    private View knowledgeLayout;

    private View dividerAbove;
    private View weatherLayout;
    private TextView leftTitle;
    private TextView rightTitle;
    private TextView leftDate;
    private TextView rightDate;
    private ImageView leftWeatherIcon;
    private ImageView rightWeatherIcon;
    private TextView leftWeatherText;
    private TextView rightWeatherText;
    private TextView leftWeatherTemp;
    private TextView rightWeatherTemp;

    /**
     * Three alternative factor layouts, for 1–3, for exactly 4, and for 5–6 entries. showFactors
     * makes at most one of them visible.
     */
    private LinearLayout factorLessThanFourLayout;
    private TextView oneFactorOne;
    private TextView oneFactorTwo;
    private TextView oneFactorThree;
    private LinearLayout factorFourLayout;
    private TextView twoFactorOne;
    private TextView twoFactorTwo;
    private TextView twoFactorThree;
    private TextView twoFactorFour;
    private LinearLayout factorFiveOrSixLayout;
    private TextView threeFactorOne;
    private TextView threeFactorTwo;
    private TextView threeFactorThree;
    private TextView threeFactorFour;
    private TextView threeFactorFive;
    private TextView threeFactorSix;

    private View dividerFactor;

    /**
     * Assigned on the worker thread in loadKnowledge and read on the main thread by showKnowledge
     * once MSG_LOAD_DONE arrives.
     */
    private List<LivingIndexKnowledge> knowledgeList;

    /**
     * Shortcut that uses the area name as the city and passes no clothing detail or weather pair,
     * so the comparison block stays hidden. area is dereferenced before any check, so it must not
     * be null.
     */
    public static Intent createIntent(Context context, LiveZhiShu liveZhiShu, int fromTab, AreaWeatherInfo areaWeatherInfo, BaseArea area) {
       return createIntent(context, area.getAreaName(), liveZhiShu, null, null, null, fromTab, areaWeatherInfo, area);
    }

    /**
     * Returns null when context is null, cityName is empty or liveZhiShu is null, so callers must
     * check the result. SINGLE_TOP reuses an instance already at the top of the task instead of
     * stacking a copy.
     */
    public static Intent createIntent(Context context, String cityName, LiveZhiShu liveZhiShu, String clothDetail, OneDayWeather todayWeather,
                                      OneDayWeather yesterdayWeather, int fromTab, AreaWeatherInfo areaWeatherInfo, BaseArea area) {
        Intent intent = null;
        if (context != null && !TextUtils.isEmpty(cityName) && liveZhiShu != null) {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, LivingIndexDetailActivity.class);
            intent.putExtra(EXTRA_CLI_INDEX_FROM_TAB, fromTab);
            intent.putExtra(EXTRA_CITY_NAME, cityName);
            intent.putExtra(EXTRA_INDEX_NAME, liveZhiShu.getName());
            intent.putExtra(EXTRA_INDEX_LEVEL, liveZhiShu.getLevel());
            intent.putExtra(EXTRA_INDEX_TIPS, liveZhiShu.getDetail());
            intent.putExtra(EXTRA_INDEX_COLOR, liveZhiShu.getLevelColor());
            intent.putExtra(EXTRA_CLI_INDEX_YESTERDAY_WEATHER, liveZhiShu.getYesterdayWea());
            intent.putExtra(EXTRA_WEATHER_INFO, areaWeatherInfo);
            intent.putExtra(EXTRA_BASE_AREA, area);
            // Optional values are added only when present, so readIntentExtras gets null for them
            // and the dependent blocks hide themselves.
            if (!TextUtils.isEmpty(clothDetail))
                intent.putExtra(EXTRA_CLOTH_DETAIL, clothDetail);
            if (todayWeather != null)
                intent.putExtra(EXTRA_TODAY_WEATHER, todayWeather);
            if (yesterdayWeather != null)
                intent.putExtra(EXTRA_YESTERDAY_WEATHER, yesterdayWeather);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, because the lookups
        // would otherwise return null.
        setContentView(R.layout.activity_cli_detail);
        StatusBarUtils.setStatusBarMargin(findViewById(R.id.title_layout));

        // Order matters. updateIndexHeader needs both the extras and the bound views, and
        // loadKnowledge needs the loading views from bindViews.
        readIntentExtras();
        bindViews();
        updateIndexHeader();
        loadKnowledge();
        initShareModule();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        cityName = intent.getStringExtra(EXTRA_CITY_NAME);
        indexName = intent.getStringExtra(EXTRA_INDEX_NAME);
        indexLevel = intent.getStringExtra(EXTRA_INDEX_LEVEL);
        indexTips = intent.getStringExtra(EXTRA_INDEX_TIPS);
        indexYesterdayWeather = intent.getStringExtra(EXTRA_CLI_INDEX_YESTERDAY_WEATHER);
        indexColor = intent.getStringExtra(EXTRA_INDEX_COLOR);
        // A missing extra yields null. showWeatherCompare and the screenshot listener both check
        // for that case.
        areaWeatherInfo = (AreaWeatherInfo) intent.getSerializableExtra(EXTRA_WEATHER_INFO);
        area = (BaseArea) intent.getSerializableExtra(EXTRA_BASE_AREA);
        if (area != null) {
            areaId = area.getAreaId();
        }
        fromTab = intent.getIntExtra(EXTRA_CLI_INDEX_FROM_TAB, 0);
        clothDetail = intent.getStringExtra(EXTRA_CLOTH_DETAIL);
        todayWeather = (OneDayWeather) intent.getSerializableExtra(EXTRA_TODAY_WEATHER);
        yesterdayWeather = (OneDayWeather) intent.getSerializableExtra(EXTRA_YESTERDAY_WEATHER);
    }

    private void bindViews() {
        detailLayout = findViewById(R.id.cli_detail_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        View backButton = findViewById(R.id.title_back_btn);
        View sharedButton = findViewById(R.id.title_share_btn);
        mainImage = (ImageView) findViewById(R.id.cli_image_view);
        levelText = (TextView) findViewById(R.id.cli_text_level);
        tipsText = (TextView) findViewById(R.id.cli_text_tips);

        knowledgeTitle = (TextView) findViewById(R.id.cli_knowledge_title);
        knowledgeText = (TextView) findViewById(R.id.cli_text_knowledge);
        loadingText = (TextView) findViewById(R.id.cli_loading_text);
        loadingLayout = findViewById(R.id.cli_loading_layout);
        knowledgeLayout = findViewById(R.id.cli_knowledge_layout);

        backButton.setOnClickListener(this);
        sharedButton.setOnClickListener(this);
        loadingLayout.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the share button's space in the title bar, so the title
        // does not shift between builds.
        if (WeatherApplication.IS_RELEASE)
            sharedButton.setVisibility(View.VISIBLE);
        else
            sharedButton.setVisibility(View.INVISIBLE);

        //对比模块
        dividerAbove = findViewById(R.id.cli_weather_divider_above);
        weatherLayout = findViewById(R.id.weather_ty_layout);
        leftTitle = (TextView) findViewById(R.id.left_title);
        rightTitle = (TextView) findViewById(R.id.right_title);
        leftDate = (TextView) findViewById(R.id.left_date);
        rightDate = (TextView) findViewById(R.id.right_date);
        leftWeatherIcon = (ImageView) findViewById(R.id.left_weather_icon);
        rightWeatherIcon = (ImageView) findViewById(R.id.right_weather_icon);
        leftWeatherText = (TextView) findViewById(R.id.left_weather_text);
        rightWeatherText = (TextView) findViewById(R.id.right_weather_text);
        leftWeatherTemp = (TextView) findViewById(R.id.left_weather_temp);
        rightWeatherTemp = (TextView) findViewById(R.id.right_weather_temp);

        //影响因素模块
        findFactorViews();
    }

    /**
     * Picks the background and main image from isSuitable. updateClothingIcon runs afterwards and
     * may replace the image for the clothing index, so it must stay after setImageResource here.
     */
    private void updateIndexHeader() {
        int bgRes = 0;
        int mainRes = 0;
        if(isSuitable()) {
            bgRes = R.drawable.cli_appropriate_bg;
            mainRes = R.drawable.cli_appropriate_src;
        } else {
            bgRes = R.drawable.cli_inappropriate_bg;
            mainRes = R.drawable.cli_inappropriate_src;
        }
        detailLayout.setBackgroundResource(bgRes);
        mainImage.setImageResource(mainRes);

        // Any fromTab other than 0 or 1 falls through to the day-after wording, including values
        // beyond 2.
        String dayText = "";
        if (isToday()) {
            dayText = "今天";
        } else if (isTomorrow()) {
            dayText = "明天";
        } else {
            dayText = "后天";
        }
        // With cityName "A", fromTab 1 and indexName "B", the title becomes "A明天B". Without a city
        // it becomes "明天B".
        String titleStr = TextUtils.isEmpty(cityName) ? (dayText + indexName) : (cityName + dayText + indexName);
        titleText.setText(titleStr);

        updateClothingIcon();

        // "--" stands in when the level extra is absent.
        levelText.setText(TextUtils.isEmpty(indexLevel) ? "--" : indexLevel);

        // The leading full-width space indents the paragraph. Clothing detail is prepended only
        // when tips exist, so with empty tips the row is blank even if clothDetail is set.
        if (TextUtils.isEmpty(clothDetail)) {
            tipsText.setText(TextUtils.isEmpty(indexTips) ? "" : "　" + indexTips);
        } else {
            tipsText.setText(TextUtils.isEmpty(indexTips) ? "" : "　" + clothDetail + "，" + indexTips);
        }

        // updateFactorList must run before showFactors, which reads the list it fills.
        showWeatherCompare();
        updateFactorList();
        showFactors();
    }

    /**
     * Clears the list before refilling it, so repeated calls never accumulate old entries. A null
     * or empty result from the repository leaves the list empty.
     */
    private void updateFactorList() {
        if (factorList != null) {
            factorList.clear();
        }

        ArrayList<CharSequence> list = AqiRankRepository.buildFactorList(areaWeatherInfo, area, fromTab, indexName, indexYesterdayWeather);
        if (list != null && !list.isEmpty()) {
            factorList.addAll(list);
        }
    }

    private void findFactorViews() {
        factorLessThanFourLayout = (LinearLayout) findViewById(R.id.ll_factor_less_than_four);
        oneFactorOne = (TextView) findViewById(R.id.one_tv_factor_one);
        oneFactorTwo = (TextView) findViewById(R.id.one_tv_factor_two);
        oneFactorThree = (TextView) findViewById(R.id.one_tv_factor_three);

        factorFourLayout = (LinearLayout) findViewById(R.id.ll_factor_four);
        twoFactorOne = (TextView) findViewById(R.id.two_tv_factor_one);
        twoFactorTwo = (TextView) findViewById(R.id.two_tv_factor_two);
        twoFactorThree = (TextView) findViewById(R.id.two_tv_factor_three);
        twoFactorFour = (TextView) findViewById(R.id.two_tv_factor_four);

        factorFiveOrSixLayout = (LinearLayout) findViewById(R.id.ll_factor_five_or_six);
        threeFactorOne = (TextView) findViewById(R.id.three_tv_factor_one);
        threeFactorTwo = (TextView) findViewById(R.id.three_tv_factor_two);
        threeFactorThree = (TextView) findViewById(R.id.three_tv_factor_three);
        threeFactorFour = (TextView) findViewById(R.id.three_tv_factor_four);
        threeFactorFive = (TextView) findViewById(R.id.three_tv_factor_five);
        threeFactorSix = (TextView) findViewById(R.id.three_tv_factor_six);

        dividerFactor = findViewById(R.id.cli_weather_divider_factor);
    }

    /**
     * Chooses a layout by count. For example, 2 entries use the first group with two centred
     * cells, 4 use the second group, and 5 use the third group with its sixth cell kept invisible.
     */
    private void showFactors() {
        // With no factors only the divider is hidden here. The three groups keep whatever
        // visibility they already had.
        if (factorList == null || factorList.isEmpty()) {
            dividerFactor.setVisibility(View.GONE);
        } else {
            int size = factorList.size();
            //默认隐藏
            factorLessThanFourLayout.setVisibility(View.GONE);
            factorFourLayout.setVisibility(View.GONE);
            factorFiveOrSixLayout.setVisibility(View.GONE);

            dividerFactor.setVisibility(View.VISIBLE);
            if (0 < size && size < 4) {
                factorLessThanFourLayout.setVisibility(View.VISIBLE);
                //这个隐藏一次
                oneFactorOne.setVisibility(View.GONE);
                oneFactorTwo.setVisibility(View.GONE);
                oneFactorThree.setVisibility(View.GONE);

                if (size >= 1) {
                    oneFactorOne.setVisibility(View.VISIBLE);
                    oneFactorOne.setText(factorList.get(0));
                    oneFactorOne.setGravity(Gravity.CENTER);
                }

                if (size >= 2) {
                    oneFactorTwo.setVisibility(View.VISIBLE);
                    oneFactorTwo.setText(factorList.get(1));
                    oneFactorOne.setGravity(Gravity.CENTER);
                }

                if (size == 3) {
                    oneFactorThree.setVisibility(View.VISIBLE);
                    oneFactorThree.setText(factorList.get(2));
                    // With three entries the first cell is left-aligned. With one or two it stays
                    // centred.
                    oneFactorOne.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            } else if (size == 4) {
                factorFourLayout.setVisibility(View.VISIBLE);
                twoFactorOne.setText(factorList.get(0));
                twoFactorTwo.setText(factorList.get(1));
                twoFactorThree.setText(factorList.get(2));
                twoFactorFour.setText(factorList.get(3));
            } else if (size <= 6){
                factorFiveOrSixLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the sixth cell's width so the grid lines up with five entries.
                // It is revealed only when there is a sixth factor.
                threeFactorSix.setVisibility(View.INVISIBLE);
                threeFactorOne.setText(factorList.get(0));
                threeFactorTwo.setText(factorList.get(1));
                threeFactorThree.setText(factorList.get(2));
                threeFactorFour.setText(factorList.get(3));
                threeFactorFive.setText(factorList.get(4));
                if (size == 6) {
                    threeFactorSix.setVisibility(View.VISIBLE);
                    threeFactorSix.setText(factorList.get(5));
                }
            }
        }
    }
    
    /**
     * Needs both days' weather. Headers follow fromTab, and any tab value outside 0–2 leaves the
     * headers as the layout defines them.
     */
    private void showWeatherCompare() {
        if (todayWeather == null || yesterdayWeather == null) {
            weatherLayout.setVisibility(View.GONE);
            dividerAbove.setVisibility(View.GONE);
        } else {
            weatherLayout.setVisibility(View.VISIBLE);
            dividerAbove.setVisibility(View.VISIBLE);
            if (isToday()) {
                leftTitle.setText("昨天");
                rightTitle.setText("今天");
            } else if (isTomorrow()) {
                leftTitle.setText("今天");
                rightTitle.setText("明天");
            } else if (isDayAfterTomorrow()) {
                leftTitle.setText("明天");
                rightTitle.setText("后天");
            }
            
            // The boolean picks the column: todayWeather fills the right column and
            // yesterdayWeather the left, matching the header order set above.
            bindWeatherColumn(todayWeather, false);
            bindWeatherColumn(yesterdayWeather, true);
        }
    }
    
    private void initShareModule() {
        ShareStats.init(this);
    }
    
    /**
     * Text fields are reset to "--" first, so a null day or a failed parse leaves placeholders.
     * The icon is not reset.
     */
    private void bindWeatherColumn(OneDayWeather oneDayWeather, boolean isLeft) {
        TextView date = isLeft ? leftDate : rightDate;
        TextView weatherText = isLeft ? leftWeatherText : rightWeatherText;
        ImageView weatherIcon = isLeft ? leftWeatherIcon : rightWeatherIcon;
        TextView weatherTemp = isLeft ? leftWeatherTemp : rightWeatherTemp;
        date.setText("--");
        weatherText.setText("--");
        weatherTemp.setText("--");
        if(null != oneDayWeather){
            String wholeWea=oneDayWeather.getWholeWea();//当天天气
            String dwText=oneDayWeather.getDayWeaShort();//昼weasahort
            String ntText=oneDayWeather.getNightWeaShort();//夜晚weasahort
            try{
                // getTime is read as seconds and multiplied by 1000 for Date. A non-numeric value
                // throws and leaves the "--" date. The pattern "M/dd" renders March 5 as "3/05".
                long l = Long.parseLong(oneDayWeather.getTime())*1000;
                SimpleDateFormat format=new SimpleDateFormat("M/dd", Locale.getDefault());
                String s = format.format(new Date(l));
                date.setText(s);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Day or night is judged from the current clock, not from the column's date, so both
            // columns switch icons and short text together.
            boolean daytime = DateUtils.isDaytime();
            String url =daytime?oneDayWeather.getDayImg():oneDayWeather.getNightImg();//图标
            String weaShort =daytime?dwText:ntText;//天气缩略语
            // Uses the whole-day text when it is five characters or fewer, and otherwise the short
            // text for the current half-day. If both are empty it keeps "--".
            if (!TextUtils.isEmpty(wholeWea) && wholeWea.length() <= 5) {
                weatherText.setText(wholeWea);
            } else if (!TextUtils.isEmpty(weaShort)) {
                weatherText.setText(weaShort);
            }
            if(!TextUtils.isEmpty(url)){
                int resId = HomeDataUtils.getWeatherIconRes(context, url);
                // A result of 0 means no drawable matched the URL, and the icon keeps its previous
                // image.
                if(resId != 0){
                    weatherIcon.setImageResource(resId);
                }
            }
            if (!TextUtils.isEmpty(oneDayWeather.getWholeTemp())) {
                SpannableStringBuilder wholeStringBuilder=new SpannableStringBuilder();
                // Normalises the full-width tilde and sizes the range at 15dp and the degree sign
                // at 14dp. The flag true means dp units. For example, "3～10" becomes "3~10℃".
                wholeStringBuilder.append(oneDayWeather.getWholeTemp().replace("～", "~"));
                wholeStringBuilder.setSpan(new AbsoluteSizeSpan(15, true), 0, wholeStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start=wholeStringBuilder.length();
                wholeStringBuilder.append("℃");
                wholeStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), start, wholeStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                weatherTemp.setText(wholeStringBuilder);
            }
        }
    }

    /**
     * Runs from onCreate and from the retry row. The row is made non-clickable until showKnowledge
     * re-enables it, which prevents overlapping loads.
     */
    private void loadKnowledge() {
        loadingText.setText("正在加载，请稍候...");
        loadingLayout.setClickable(false);
        if (NetStateUtils.isNetworkAvailable(this)) {
            AsyncExecutor.execute(new Runnable() {
                
                @Override
                public void run() {
                    // This runs on a worker thread. The result reaches showKnowledge through
                    // knowledgeHandler, which was created on the main thread and so handles messages
                    // there.
                    knowledgeList = KnowledgeRepository.getKnowledgeList(context);
                    // Skips posting once the activity is finishing. showKnowledge checks the same
                    // condition again, because finishing can begin after the post.
                    if (!isFinishing()) knowledgeHandler.sendEmptyMessage(MSG_LOAD_DONE);
                }
            });
        } else if (!isFinishing()){
            knowledgeHandler.sendEmptyMessage(MSG_LOAD_DONE);
        }
    }

    /**
     * Handles only MSG_LOAD_DONE, routing it to showKnowledge.
     */
    private Handler knowledgeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_LOAD_DONE:
                showKnowledge();
                break;
            default:
                break;
            }
        }
    };

    private void showKnowledge() {
        if(isFinishing())
            return;
        // Takes the first entry whose getLifeZs exactly equals indexName. Any later duplicates are
        // ignored.
        LivingIndexKnowledge knowledge = null;
        if (knowledgeList != null && knowledgeList.size() > 0) {
            for (LivingIndexKnowledge item : knowledgeList) {
                if (item.getLifeZs() != null && item.getLifeZs().equals(indexName)) {
                    knowledge = item;
                    break;
                }
            }
        }
        boolean empty = true;
        // Both a title and a body are required. An entry missing either one counts as no
        // knowledge.
        if (knowledge != null && !TextUtils.isEmpty(knowledge.getTitle()) && !TextUtils.isEmpty(knowledge.getKnowledge())) {
            knowledgeTitle.setText(knowledge.getTitle());
            knowledgeText.setText("　" + knowledge.getKnowledge());
            empty = false;
        }
        // The retry wording is always set here but is visible only when the row is shown, so the
        // loading row doubles as the error state.
        loadingText.setText("网络不稳定，请点击重试");
        loadingLayout.setClickable(true);
        // The retry row and the knowledge block are mutually exclusive: exactly one of them is
        // visible after a load.
        loadingLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        if(empty){
            knowledgeLayout.setVisibility(View.GONE);
        }else {
            knowledgeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerScreenshotListener();
    }

    /**
     * The listener is built once and reused on later resumes. A screenshot opens the long-share
     * screen only when both the weather info and the area extras were supplied.
     */
    private void registerScreenshotListener() {
        if (null == screenshotListener) {
            screenshotListener = new ShareManager.ScreenshotListener() {
                @Override
                public void onShot(String imagePath) {
                    if (null == areaWeatherInfo || null == area) {
                        return;
                    }

                    Intent shareIntent = new Intent(context, ShareLongActivity.class);
                    shareIntent.putExtra("image_path", imagePath);
                    // Type 2 matches the type that shareIndex passes to
                    // ShareWeatherActivity.createIntent for this page.
                    shareIntent.putExtra("share_type", 2);
                    shareIntent.putExtra("position", fromTab);
                    shareIntent.putExtra("living_level", indexLevel);
                    shareIntent.putExtra("living_name", indexName);
                    startActivity(shareIntent);
                }
            };
        }
        ShareManager.getInstance(WeatherApplication.getInstance()).startListen(screenshotListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterScreenshotListener();
    }

    /**
     * stopListen takes no listener argument. It pairs with the startListen call in onResume, so
     * listening is active only while the screen is in the foreground.
     */
    private void unregisterScreenshotListener() {
        ShareManager.getInstance(WeatherApplication.getInstance()).stopListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //是否适宜取决于indexColor，穿衣指数除外
    private boolean isSuitable() {
        // A missing colour or name counts as unsuitable. The clothing index is always suitable,
        // and for any other index only "red" is unsuitable, so "green" yields true.
        if (TextUtils.isEmpty(indexColor) || TextUtils.isEmpty(indexName)) {
            return false;
        }
        if (indexName.equals("穿衣指数")) return true;
        if (indexColor.equals("red")) return false;
        return true;
    }

    private void updateClothingIcon() {
        // Applies only to the clothing index. An indexColor other than the four listed keeps the
        // image set by updateIndexHeader.
        if (!TextUtils.isEmpty(indexColor) && !TextUtils.isEmpty(indexName) && indexName.equals("穿衣指数")) {
            if ("cold".equals(indexColor)) {
                mainImage.setImageResource(R.drawable.index_icon_cold);
            } else if ("comfortable".equals(indexColor)) {
                mainImage.setImageResource(R.drawable.index_icon_comfortable);
            } else if ("cool".equals(indexColor)) {
                mainImage.setImageResource(R.drawable.index_icon_cool);
            } else if ("hot".equals(indexColor)) {
                mainImage.setImageResource(R.drawable.index_icon_hot);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The retry case fires only while loadingLayout is clickable, which
        // is after showKnowledge has run.
        switch (v.getId()) {
        case R.id.title_back_btn:
            finish();
            // The same exit animation is used by the back key in onKeyDown.
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
            break;
        case R.id.title_share_btn:
            shareIndex();
            break;
        case R.id.cli_loading_layout:
            loadKnowledge();
            break;
        }
    }

    /**
     * Ignores rapid repeat taps and requires a network connection before logging the statistics
     * event. If createIntent returns null, nothing starts and the last-share preference is not
     * written.
     */
    private void shareIndex() {
        if (ClickUtils.isFastClick())
            return;
        
        if (!NetStateUtils.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请连接网络");
            return;
        }
        
        StatisticsUtils.onEvent(context, "生活指数_分享");
        Intent intent = ShareWeatherActivity.createIntent(this, areaWeatherInfo, area, 2);
        if (intent != null) {
            intent.putExtra("position", fromTab);
            intent.putExtra("living_level", indexLevel);
            // Sends the tips text as displayed, which can include the clothing detail prepended in
            // updateIndexHeader.
            intent.putExtra("living_remind", tipsText.getText().toString().trim());
            intent.putExtra("living_name", indexName);
            startActivity(intent);
            PrefUtils.putString("last_share_page", "page_living");
        }
    }

    /**
     * These day predicates compare fromTab with 0, 1 and 2. They drive both the title wording and
     * the comparison headers.
     */
    public boolean isToday() {
        return fromTab == 0;
    }

    public boolean isTomorrow() {
        return fromTab == 1;
    }

    public boolean isDayAfterTomorrow() {
        return fromTab == 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits the same way as the title back button, and returning true stops the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
