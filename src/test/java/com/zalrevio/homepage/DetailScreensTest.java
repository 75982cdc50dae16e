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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens the home page opens for a city's details, and their share cards.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends BackendTest {

    private static Intent nextStartedActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void warningChipOpensTheCityWarningsAndTheirShareCard() throws Exception {
        long today = System.currentTimeMillis() / 1000;
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000051.json",
                "{\"cityId\":\"202000051\",\"cityName\":\"温岭\",\"sk\":{\"sk_temp\":\"18\",\"type\":\"w8\",\"condition\":\"大风\"},"
                + "\"days15\":[{\"time\":\"" + today + "\",\"wholeWea\":\"阴\",\"dayTemp\":\"21\",\"nightTemp\":\"13\"}],"
                + "\"alertMultiterm\":[{\"title\":\"大风蓝色预警\",\"desc\":\"阵风7级\",\"guide\":\"注意防风\"},"
                + "{\"title\":\"暴雨橙色预警\",\"desc\":\"3小时内降雨量将达50毫米以上\"}]}");
        saveCity("202000051", "温岭");
        Activity home = StartScreenAccess.start();

        ((ViewGroup) home.findViewById(R.id.warning_info_layout)).getChildAt(1).performClick();
        Activity warnings = Robolectric.buildActivity(WaringActivity.class, nextStartedActivity()).setup().get();
        assertEquals("温岭", text(warnings, R.id.waring_area));
        ListView list = warnings.findViewById(R.id.warn_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("暴雨橙色预警", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.waring_title_text)).getText().toString());

        warnings.findViewById(R.id.pager_share_bt).performClick();
        Intent share = nextStartedActivity();
        assertEquals(ShareWeatherActivity.class.getName(), share.getComponent().getClassName());
        Activity card = Robolectric.buildActivity(ShareWeatherActivity.class, share).setup().get();
        assertEquals("13~21", text(card, R.id.tv_temp_range_share));
        assertEquals("暴雨橙色预警", text(card, R.id.tv_remind_share));
        card.findViewById(R.id.share_wechat).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aqiScreenShowsTheCityAirAndOpensTheRanking() throws Exception {
        long today = System.currentTimeMillis() / 1000;
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000053.json",
                "{\"cityId\":\"202000053\",\"sk\":{\"sk_temp\":\"16\",\"type\":\"w1\",\"condition\":\"晴\"},"
                + "\"aqi\":{\"aqi\":\"75\",\"rank\":120},\"aqi_5days\":[{\"date\":\"" + (today + 86400) + "\",\"aqi\":\"60\"},"
                + "{\"date\":\"" + (today + 2 * 86400) + "\",\"aqi\":\"120\"}]}");
        saveCity("202000053", "临海");
        StartScreenAccess.start();

        Activity aqi = Robolectric.buildActivity(com.zalrevio.aqi.AqiActivity.class).setup().get();
        assertEquals("75", text(aqi, R.id.tv_aqi_value));
        assertEquals("良", text(aqi, R.id.tv_aqi_level));
        assertEquals(2, ((ViewGroup) aqi.findViewById(R.id.ll_aqi_future)).getChildCount());
        aqi.findViewById(R.id.tv_aqi_rank_entry).performClick();
        Intent rank = nextStartedActivity();
        assertEquals("com.zalrevio.aqi.AqiRankActivity", rank.getComponent().getClassName());
        assertEquals(120, rank.getIntExtra("rank_key", 0));
    }

    @Test
    public void cityWithoutWarningsListsNone() throws Exception {
        serveWeather("202000052", "晴", 20);
        saveCity("202000052", "玉环");
        StartScreenAccess.start();

        Activity warnings = Robolectric.buildActivity(WaringActivity.class).setup().get();
        assertEquals(0, ((ListView) warnings.findViewById(R.id.warn_listview)).getAdapter().getCount());
    }
}
