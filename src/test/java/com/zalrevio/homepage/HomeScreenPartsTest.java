/*
 * Robolectric tests that drive the home screen end to end. Each test first serves canned JSON or
 * generated PNG files through the inherited serveFile, serveWeather and servePicture helpers and
 * saves one or more cities. It then starts the screen through StartScreenAccess and inspects the
 * views, dialogs, toasts and started intents that result. Loading is waited out with
 * StartScreenAccess.settle, either a fixed number of times or in the bounded settleUntil loop. The
 * tests cover the picked and server-given backgrounds, the quit dialog and its double back press,
 * the bulletin board, the right-side operation entry, the pig dressing card, the home popup and
 * the disaster alerts.
 */
package com.zalrevio.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.R;
import com.zalrevio.StartScreenAccess;
import com.zalrevio.bganim.homeanim.lottie.HomeBgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The parts of the home screen around the city pages: its background, pig card, operation entry and
 * quit dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenPartsTest extends BackendTest {

    private void servePicture(String path, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), path + "/index.json");
        // ImageIO.write does not create missing folders, so the nested host and path folders are
        // made first.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * Settles at most 50 times and stops as soon as done returns true. It never fails when the
     * condition stays false, so every caller asserts the condition again afterwards.
     */
    private static void settleUntil(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            StartScreenAccess.settle();
        }
    }

    @Test
    public void pickedServerPictureBecomesTheHomeBackground() throws Exception {
        serveWeather("202000011", "晴", 20);
        saveCity("202000011", "嘉兴");
        // Three server backgrounds, the third without an mPic. The picker shows one entry ahead of
        // these: it counts four items, list position 2 is hill.png and position 3 is lake, the
        // entry with no picture.
        serveFile("weather.example/tq-lm/api/background/list/index.json", "{\"list\":["
                + "{\"id\":1,\"bPic\":\"http://img.example/bg/sea.png\",\"mPic\":\"http://img.example/bg/sea_m.png\"},"
                + "{\"id\":2,\"bPic\":\"http://img.example/bg/hill.png\",\"mPic\":\"http://img.example/bg/hill_m.png\"},"
                + "{\"id\":3,\"bPic\":\"http://img.example/bg/lake.png\"}]}");
        // Only hill.png is served as a picture, at 30 by 20, so the size checked at the end shows
        // that the picked entry's bPic was downloaded and shown.
        servePicture("img.example/bg/hill.png", 30, 20);
        Activity activity = StartScreenAccess.start();

        // Tapping the change icon opens the picker dialog, read back as the latest dialog.
        activity.findViewById(R.id.iv_change_home).performClick();
        StartScreenAccess.settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.rv_select_home_bg);
        // The dialog's list is measured and laid out by hand so that its rows exist as children
        // before getChildAt reads them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(4, list.getAdapter().getItemCount());
        // Taps the icon at position 2, the hill entry.
        list.getChildAt(2).findViewById(R.id.iv_home_bg_icon).performClick();
        settleUntil(() -> !HomeBgSelectHelper.getSelectedBgPath().isEmpty());

        assertTrue(HomeBgSelectHelper.getSelectedBgPath().endsWith("hill.png"));
        // Laid out again so the rows are rebound with the new selection before their ticks are
        // read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("only the chosen entry is ticked", java.util.List.of(android.view.View.INVISIBLE,
                android.view.View.INVISIBLE, android.view.View.VISIBLE, android.view.View.INVISIBLE), java.util.List.of(
                list.getChildAt(0).findViewById(R.id.iv_home_bg_selected_icon).getVisibility(),
                list.getChildAt(1).findViewById(R.id.iv_home_bg_selected_icon).getVisibility(),
                list.getChildAt(2).findViewById(R.id.iv_home_bg_selected_icon).getVisibility(),
                list.getChildAt(3).findViewById(R.id.iv_home_bg_selected_icon).getVisibility()));
        // The chosen entry's row, recycled for the entry without a picture, keeps nothing of it.
        RecyclerView.ViewHolder recycled = list.getChildViewHolder(list.getChildAt(2));
        // Binds position 3 into the holder that showed the selected position 2, as recycling
        // would. The tick must be hidden and the icon must have no click listener.
        list.getAdapter().bindViewHolder(recycled, 3);
        assertEquals(android.view.View.INVISIBLE, recycled.itemView.findViewById(R.id.iv_home_bg_selected_icon).getVisibility());
        assertTrue(!recycled.itemView.findViewById(R.id.iv_home_bg_icon).hasOnClickListeners());
        // The home background ImageView's bitmap must be 30 by 20, the size of the served
        // hill.png.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_home_bg)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void weatherGivesTheBackgroundAndTheServersAnimationPlaysOverIt() throws Exception {
        // The weather reply names the background itself: bg_type 2 with a JSON material. The test
        // serves that material as a minimal animation file with no layers, running frames 0 to 60
        // at 30 per second.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000012.json",
                "{\"cityId\":\"202000012\",\"sk\":{\"sk_temp\":\"9\",\"type\":\"w11\",\"condition\":\"雨\"},"
                + "\"homeBg\":{\"bg_type\":2,\"material\":\"http://cdn.example/bg/rain.json\"}}");
        serveFile("cdn.example/bg/rain.json/index.json",
                "{\"v\":\"5.5.2\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":100,\"layers\":[]}");
        saveCity("202000012", "湖州");
        Activity activity = StartScreenAccess.start();
        HomeBgView homeBg = activity.findViewById(R.id.home_bg_view);
        // Waits until HomeBgView has an animation view and that view has a loaded composition.
        settleUntil(() -> homeBg.getLottieView() != null && homeBg.getLottieView().getComposition() != null);

        ImageView background = activity.findViewById(R.id.iv_home_bg);
        // Under the animation, the ImageView holds the bg_home_rain drawable. It is checked
        // through the resource id Robolectric records when a drawable is made from a resource.
        assertEquals(R.drawable.bg_home_rain, org.robolectric.Shadows.shadowOf(background.getDrawable()).getCreatedFromResId());
        assertNotNull(homeBg.getLottieView().getComposition());
        // Shown by its fade-in, it has played (the test clock ends a looping animation after one round).
        assertTrue(homeBg.isLottieVisible());
        // A frame above 0 shows that playback advanced rather than staying at its first frame.
        assertTrue(homeBg.getLottieView().getFrame() > 0);
    }

    @Test
    public void serversStaticPictureBecomesThePageBackground() throws Exception {
        // bg_type 1 with a PNG material. The picture is served at 40 by 30, so its width of 40
        // identifies it in the static image view.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000018.json",
                "{\"cityId\":\"202000018\",\"sk\":{\"sk_temp\":\"2\",\"type\":\"w13\",\"condition\":\"小雪\"},"
                + "\"homeBg\":{\"bg_type\":1,\"material\":\"http://img.example/bg/snow.png\"}}");
        servePicture("img.example/bg/snow.png", 40, 30);
        saveCity("202000018", "舟山");
        Activity activity = StartScreenAccess.start();
        HomeBgView homeBg = activity.findViewById(R.id.home_bg_view);
        settleUntil(homeBg::hasStaticDrawable);

        assertTrue(homeBg.hasStaticDrawable());
        assertEquals(40, ((BitmapDrawable) homeBg.getStaticImageView().getDrawable()).getBitmap().getWidth());

        // Set up with a picture only, the page has no animation view to load an animation into.
        assertTrue(homeBg.getLottieView() == null);
        // Asks the view to switch to the rain animation. The next assertion shows that the static
        // picture is kept, not cleared.
        homeBg.loadBg(new com.google.gson.Gson().fromJson("{\"bg_type\":2,\"material\":\"http://cdn.example/bg/rain.json\"}",
                com.zalrevio.bganim.homeanim.DTOHomeBg.class));
        assertTrue(homeBg.hasStaticDrawable());
    }

    @Test
    public void backAsksWithTheDefaultCitysWeatherAndContinueStays() throws Exception {
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000013.json",
                "{\"cityId\":\"202000013\",\"cityName\":\"丽水\",\"sk\":{\"sk_temp\":\"11\",\"type\":\"w7\",\"condition\":\"小雨\"}}");
        saveCity("202000013", "丽水");
        Activity activity = StartScreenAccess.start();

        // Back opens the quit dialog, filled from the default city: its name, and its temperature
        // and condition joined as "11° 小雨".
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit.isShowing());
        assertEquals("丽水", ((android.widget.TextView) quit.findViewById(R.id.tv_city_name)).getText().toString());
        assertEquals("11° 小雨", ((android.widget.TextView) quit.findViewById(R.id.tv_city_detail)).getText().toString());
        // Cancel closes the dialog and leaves the activity running.
        quit.findViewById(R.id.tv_cancel).performClick();
        assertTrue(!quit.isShowing() && !activity.isFinishing());

        // A second back reopens the dialog, and its exit button finishes the activity.
        activity.onBackPressed();
        quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.tv_exist).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondBackWithinTwoAndAHalfSecondsExits() throws Exception {
        serveWeather("202000014", "晴", 14);
        saveCity("202000014", "衢州");
        Activity activity = StartScreenAccess.start();
        activity.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        // Two volume key down and up pairs, 150 ms apart, must not count toward the double back
        // press.
        for (int press = 0; press < 2; press++) {
            quit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
            quit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_VOLUME_DOWN));
            Thread.sleep(150);
        }
        assertTrue("other keys are no back presses", quit.isShowing() && !activity.isFinishing());

        // The first back key in the dialog only shows the toast and keeps both the dialog and the
        // activity open.
        quit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        quit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(quit.isShowing() && !activity.isFinishing());
        // 300 ms of real time passes, well inside the two and a half seconds of the test's name.
        Thread.sleep(300);
        // The second press finishes the activity on its key down alone; no key up is sent.
        quit.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bulletinBoardShowsItsNoticeWithoutAnAd() throws Exception {
        serveWeather("202000015", "晴", 16);
        // One notice in bulletBoard, with rotationTime 5.
        serveFile("weather.example/tq-lm/api/generalContent/index/index.json",
                "{\"bulletBoard\":{\"rotationTime\":5,\"list\":[{\"title\":\"今晚有流星雨\"}]}}");
        saveCity("202000015", "舟山");
        Activity activity = StartScreenAccess.start();

        android.view.ViewGroup board = activity.findViewById(R.id.bullet_board);
        assertEquals(android.view.View.VISIBLE, board.getVisibility());
        // The board's first child is the notice text; its second child is the ad slot.
        assertEquals("今晚有流星雨", ((android.widget.TextView) board.getChildAt(0)).getText().toString());
        assertEquals("the ad stand-in gives none", android.view.View.GONE, board.getChildAt(1).getVisibility());
    }

    @Test
    public void operationEntryNamesTheCityThenShrinksFollowsTheSwipeAndOpensItsLink() throws Exception {
        serveWeather("202000016", "晴", 18);
        serveWeather("202000019", "阴", 12);
        // Both titles carry the {#city_name} placeholder, which is filled with the current city's
        // name. The full title shows first and the short one after a refresh.
        serveFile("weather.example/tq-lm/api/generalContent/index/index.json", "{\"rightSideOperation\":{\"id\":7,"
                + "\"img\":\"http://img.example/op/pill.png\",\"fullTitle\":\"{#city_name}好天气礼包\",\"shortTitle\":\"{#city_name}礼包\","
                + "\"colorCode\":\"#FFFFFF\",\"link\":\"http://act.example/gift\"}}");
        // The pill picture must be served: the last test in this class shows that an entry whose
        // picture is missing keeps an empty title.
        servePicture("img.example/op/pill.png", 90, 62);
        saveCity("202000016", "温岭");
        saveCity("202000019", "临海");
        // A user past the fish guide; looping animations, such as the pig's sway, may not run the test
        // clock past the full title.
        com.android2345.core.repository.prefs.PrefsManager.getInstance().saveBoolean("kaixin_version_show_new_user_guide_page_new", true);
        // With frame callbacks paused, settling reaches the full title first, and the shrink to
        // the short title is awaited after it. Callbacks resume before the swipe.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity activity = StartScreenAccess.start();
        android.widget.TextView title = activity.findViewById(R.id.mRightOperationTextView);
        // The title starts empty, so any text at all means the entry has been filled.
        settleUntil(() -> title.getText().length() > 0);

        assertEquals("温岭好天气礼包", title.getText().toString());
        settleUntil(() -> "温岭礼包".equals(title.getText().toString()));
        assertEquals("shrinks after the refresh", "温岭礼包", title.getText().toString());
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.vp_main)).setCurrentItem(1);
        StartScreenAccess.settle();
        assertEquals("follows the swipe", "临海礼包", title.getText().toString());
        // The click starts WebViewActivity. The test opens it from the captured intent and reads
        // the URL that its first WebView child loaded: the link with cityid and citytype query
        // parameters appended.
        title.performClick();
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        Activity page = StartScreenAccess.open(WebViewActivity.class, opened);
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.fl_webview_parent)).getChildAt(0);
        assertEquals("the web page loads the link with the city", "http://act.example/gift?cityid=202000019&citytype=0",
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Returns the resource id Robolectric recorded for the drawable of the ImageView with the
     * given id inside the pig card. It lets the card's coat and hand pictures be compared with
     * R.drawable values.
     */
    private static int shownRes(android.view.View pigg, int id) {
        return org.robolectric.Shadows.shadowOf(((ImageView) pigg.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void piggDressesForTodaysColdThenTapShowsTomorrowsHeat() throws Exception {
        // Days are formatted as yyyy-MM-dd from the real clock. The first suggestion is today's,
        // and the second is 86400000 ms, one day, later.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        long now = System.currentTimeMillis();
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000017.json",
                "{\"cityId\":\"202000017\",\"sk\":{\"sk_temp\":\"-3\",\"type\":\"w13\",\"condition\":\"小雪\"},\"kxPiggSuggests\":["
                + "{\"day\":\"" + format.format(new java.util.Date(now)) + "\",\"dressInfo\":{\"levelType\":\"veryCold\",\"hasRain\":false},"
                + "\"clothSuggest\":\"穿羽绒服\"},"
                + "{\"day\":\"" + format.format(new java.util.Date(now + 86400000L)) + "\",\"dressInfo\":{\"levelType\":\"superHot\",\"hasRain\":true},"
                + "\"clothSuggest\":\"穿短袖带伞\"}]}");
        saveCity("202000017", "漠河");
        Activity activity = StartScreenAccess.start();
        // The pig card is the first child of fl_pigg.
        android.view.View pigg = ((android.view.ViewGroup) activity.findViewById(R.id.fl_pigg)).getChildAt(0);
        android.widget.TextView suggest = pigg.findViewById(R.id.tv_suggest);

        assertEquals(android.view.View.VISIBLE, pigg.getVisibility());
        // The figure is the parent of fl_head. Its visible rect must equal its size times the
        // card's scale, within 1 pixel, so it is neither clipped nor off screen.
        android.view.View figure = (android.view.View) pigg.findViewById(R.id.fl_head).getParent();
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("the figure is on screen", figure.getGlobalVisibleRect(shown));
        assertEquals("whole, as scaled", Math.round(figure.getHeight() * pigg.getScaleY()), shown.height(), 1);
        assertEquals(Math.round(figure.getWidth() * pigg.getScaleX()), shown.width(), 1);
        android.graphics.Rect bubble = new android.graphics.Rect();
        assertTrue(suggest.getGlobalVisibleRect(bubble));
        assertEquals("the bubble whole, at its own size", suggest.getWidth(), bubble.width(), 1);
        assertEquals(suggest.getHeight(), bubble.height(), 1);
        // The bubble's bottom may reach at most 1 pixel below the figure's top.
        assertTrue("above the figure", bubble.bottom <= shown.top + 1);
        assertEquals("穿羽绒服", suggest.getText().toString());
        // Today is veryCold, which gives the cold coat and the cold hand.
        assertEquals(R.drawable.pigg_cold_coat, shownRes(pigg, R.id.iv_coat));
        assertEquals(R.drawable.pigg_cold_hand, shownRes(pigg, R.id.iv_hand));

        // Tapping the bubble moves to the next day: superHot with rain, which gives the hot coat
        // and the umbrella hand.
        suggest.performClick();
        assertEquals("穿短袖带伞", suggest.getText().toString());
        assertEquals(R.drawable.pigg_hot_coat, shownRes(pigg, R.id.iv_coat));
        assertEquals("rain puts an umbrella in its hand", R.drawable.pigg_hand_umbrella, shownRes(pigg, R.id.iv_hand));
    }

    @Test
    public void homePopupIsAskedWhileTheFloatWindowIsOffAndShown() throws Exception {
        serveWeather("202000021", "晴", 19);
        saveCity("202000021", "宁波");
        // The popup content is served per area id. Overlay drawing is not granted in this test,
        // unlike the next, and the popup's three texts must appear in the latest dialog.
        serveFile("weather.example/tq-lm/api/homePopInfo/index/areaId=202000021.json",
                "{\"title\":\"开启悬浮窗\",\"content\":\"桌面随时看天气\",\"buttonText\":\"去开启\"}");
        StartScreenAccess.start();

        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertTrue(StartScreenAccess.shownTexts(popup.getWindow().getDecorView()).containsAll(
                java.util.List.of("开启悬浮窗", "桌面随时看天气", "去开启")));
    }

    @Test
    public void homePopupIsNotAskedWhenAllAreOn() throws Exception {
        // With overlay drawing granted, either no dialog exists or the latest one lacks the
        // popup's button text.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        serveWeather("202000022", "晴", 19);
        saveCity("202000022", "奉化");
        serveFile("weather.example/tq-lm/api/homePopInfo/index/areaId=202000022.json",
                "{\"title\":\"开启悬浮窗\",\"content\":\"桌面随时看天气\",\"buttonText\":\"去开启\"}");
        StartScreenAccess.start();

        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !StartScreenAccess.shownTexts(latest.getWindow().getDecorView()).contains("去开启"));
    }

    @Test
    public void disasterAlertsShowOneAtATimeOnceInThreeDays() throws Exception {
        // Two alerts in alertMultiterm. Only the first may show on start; the second follows a
        // refresh.
        serveFile("weather.example/Api/AreaWeather/weather/area_id=202000023.json",
                "{\"cityId\":\"202000023\",\"sk\":{\"sk_temp\":\"26\",\"type\":\"w8\",\"condition\":\"暴雨\"},"
                + "\"alertMultiterm\":[{\"title\":\"暴雨橙色预警\",\"desc\":\"3小时内降雨量将达50毫米以上\"},"
                + "{\"title\":\"雷电黄色预警\",\"desc\":\"6小时内可能发生雷电\"}]}");
        saveCity("202000023", "台山");
        Activity home = StartScreenAccess.start();
        java.util.List<Dialog> showing = new java.util.ArrayList<>();
        // getShownDialogs keeps dialogs that were already dismissed, so only those still showing
        // are counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        assertEquals("one alert at a time", 1, showing.size());
        Dialog alert = showing.get(0);
        assertTrue(StartScreenAccess.shownTexts(alert.getWindow().getDecorView()).contains("3小时内降雨量将达50毫米以上"));

        alert.dismiss();
        ((com.zalrevio.view.pullrefresh.PtrFrameLayout) home.findViewById(R.id.ptr_one_day)).autoRefresh();
        StartScreenAccess.settle();
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing() && StartScreenAccess.shownTexts(next.getWindow().getDecorView()).contains("6小时内可能发生雷电"));

        next.dismiss();
        // A new start leaves the latest dialog unchanged, so neither alert shows again while it is
        // inside its cooldown.
        StartScreenAccess.start();
        assertTrue("not again within three days", next == ShadowDialog.getLatestDialog());

        // Rewrites the first alert's entry, keyed as cityId_title, to one millisecond before now
        // and stores the map under CACHE_KEY. The next start then shows a new dialog.
        java.util.Map<String, Long> shown = DisasterCooldownCache.getCacheMap();
        shown.put("202000023_暴雨橙色预警", System.currentTimeMillis() - 1);
        com.android2345.core.storage.kv.KvStorage.putMap(DisasterCooldownCache.CACHE_KEY, shown);
        StartScreenAccess.start();
        assertTrue("shown again once three days passed", next != ShadowDialog.getLatestDialog());
    }

    @Test
    public void operationEntryWhosePictureIsMissingStaysEmpty() throws Exception {
        serveWeather("202000017", "晴", 18);
        // none.png is never served, so the entry's picture cannot load.
        serveFile("weather.example/tq-lm/api/generalContent/index/index.json", "{\"rightSideOperation\":{\"id\":8,"
                + "\"img\":\"http://img.example/op/none.png\",\"fullTitle\":\"好礼\",\"shortTitle\":\"礼\"}}");
        saveCity("202000017", "海宁");
        Activity activity = StartScreenAccess.start();
        // Five settles give the failed picture time to finish. The title must stay empty rather
        // than show fullTitle.
        for (int i = 0; i < 5; i++) {
            StartScreenAccess.settle();
        }

        assertEquals("", ((android.widget.TextView) activity.findViewById(R.id.mRightOperationTextView)).getText().toString());
    }
}
