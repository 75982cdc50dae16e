/*
 * Serves a city's weather and related JSON files, saves the city, starts the app through
 * StartScreenAccess, and opens the detail screens that lead from the home page. These are the
 * warnings with their share card, air quality with its ranking, a life-index detail, and the
 * forty-day forecast with the almanac. A screen reached by a tap is opened from the intent that
 * tap recorded in the shadow application. Two tests leave a screen's data unserved and expect its
 * retry view, and one expects an empty warning list.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.share.ShareWeatherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the home page opens for a city's details, and their share cards.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends BackendTest {

    /**
     * Takes one recorded activity start off the shadow application, so each call consumes that
     * intent; null if none is left.
     */
    private static Intent nextStartedActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "xxhdpi")
    public void warningChipOpensTheCityWarningsAndTheirShareCard() throws Exception {
        // Verses keyed by weather; the card is expected to show 阴云未散, which matches today's 阴
        // rather than the live 大风.
        serveFile("weather.example/tq-lm/api/generalContent/index/index.json",
                "{\"shareVerses\":[{\"weather\":\"晴\",\"verse\":\"晴空一鹤\"},{\"weather\":\"阴\",\"verse\":\"阴云未散\"}]}");
        long today = System.currentTimeMillis() / 1000;
        // Two warnings, and the second has no guide; the recycled-row check below depends on that.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000051.json",
                "{\"cityId\":\"202000051\",\"cityName\":\"温岭\",\"sk\":{\"sk_temp\":\"18\",\"type\":\"w8\",\"condition\":\"大风\"},"
                + "\"days15\":[{\"time\":\"" + today + "\",\"wholeWea\":\"阴\",\"dayTemp\":\"21\",\"nightTemp\":\"13\"}],"
                + "\"alertMultiterm\":[{\"title\":\"大风蓝色预警\",\"desc\":\"阵风7级\",\"guide\":\"注意防风\"},"
                + "{\"title\":\"暴雨橙色预警\",\"desc\":\"3小时内降雨量将达50毫米以上\"}]}");
        saveCity("202000051", "温岭");
        Activity home = StartScreenAccess.start();

        ((ViewGroup) home.findViewById(R.id.warning_info_layout)).getChildAt(1).performClick();
        // Child 1 of the warning layout was tapped above; the warnings screen is opened from the
        // intent that tap started.
        Activity warnings = StartScreenAccess.open(WaringActivity.class, nextStartedActivity());
        assertEquals("温岭", text(warnings, R.id.waring_area));
        ListView list = warnings.findViewById(R.id.warn_listview);
        // One row for each alertMultiterm entry.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("暴雨橙色预警", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.waring_title_text)).getText().toString());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // Expands row 0's guide, then reuses that view for row 1, whose warning has no guide, so
        // the guide must be hidden again rather than carried over.
        row.findViewById(R.id.waring_guide_title).performClick();
        row = list.getAdapter().getView(1, row, list);
        assertEquals("a recycled row shows no earlier guide", android.view.View.GONE, row.findViewById(R.id.waring_guide).getVisibility());
        // Reused once more for row 0, whose warning has a guide, so its guide title shows.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.waring_guide_title).getVisibility());

        warnings.findViewById(R.id.pager_share_bt).performClick();
        Intent share = nextStartedActivity();
        assertEquals(ShareWeatherActivity.class.getName(), share.getComponent().getClassName());
        Activity card = StartScreenAccess.open(ShareWeatherActivity.class, share);
        // Today's nightTemp 13 and dayTemp 21, written with no degree sign.
        assertEquals("13~21", text(card, R.id.tv_temp_range_share));
        // The card shows the second warning, 暴雨橙色预警, rather than the first.
        assertEquals("暴雨橙色预警", text(card, R.id.tv_remind_share));
        assertEquals("阴云未散", text(card, R.id.tv_share_weather_verse));
        card.findViewById(R.id.share_wechat).performClick();
        // Sharing to WeChat goes through the system chooser; the success toast is checked right
        // after.
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aqiScreenShowsTheCityAirAfterARefreshAndOpensTheRanking() throws Exception {
        long today = System.currentTimeMillis() / 1000;
        // The first response has an AQI of 210 and neither a rank nor a forecast.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000053.json",
                "{\"cityId\":\"202000053\",\"sk\":{\"sk_temp\":\"16\",\"type\":\"w1\",\"condition\":\"晴\"},"
                + "\"aqi\":{\"aqi\":\"210\"}}");
        saveCity("202000053", "临海");
        Activity home = StartScreenAccess.start();
        assertEquals("210", text(StartScreenAccess.open(com.zalrevio.aqi.AqiActivity.class, null), R.id.tv_aqi_value));

        // Replaces the served file; 75 can show only after the pull-to-refresh below fetches
        // again.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000053.json",
                "{\"cityId\":\"202000053\",\"sk\":{\"sk_temp\":\"16\",\"type\":\"w1\",\"condition\":\"晴\"},"
                + "\"aqi\":{\"aqi\":\"75\",\"rank\":120},\"aqi_5days\":[{\"date\":\"" + (today + 86400) + "\",\"aqi\":\"60\"},"
                + "{\"date\":\"" + (today + 2 * 86400) + "\",\"aqi\":\"120\"}]}");
        ((com.zalrevio.view.pullrefresh.PtrFrameLayout) home.findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        Activity aqi = StartScreenAccess.open(com.zalrevio.aqi.AqiActivity.class, null);
        assertEquals("75", text(aqi, R.id.tv_aqi_value));
        // An AQI of 75 is expected to read as 良.
        assertEquals("良", text(aqi, R.id.tv_aqi_level));
        // One row for each aqi_5days entry, two here.
        assertEquals(2, ((ViewGroup) aqi.findViewById(R.id.ll_aqi_future)).getChildCount());
        aqi.findViewById(R.id.tv_aqi_rank_entry).performClick();
        Intent rank = nextStartedActivity();
        assertEquals("com.zalrevio.aqi.AqiRankActivity", rank.getComponent().getClassName());
        // The rank from the aqi object, 120, travels in the rank_key extra.
        assertEquals(120, rank.getIntExtra("rank_key", 0));
    }

    @Test
    public void rankingHighlightsTheCityAndTurnsToTheBest() throws Exception {
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000054.json",
                "{\"cityId\":\"202000054\",\"sk\":{\"sk_temp\":\"16\",\"type\":\"w1\",\"condition\":\"晴\"},"
                + "\"aqi\":{\"aqi\":\"80\",\"rank\":2}}");
        // Three cities ranked 1 to 3; the list is expected to open with the worst, rank 3 石家庄,
        // until the change button turns it around.
        serveFile("weather.example/Api/Aqi/rank/index.json", "[{\"id\":\"101\",\"cityName\":\"三亚\",\"prov\":\"海南\",\"aqi\":\"20\",\"rank\":1},"
                + "{\"id\":\"202000054\",\"cityName\":\"仙居\",\"prov\":\"浙江\",\"aqi\":\"80\",\"rank\":2},"
                + "{\"id\":\"103\",\"cityName\":\"石家庄\",\"prov\":\"河北\",\"aqi\":\"180\",\"rank\":3}]");
        saveCity("202000054", "仙居");
        StartScreenAccess.start();
        Activity aqi = StartScreenAccess.open(com.zalrevio.aqi.AqiActivity.class, null);
        aqi.findViewById(R.id.tv_aqi_rank_entry).performClick();

        Activity ranking = StartScreenAccess.open(com.zalrevio.aqi.AqiRankActivity.class, nextStartedActivity());
        StartScreenAccess.settle();
        ListView list = ranking.findViewById(R.id.rank_list);
        assertEquals("石家庄", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_city_name)).getText().toString());
        // Row 1 is the saved city 仙居, the one whose default_city_hint shows.
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.default_city_hint).getVisibility());

        ranking.findViewById(R.id.aqi_rank_change_btn).performClick();
        // After the tap, the same list opens with rank 1, 三亚, and the title switches to the
        // best-ranking string.
        assertEquals("三亚", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals(string(R.string.aqi_rank_best_title), text(ranking, R.id.title_name));
    }

    @Test
    public void rankingThatCannotBeFetchedShowsTheRetry() throws Exception {
        // Opened with no intent and no rank file served, so the ranking fetch fails.
        Activity ranking = StartScreenAccess.open(com.zalrevio.aqi.AqiRankActivity.class, null);
        StartScreenAccess.settle();

        assertEquals(android.view.View.VISIBLE, ranking.findViewById(R.id.net_disconnect).getVisibility());
    }

    @Test
    public void lifeIndexOpensItsDetailWithTheDaysAndKnowledge() throws Exception {
        long today = System.currentTimeMillis() / 1000;
        // days15 holds yesterday and today; the detail is expected to title its left column 昨天 and
        // show today's weather as 天气 晴.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000055.json",
                "{\"cityId\":\"202000055\",\"sk\":{\"sk_temp\":\"12\",\"type\":\"w1\",\"condition\":\"晴\"},\"days15\":["
                + "{\"time\":\"" + (today - 86400) + "\",\"wholeWea\":\"雨\",\"dayTemp\":\"9\",\"nightTemp\":\"4\"},"
                + "{\"time\":\"" + today + "\",\"wholeWea\":\"晴\",\"dayTemp\":\"15\",\"nightTemp\":\"6\",\"wholeWindDirection\":\"北风\"}],"
                + "\"lifeIndex\":[{\"name\":\"紫外线\",\"level\":\"弱\",\"detail\":\"无需防护\",\"levelColor\":\"green\"}]}");
        // The knowledge entry's lifeZs matches the index name 紫外线.
        serveFile("weather.example/Api/LifeIndex/knowledge/index.json",
                "[{\"lifeZs\":\"紫外线\",\"title\":\"紫外线指数\",\"knowledge\":\"紫外线强度分五级\"}]");
        saveCity("202000055", "天台");
        Activity home = StartScreenAccess.start();
        android.view.View cell = null;
        // The index cell may sit off screen in the home list, so rows 0 to 11 are selected in turn
        // until a TextView reading 紫外线, a line break and 弱 turns up.
        for (int position = 0; cell == null && position < 12; position++) {
            ((ListView) home.findViewById(R.id.lv_one_day)).setSelection(position);
            StartScreenAccess.settle();
            cell = findText(home.getWindow().getDecorView(), "紫外线\n弱");
        }
        assertEquals("the indexes show with the almanac", android.view.View.VISIBLE,
                home.findViewById(R.id.live_zhishu_rl_layout).getVisibility());

        cell.performClick();
        Activity detail = StartScreenAccess.open(LivingIndexDetailActivity.class, nextStartedActivity());
        StartScreenAccess.settle();
        assertEquals("天台今天紫外线", text(detail, R.id.title_text));
        assertEquals("弱", text(detail, R.id.cli_text_level));
        // A levelColor of green is expected to pick the cli_appropriate_src drawable.
        assertEquals("suitable by its colour", R.drawable.cli_appropriate_src, Shadows.shadowOf(
                ((android.widget.ImageView) detail.findViewById(R.id.cli_image_view)).getDrawable()).getCreatedFromResId());
        assertEquals("昨天", text(detail, R.id.left_title));
        assertEquals("天气 晴", text(detail, R.id.one_tv_factor_one));
        // The knowledge text is expected to begin with one full-width space.
        assertEquals("　紫外线强度分五级", text(detail, R.id.cli_text_knowledge));
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given string; returns
     * null if none does.
     */
    private static android.view.View findText(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fortyDaysShowMonthPagesAndTheDaysAlmanac() throws Exception {
        long today = System.currentTimeMillis() / 1000;
        StringBuilder days = new StringBuilder();
        // Forty days, one day apart from today; day temperatures cycle 10 to 14 by i % 5.
        for (int i = 0; i < 40; i++) {
            days.append(i == 0 ? "" : ",").append("{\"time\":\"").append(today + i * 86400L).append("\",\"wholeWea\":\"多云\",\"dayImg\":\"w10\",\"nightImg\":\"w10\","
                    + "\"dayTemp\":\"").append(10 + i % 5).append("\",\"nightTemp\":\"3\",\"wholeTemp\":\"3~10\"}");
        }
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000056.json", "{\"cityId\":\"202000056\",\"sk\":{\"sk_temp\":\"10\","
                + "\"type\":\"w10\",\"condition\":\"多云\"},\"days15\":[{\"time\":\"" + today + "\",\"dayWea\":\"阵雨\",\"nightWea\":\"小雨\","
                + "\"dayTemp\":\"10\",\"nightTemp\":\"3\",\"dayImg\":\"w11\",\"nightImg\":\"w10\"}]}");
        // The forty-day file is keyed by the city id in its path.
        serveFile("weather.example/t/wea_forty/json/202000056.json/index.json", "{\"days40\":[" + days + "]}");
        // The almanac entry's yangli is today's date in yyyy-MM-dd, so its yi and ji are expected
        // as today's suit and avoid texts.
        serveFile("weather.example/api/getNongli.json/index.json",
                "{\"data\":[{\"yangli\":\"" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + "\",\"nongli\":\"十一月初八\",\"yi\":\"出行\",\"ji\":\"动土\"}]}");
        saveCity("202000056", "三门");
        StartScreenAccess.start();

        Activity forty = StartScreenAccess.open(MoreDayWeaActivity.class, null);
        StartScreenAccess.settle();
        assertEquals("三门40日天气预报", text(forty, R.id.tv_title_more_day));
        // Two month pages are expected for the forty days.
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) forty.findViewById(R.id.vp_month_weather_more_day)).getAdapter().getCount());
        assertEquals("出行", text(forty, R.id.tv_suit_more_day));
        assertEquals("动土", text(forty, R.id.tv_avoid_more_day));
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Indexes a Sunday-first string with DAY_OF_WEEK − 1: Sunday 1 gives 日 and Monday 2 gives
        // 一.
        assertEquals(new java.text.SimpleDateFormat("M月d日").format(now.getTime()) + "  农历十一月初八  星期"
                + "日一二三四五六".charAt(now.get(java.util.Calendar.DAY_OF_WEEK) - 1), text(forty, R.id.tv_date_more_day));
        // Today's days15 entry has different day and night weather, so the text and icon shown
        // depend on isDaytime: 阵雨 with w11 by day, 小雨 with w10 by night.
        boolean daytime = com.zalrevio.utils.DateUtils.isDaytime();
        assertEquals("today's weather of this time of day", daytime ? "阵雨" : "小雨", text(forty, R.id.tv_weather_more_day));
        assertEquals("the day's icon by its code", daytime ? R.drawable.c_w11 : R.drawable.c_w10, Shadows.shadowOf(
                ((android.widget.ImageView) forty.findViewById(R.id.iv_weather_more_day)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fortyDaysThatCannotBeFetchedShowTheRetry() throws Exception {
        // Only the city's weather is served; with no forty-day file, that fetch fails.
        serveWeather("202000057", "晴", 10);
        saveCity("202000057", "宁海");
        StartScreenAccess.start();

        Activity forty = StartScreenAccess.open(MoreDayWeaActivity.class, null);
        StartScreenAccess.settle();
        assertEquals(android.view.View.VISIBLE, forty.findViewById(R.id.pager_no_data_suggest).getVisibility());
    }

    @Test
    public void cityWithoutWarningsListsNone() throws Exception {
        serveWeather("202000052", "晴", 20);
        saveCity("202000052", "玉环");
        StartScreenAccess.start();

        // Opened with no intent; serveWeather writes no alertMultiterm, so the list has no rows.
        Activity warnings = StartScreenAccess.open(WaringActivity.class, null);
        assertEquals(0, ((ListView) warnings.findViewById(R.id.warn_listview)).getAdapter().getCount());
    }
}
