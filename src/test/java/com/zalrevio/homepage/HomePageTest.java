/*
 * Checks the launcher's city weather pages through StartScreenAccess, using weather that
 * BackendTest serves or caches for each city id. Each test saves one or more cities, starts the
 * app, and reads the texts and views shown. Some tests follow a tap into the page it opens: the
 * fifteen-day page, the background picker, or the spoken report. Robolectric records started
 * activities and services without running them, so tests take the recorded intent and open or
 * build the target themselves. Other tests scroll the ListView or refresh the pull layout so that
 * lower cards and new data are built before their texts are read.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.android2345.core.framework.FragmentContainerActivity;
import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.homepage.model.AreaWeatherCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The home city's weather page in the launcher, and the pages it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends BackendTest {

    private static List<String> texts(Activity activity) {
        // Returns the texts of the activity's shown views, as StartScreenAccess collects them.
        return StartScreenAccess.shownTexts(activity);
    }

    @Test
    public void launcherShowsTheCityPageWithItsCardAndHours() throws Exception {
        serveWeather("202000001", "晴", 21);
        saveCity("202000001", "杭州");

        Activity activity = StartScreenAccess.start();
        assertEquals("晴 21°", shownWeather(activity));
        assertEquals("今天", text(activity, R.id.tv_today_title));
        assertEquals("13~21°", text(activity, R.id.tv_today_temp));
        assertEquals("明天", text(activity, R.id.tv_tomorrow_title));
        assertEquals("阴", text(activity, R.id.tv_tomorrow_weather));
        ((ListView) activity.findViewById(R.id.lv_one_day)).setSelection(2);
        StartScreenAccess.settle();
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("10:00") && shown.contains("21°") && shown.contains("15:00")
                && shown.contains("26°"));
    }

    @Test
    public void todayCardOpensTheFifteenDaysAtToday() throws Exception {
        serveWeather("202000002", "多云", 18);
        serveFile("weather.example/Api/AreaWeather/DailyInfo/area_id=202000002.json",
                "{\"lifeIndex\":[{\"name\":\"穿衣指数\",\"level\":\"舒适\",\"detail\":\"着薄外套\"},"
                + "{\"name\":\"紫外线\",\"level\":\"弱\"}],\"weatherDetail\":{\"limitNum\":\"2和7\"}}");
        saveCity("202000002", "温州");
        Activity home = StartScreenAccess.start();

        home.findViewById(R.id.ll_today_temp).performClick();
        // Robolectric records the fifteen-day page's intent without starting it, so the test opens
        // that intent itself.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());
        Activity fifteenDays = StartScreenAccess.open(FragmentContainerActivity.class, intent);
        StartScreenAccess.settle();
        assertEquals("温州 15日天气", text(fifteenDays, R.id.tv_title));
        assertEquals("着薄外套", text(fifteenDays, R.id.w15_live_zhishu_suggest));
        assertEquals("限行尾号 2和7", text(fifteenDays, R.id.limit_info_text));

        android.view.ViewGroup content = (android.view.ViewGroup) fifteenDays.findViewById(R.id.tv_title).getParent();
        // Served again before the tap so the second day's read gets new data: one index and an
        // empty weatherDetail.
        serveFile("weather.example/Api/AreaWeather/DailyInfo/area_id=202000002.json",
                "{\"lifeIndex\":[{\"name\":\"穿衣指数\",\"level\":\"冷\",\"detail\":\"穿棉衣\"}],\"weatherDetail\":{}}");
        // The tap on the content's second-to-last child reloads the day info from the path just
        // served.
        content.getChildAt(content.getChildCount() - 2).performClick();
        StartScreenAccess.settle();
        assertEquals("穿棉衣", text(fifteenDays, R.id.w15_live_zhishu_suggest));
        assertEquals("a day without a limit shows none", View.GONE, fifteenDays.findViewById(R.id.limit_info_text).getVisibility());

        // A body that is not JSON must hide the last card, not leave the previous day's data on
        // screen.
        serveFile("weather.example/Api/AreaWeather/DailyInfo/area_id=202000002.json", "维护中");
        content.getChildAt(content.getChildCount() - 2).performClick();
        StartScreenAccess.settle();
        assertEquals("a day that can't be read shows no card of another", View.GONE,
                content.getChildAt(content.getChildCount() - 1).getVisibility());
    }

    @Test
    public void dataFetchedYesterdayShowsTodayFromItsSecondDay() throws Exception {
        long now = System.currentTimeMillis();
        // Day times are in seconds and dataVersion is in milliseconds. Both date the cached data
        // one day back, so the list runs yesterday, today and tomorrow.
        long yesterday = now / 1000 - 86400;
        String json = "{\"cityId\":\"202000007\",\"dataVersion\":" + (now - 86400000L)
                + ",\"sk\":{\"sk_temp\":\"7\",\"condition\":\"阴\"},\"days15\":["
                + "{\"time\":\"" + yesterday + "\",\"wholeWea\":\"雨\",\"dayTemp\":\"9\",\"nightTemp\":\"4\"},"
                + "{\"time\":\"" + (yesterday + 86400) + "\",\"wholeWea\":\"阴\",\"dayTemp\":\"8\",\"nightTemp\":\"3\"},"
                + "{\"time\":\"" + (yesterday + 2 * 86400) + "\",\"wholeWea\":\"晴\",\"dayTemp\":\"10\",\"nightTemp\":\"2\"}],"
                + "\"lifeIndex\":[{\"name\":\"穿衣指数\",\"level\":\"冷\"}],"
                + "\"limitInfo\":{\"limitNum\":\"1和6\",\"tomorrowNum\":\"2和7\",\"afterTomorrowNum\":\"3和8\"}}";
        AreaWeatherCache.getInstance().cacheWeather("202000007",
                new com.google.gson.Gson().fromJson(json, com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo.class));
        saveCity("202000007", "台州");
        // Offline, the page has to render from the cached data instead of fetching new data.
        goOffline();

        Activity activity = StartScreenAccess.start();
        assertEquals("今天", text(activity, R.id.tv_today_title));
        // The second entry is today: its night 3 and day 8 give "3~8°", and the third entry's 晴
        // becomes tomorrow.
        assertEquals("3~8°", text(activity, R.id.tv_today_temp));
        assertEquals("晴", text(activity, R.id.tv_tomorrow_weather));
        ((ListView) activity.findViewById(R.id.lv_one_day)).setSelection(3);
        StartScreenAccess.settle();
        // The data's tomorrowNum is today's limit, since the data was fetched a day earlier.
        assertEquals("限行尾号 2和7", text(activity, R.id.limit_info_text));
    }

    @Test
    public void changeBackgroundPicksTheDefaultWhenTheServerHasNone() throws Exception {
        serveWeather("202000006", "晴", 12);
        saveCity("202000006", "绍兴");
        Activity activity = StartScreenAccess.start();

        activity.findViewById(R.id.iv_change_home).performClick();
        StartScreenAccess.settle();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.rv_select_home_bg);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The server offers no backgrounds, so the picker's only item is the default.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.iv_home_bg_icon).performClick();
        assertEquals("", HomeBgSelectHelper.getSelectedBgPath());
        assertTrue(com.zalrevio.utils.PrefUtils.getString(HomeBgSelectHelper.selectedBgSpKey).contains("\"isDefault\":true"));
    }

    @Test
    public void voiceGuideTapSpeaksTheServersReportThroughSpeechXF() throws Exception {
        serveWeather("202000008", "多云", 16);
        serveFile("weather.example/tq-go/api/weather/voice/areaId=202000008.json",
                "{\"title\":\"金华天气播报\",\"text\":\"金华今天多云，8到16度，出门记得带件外套。\"}");
        saveCity("202000008", "金华");
        Activity activity = StartScreenAccess.start();
        View guide = activity.findViewById(R.id.cv_voice_guide);
        // The guide's label joins a fixed prompt with the served report's title.
        assertEquals("点我听金华天气播报", text(activity, R.id.cv_voice_guide));

        guide.performClick();
        StartScreenAccess.settle();
        // A tap hides the guide and shows the report's title and text on two lines.
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(StartScreenAccess.shownTexts(activity).toString(),
                StartScreenAccess.shownTexts(activity).contains("金华天气播报\n金华今天多云，8到16度，出门记得带件外套。"));
        Intent speak = nextStartedService(com.zalrevio.voice.SpeechXF.class);
        assertEquals(com.zalrevio.voice.SpeechXF.class.getName(), speak.getComponent().getClassName());
        // The recorded service intent is run by hand so the speech engine is created.
        org.robolectric.Robolectric.buildService(com.zalrevio.voice.SpeechXF.class, speak).create().startCommand(0, 1);
        org.robolectric.shadows.ShadowTextToSpeech tts = Shadows.shadowOf(
                org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // Up to 40 settle rounds, stopping once two utterances have been spoken.
        for (int i = 0; i < 40 && tts.getSpokenTextList().size() < 2; i++) {
            StartScreenAccess.settle();
        }
        assertEquals("held for the greeting and opening prompt, then spoken",
                java.util.List.of("金华今天多云，8到16度，出门记得带件外套。", "金华今天多云，8到16度，出门记得带件外套。"),
                tts.getSpokenTextList());
    }

    @Test
    public void voiceThatTheEngineRefusesEndsOnce() throws Exception {
        Intent speak = new Intent(RuntimeEnvironment.getApplication(), com.zalrevio.voice.SpeechXF.class)
                .putExtra("voice", "今天晴").putExtra("sendBroadcast", true);
        org.robolectric.android.controller.ServiceController<com.zalrevio.voice.SpeechXF> service =
                org.robolectric.Robolectric.buildService(com.zalrevio.voice.SpeechXF.class, speak).create().startCommand(0, 1);
        Shadows.shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
                .getOnInitListener().onInit(android.speech.tts.TextToSpeech.ERROR);
        // A second start after the engine's init error must not end the voice a second time.
        service.withIntent(speak).startCommand(0, 2);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(15, java.util.concurrent.TimeUnit.SECONDS);

        // Counted before destroy, so any broadcast sent by destroy is not counted.
        long finishes = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "audio_finish".equals(intent.getAction())).count();
        service.destroy();
        assertEquals(1, finishes);
    }

    @Test
    public void voiceReportThatFailsShowsTheError() throws Exception {
        serveWeather("202000009", "晴", 17);
        saveCity("202000009", "丽水");
        Activity activity = StartScreenAccess.start();

        activity.findViewById(R.id.cv_voice_guide).performClick();
        StartScreenAccess.settle();
        assertEquals(activity.getString(R.string.voice_failed, "Error"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Only weather is served for this city, so the voice call fails, a toast shows the error,
        // and no speech service starts.
        assertTrue(nextStartedService(com.zalrevio.voice.SpeechXF.class) == null);
    }

    @Test
    public void pageWhoseViewIsMadeAgainStillTakesItsRefresh() throws Exception {
        serveWeather("202000007", "晴", 15);
        saveCity("202000007", "温州");
        Activity activity = StartScreenAccess.start();
        // The city page is the first child fragment of the activity's first fragment.
        androidx.fragment.app.Fragment page = ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        // Detaching and attaching with commitNow rebuilds the page's view at once, so the refresh
        // below acts on the new view.
        page.getParentFragmentManager().beginTransaction().detach(page).commitNow();
        page.getParentFragmentManager().beginTransaction().attach(page).commitNow();

        serveWeather("202000007", "小雨", 9);
        ((com.zalrevio.view.pullrefresh.PtrFrameLayout) page.getView().findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        assertTrue(StartScreenAccess.shownTexts(page.getView()).toString(), StartScreenAccess.shownTexts(page.getView()).contains("小雨"));
    }

    @Test
    public void refreshedWeatherReachesTheFifteenDaysShown() throws Exception {
        serveWeather("202000003", "晴", 15);
        saveCity("202000003", "衢州");
        Activity activity = StartScreenAccess.start();
        ListView list = activity.findViewById(R.id.lv_one_day);
        // Scrolls down one row at a time, up to 12 rows, until the fifteen-day chart has been
        // built.
        for (int position = 0; activity.findViewById(R.id.fifteen_days_wea_view) == null && position < 12; position++) {
            list.setSelection(position);
            StartScreenAccess.settle();
        }
        android.view.ViewGroup chart = activity.findViewById(R.id.fifteen_days_wea_view);

        serveWeather("202000003", "暴雨", 30);
        ((com.zalrevio.view.pullrefresh.PtrFrameLayout) activity.findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        // The chart's second child holds the row of day columns, and its first column is today.
        android.view.ViewGroup columns = (android.view.ViewGroup) ((android.view.ViewGroup) chart.getChildAt(1)).getChildAt(0);
        String today = ((android.widget.TextView) columns.getChildAt(0)).getText().toString();
        assertTrue(today, today.contains("暴雨"));
    }

    @Test
    public void swipingAcrossThreeCitiesShowsEachCitysWeather() throws Exception {
        serveWeather("202000004", "晴", 15);
        serveWeather("202000005", "雾", 6);
        serveWeather("202000006", "雪", -2);
        saveCity("202000004", "湖州");
        saveCity("202000005", "舟山");
        saveCity("202000006", "丽水");
        Activity activity = StartScreenAccess.start();

        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(1);
        StartScreenAccess.settle();
        assertEquals("舟山", text(activity, R.id.tv_title));
        assertEquals("2/3", text(activity, R.id.tv_page_indicator));
        // The second child fragment backs the ViewPager's second page.
        View secondPage = ((BaseWeatherPageFragment) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(1)).getView();
        assertTrue(StartScreenAccess.shownTexts(secondPage).contains("雾"));

        // A quick swipe on: the first page is gone before its header's layout listener ends.
        ((ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(2);
        activity.getWindow().getDecorView().requestLayout();
        StartScreenAccess.settle();
        assertEquals("丽水", text(activity, R.id.tv_title));
        assertEquals("3/3", text(activity, R.id.tv_page_indicator));
    }
}
